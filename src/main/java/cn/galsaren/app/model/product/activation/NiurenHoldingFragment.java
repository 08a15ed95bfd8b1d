/*
 * Shows the purchased-product page for one product: a banner carousel, up to three position-change
 * entries, and a set of tappable sections that open journals, videos, info and a web page. A
 * caller passes the product id, name and group name in through applyActivation. When the lazy base
 * class calls onLazyLoad, reloadData reads the access token from the "login" preferences, and
 * loadData then sends two independent requests. The positions response feeds renderPositions and
 * the banner response feeds onPageVisible; each one keeps a key for the last thing it drew and
 * skips redrawing when that key repeats. getInstance hands out one shared instance, and onDestroy
 * clears it.
 */
package cn.galsaren.app.model.product.activation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.product.ProductBannerBean;
import cn.galsaren.app.bean.product.TiaoCangBean;
import cn.galsaren.app.bean.product.ZhangActivationBean;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.product.activity.PdfActivity;
import cn.galsaren.app.model.product.activity.ProductInfoActivity;
import cn.galsaren.app.model.product.activity.ProductsVideoActivity;
import cn.galsaren.app.model.product.adapter.recommend.BannerCarousel;
import cn.galsaren.app.model.product.adapter.recommend.RecommendTextItem;
import cn.galsaren.app.model.product.adapter.recommend.TiaoCangItemView;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.ProductNavigator;

import com.baidu.mobstat.StatService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 牛人掌股产品页
 */

public class NiurenHoldingFragment extends LazyFragment implements View.OnClickListener {

    private View buyButton;
    private FrameLayout bannerContainer;
    private TextView boughtText;
    private LinearLayout boughtContainer;
    private RelativeLayout combinationLayout;
    private RelativeLayout monthlyJournalLayout;
    private RelativeLayout weeklyJournalLayout;
    private RelativeLayout selectedInfoLayout;
    private RelativeLayout newLikeLayout;
    private RelativeLayout xuetangLayout;
    private RelativeLayout starLectureLayout;
    private RelativeLayout goldCardLayout;
    /**
     * Raw banner response that was last rendered; onPageVisible compares the next response with it
     * so the carousel is not rebuilt needlessly.
     */
    private String lastBannersJson = "";
    /**
     * toString of the first position entry that was last rendered; renderPositions uses it to skip
     * a redraw, and resets it when the list is empty.
     */
    private String lastPositionsKey = "";
    /**
     * Re-read from preferences on each reloadData and sent as the accessToken header of the
     * positions request.
     */
    private String accessToken;
    /**
     * Cleared by the first reloadData, so only later reloads touch the existing carousel before
     * fetching.
     */
    private boolean firstLoad = true;

    /**
     * Shared instance returned by getInstance; reset to null in onDestroy.
     */
    private static NiurenHoldingFragment instance = null;

    private View rootView;
    /**
     * Built anew in onPageVisible each time a changed, non-empty banner list arrives; null until
     * then.
     */
    private BannerCarousel bannerAdapter;

    /**
     * Set only by applyActivation and appended to the positions URL; it stays 0 if applyActivation
     * has not run first.
     */
    private int productId;
    private String productName;
    private String groupName;//产品集

    /**
     * Creates the instance lazily under a class lock and checks null again inside the lock, so two
     * racing callers get one object; after onDestroy clears it, the next call builds a new
     * fragment.
     */
    public static NiurenHoldingFragment getInstance() {
        if (instance == null) {
            synchronized (NiurenHoldingFragment.class) {
                if (instance == null) {
                    instance = new NiurenHoldingFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent; rootView is kept because markInitialized looks up every child
        // view in it.
        rootView =  LayoutInflater.from(getContext()).inflate(R.layout.niuren_zhangu_fragment, null);
        return rootView;
    }

    @Override
    protected void markInitialized() {
        // Relies on rootView already having been set by createContentView, since every lookup
        // below reads from it.
        super.markInitialized();

        /*---------------------牛人掌股页---------------------*/
        buyButton = rootView.findViewById(R.id.include_niu_ren_buy);
        buyButton.setOnClickListener(this);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.fl_banner_content);
        boughtText = (TextView) rootView.findViewById(R.id.niu_ren_bought_text);
        boughtContainer = (LinearLayout) rootView.findViewById(R.id.niu_ren_bought);
        combinationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gentou_zuhe);
        monthlyJournalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_touzi_yuekan);
        weeklyJournalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zixun_zhoukan);
        selectedInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zixun_jingxuan);
        newLikeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_jiaoyi_xinlike);
        xuetangLayout = (RelativeLayout) rootView.findViewById(R.id.rl_touzi_xuetang);
        starLectureLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mingxing_jiangzuo);
        goldCardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_jinpai_guanjia);

        // All sections route to onClick, which switches on the view id; the combination section
        // and the buy button take the same branch.
        combinationLayout.setOnClickListener(this);
        monthlyJournalLayout.setOnClickListener(this);
        weeklyJournalLayout.setOnClickListener(this);
        selectedInfoLayout.setOnClickListener(this);
        newLikeLayout.setOnClickListener(this);
        xuetangLayout.setOnClickListener(this);
        starLectureLayout.setOnClickListener(this);
        goldCardLayout.setOnClickListener(this);
    }

    /**
     * Stores the product identity that loadData and onClick use, so call it before the page loads;
     * reloadData also shows productName in boughtText. Example: a bean with product id 12 makes
     * the positions URL portfoliosTpUrl followed by 12.
     */
    public void applyActivation(ZhangActivationBean zhangpent) {
        groupName = zhangpent.getGroupName();
        productId = zhangpent.getProductId();
        productName = zhangpent.getProductName();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        reloadData();
    }
    /**
     * 获取数据
     */
    public void reloadData() {
        // accessToken
        com.blankj.utilcode.utils.SPUtils preferences = new com.blankj.utilcode.utils.SPUtils(activity, "login");
        // Read on every reload so that a token saved after the previous load is picked up; the
        // preferences file is named "login".
        accessToken = preferences.getString("accessTokenVip");
        // 每次重新创建时反复播放轮播图
        if (!firstLoad) {
            // Acts only when an earlier banner response has already built a carousel.
            stopBannerPlay();
        }

        firstLoad = false;
        // The name is shown only when applyActivation supplied one; otherwise the text is left as
        // it was.
        if(productName!=null){
            boughtText.setText(productName);
        }

        loadData();
    }
    private void stopBannerPlay() {
        if (bannerAdapter != null) {
            bannerAdapter.startAutoScroll();
        }
    }

    private void loadData() {
        //调仓
        String url = ApiUrls.portfoliosTpUrl + productId;
        // The positions request carries the access token header, and its DataBean result goes to
        // renderPositions.
        OkGo.get(url).headers("accessToken", accessToken).execute(new LazyCallback<TiaoCangBean.DataBean>(TiaoCangBean.DataBean.class) {

            @Override
            protected void onSuccess(TiaoCangBean.DataBean data) {
                renderPositions(data);
            }

        });

        // The banner request runs alongside the positions request with no token header and passes
        // the raw string to onPageVisible, so the two responses can arrive in either order.
        OkGo.get(ApiUrls.bannersAppMyProductUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onPageVisible(s);
            }

        });
    }

    private void onPageVisible(String json) {
        // An identical response leaves the current carousel as it is, so it is not restarted on
        // every reload.
        if (lastBannersJson.equals(json)) {
            return;
        }
        bannerContainer.removeAllViews();
        // The response is remembered before parsing, so a repeat of a response with no banners
        // also returns at the check above and leaves the container hidden.
        lastBannersJson = json;
        ProductBannerBean bean = (ProductBannerBean) JsonParser.fromJson(
                json, ProductBannerBean.class);
        ProductBannerBean.DataBean data = bean.getData();
        // Missing data or an empty banner list hides the container; its old views were already
        // removed above.
        if (data == null) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        if (data.getBanners() == null || data.getBanners().size() == 0) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.removeAllViews();
        List<ProductBannerBean.DataBean.BannersBean> bannersBeans = data
                .getBanners();
        // A new carousel replaces the old one, and bannerAdapter then points at it for
        // startBannerPlay and stopBannerPlay.
        bannerAdapter = new BannerCarousel(
                getActivity());
        bannerAdapter.onResult(bannersBeans);
        bannerContainer.addView(bannerAdapter.view);
        bannerAdapter.startAutoScroll();
    }

    /**
     * 调仓、持仓：我的产品页面 牛人掌股 调仓
     */
    private void renderPositions(TiaoCangBean.DataBean data) {
        // For a non-empty list, the first entry's toString serves as the change key: if it matches
        // the last rendered key nothing is redrawn, even if later entries differ.
        if (data != null && data.getTp() != null
                && data.getTp().size() != 0) {
            TiaoCangBean.DataBean.TpBean tpBean = data.getTp().get(0);
            if (lastPositionsKey.equals(tpBean.toString())) {
                return;
            }
            lastPositionsKey = tpBean.toString();
        }
        boughtContainer.removeAllViews();
        // For an empty or missing list, the key is cleared so the next non-empty list always
        // draws, and a single recommendation item is shown instead.
        if (data == null || data.getTp() == null
                || data.getTp().size() == 0) {
            Logger.d("调仓、持仓：我的产品页面 牛人掌股 调仓为空");
            lastPositionsKey = "";
            View recommendView = new RecommendTextItem(activity).createView();
            boughtContainer.addView(recommendView);
            return;
        }
        List<TiaoCangBean.DataBean.TpBean> beans = data.getTp();
        int length = beans.size();
        // Shows at most three entries: 5 entries give 3 views, and 2 entries give 2.
        int maxTiao = 3;
        if (length <= maxTiao) {
            maxTiao = length;// 最多显示3个
        }
        for (int i = 0; i < maxTiao; i++) {
            View itemView = TiaoCangItemView.create(activity).bind(beans
                    .get(i));
            boughtContainer.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gentou_zuhe://跟投组合
            // Reached by fall-through from the combination case, so both log the same statistics
            // event and open the product with its id and groupName.
            case R.id.include_niu_ren_buy://点击立即购买
                // 牛人掌柜 已购跟投组合 需要传 groupName
                StatService.onEvent(activity, "ProductpageNrzgBought2.1",
                        "pass", 1);
                ProductNavigator.openZhangGuProduct(activity,productId,groupName);
                break;
            case R.id.rl_touzi_yuekan://投资月刊
                PdfActivity.start(activity, "journalMonthly");
                break;
            case R.id.rl_zixun_zhoukan://资讯周刊
                PdfActivity.start(activity, "journalWeekly");
                break;
            case R.id.rl_zixun_jingxuan://资讯精选
                ProductInfoActivity.start(activity);
                break;
            // This section and the next two open the video page with an empty argument.
            case R.id.rl_jiaoyi_xinlike:
                ProductsVideoActivity.start(activity, "");
                break;
            case R.id.rl_touzi_xuetang://投资学堂
                ProductsVideoActivity.start(activity, "");
                break;
            case R.id.rl_mingxing_jiangzuo://明星讲座
                ProductsVideoActivity.start(activity, "");
                break;
            // Opens a web page titled with the section name at the configured URL; control then
            // reaches default, which only breaks.
            case R.id.rl_jinpai_guanjia://金牌财富管家
                WebViewActivity.start(activity, "金牌财富管家", ApiUrls
                        .jpgjAppUrl, true);
            default:
                break;
        }
    }


    /**
     * Empty, so a reload request from the base class does nothing here; data is refreshed through
     * onLazyLoad or a direct reloadData call.
     */
    @Override
    protected void onReload() {

    }

    /**
     * Acts only once onPageVisible has created a carousel.
     */
    public void startBannerPlay() {
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance so that getInstance returns a new fragment afterwards.
        instance = null;
    }
}
