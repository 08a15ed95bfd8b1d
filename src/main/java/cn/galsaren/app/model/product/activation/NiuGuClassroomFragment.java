/*
 * Shows the stock classroom product page. It binds eight entry tiles plus a tag to one click
 * handler that opens purchase, PDF, info, video or web screens. Each load re-reads the VIP access
 * token from the "login" preferences and fires two independent POSTs: one fills the recommendation
 * slot, the other rebuilds the banner carousel. productId and groupName come from setClassroomInfo
 * and feed both the recommendation URL and the purchase guard, so that call must come before
 * reloadData. A single shared instance is handed out by getInstance and cleared in onDestroy.
 */
package cn.galsaren.app.model.product.activation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.product.NiuRenClassroomBean;
import cn.galsaren.app.bean.product.ProductBannerBean;
import cn.galsaren.app.bean.product.StockRecommendBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.product.activity.NiuGuClassBuyActivity;
import cn.galsaren.app.model.product.activity.PdfActivity;
import cn.galsaren.app.model.product.activity.ProductInfoActivity;
import cn.galsaren.app.model.product.activity.ProductsVideoActivity;
import cn.galsaren.app.model.product.adapter.recommend.BannerCarousel;
import cn.galsaren.app.model.product.adapter.recommend.RecommendTextItem;
import cn.galsaren.app.model.product.adapter.recommend.StockRecommendView;
import cn.galsaren.app.third.json.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 牛人课堂fragment，
 */

public class NiuGuClassroomFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Shared instance returned by getInstance; reset to null in onDestroy so the next getInstance
     * builds a fresh fragment.
     */
    private static NiuGuClassroomFragment instance;

    private View rootView;
    private String groupName;
    private int productId;
    private String accessTokenVip;

    private RelativeLayout gentouZuheLayout;
    private RelativeLayout touziYuekanLayout;
    private RelativeLayout zixunZhoukanLayout;
    private RelativeLayout zixunJingxuanLayout;
    private RelativeLayout jiaoyiXinlikeLayout;
    private RelativeLayout touziXuetangLayout;
    private RelativeLayout mingxingJiangzuoLayout;
    private RelativeLayout jinpaiGuanjiaLayout;
    private FrameLayout buyClassContent;
    private BannerCarousel bannerView;
    private FrameLayout bannerContainer;

    /**
     * Raw text of the last banner response that was applied, used by onPageVisible to skip
     * repeats.
     */
    private String lastBannerJson = "";
    private String lastRecommendJson = "";
    /**
     * Starts true so the first reloadData skips the banner restart, since no carousel exists yet.
     */
    private boolean firstLoad = true;
    private StockRecommendBean.DataBean.RecommendsBean recommend;
    private LinearLayout classRoomTag;

    @Override
    protected void onReload() {
        // Re-requests with the token and productId already held; unlike reloadData it does not
        // re-read preferences.
        requestData();
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.niugu_classroom_fragment, null);
        return rootView;
    }

    /**
     * 绑定相应资源id
     */
    @Override
    protected void markInitialized() {
        super.markInitialized();
        // All views are looked up on rootView, so createContentView must have run first; every
        // tile and the tag share this fragment as their click listener.
        buyClassContent = (FrameLayout) rootView.findViewById(R.id.fl_buyclass_content);

        gentouZuheLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gentou_zuhe);
        touziYuekanLayout = (RelativeLayout) rootView.findViewById(R.id.rl_touzi_yuekan);
        zixunZhoukanLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zixun_zhoukan);
        zixunJingxuanLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zixun_jingxuan);
        jiaoyiXinlikeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_jiaoyi_xinlike);
        touziXuetangLayout = (RelativeLayout) rootView.findViewById(R.id.rl_touzi_xuetang);
        mingxingJiangzuoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mingxing_jiangzuo);
        jinpaiGuanjiaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_jinpai_guanjia);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.fl_banner_content);
        classRoomTag = (LinearLayout) rootView.findViewById(R.id.ic_class_room_tag);
        classRoomTag.setOnClickListener(this);
        gentouZuheLayout.setOnClickListener(this);
        touziYuekanLayout.setOnClickListener(this);
        zixunZhoukanLayout.setOnClickListener(this);
        zixunJingxuanLayout.setOnClickListener(this);
        jiaoyiXinlikeLayout.setOnClickListener(this);
        touziXuetangLayout.setOnClickListener(this);
        mingxingJiangzuoLayout.setOnClickListener(this);
        jinpaiGuanjiaLayout.setOnClickListener(this);
    }


    protected void setClassroomInfo(NiuRenClassroomBean info) {
        // Both values are used only when read later: productId is appended to the recommendation
        // URL in requestData, and together with groupName it gates the purchase screen in onClick.
        productId = info.getProductId();
        groupName = info.getGroupName();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        reloadData();
    }

    public void reloadData() {
        // The access token is refreshed from preferences on every reload, so a token changed after
        // login reaches the next request.
        com.blankj.utilcode.utils.SPUtils prefs = new com.blankj.utilcode.utils.SPUtils(activity, "login");

        accessTokenVip = prefs.getString("accessTokenVip");
        if (!firstLoad) {
            // On every call after the first, the existing carousel (if any) is told to auto-scroll
            // again before new data arrives.
            stopBanner();
        }
        firstLoad = false;
        requestData();
    }

    /**
     * 非首次加载时，重新开始banner自动滚动
     */
    private void stopBanner() {
        // Null before the first banner response builds a carousel, and when the banner list was
        // empty.
        if (null != bannerView) {
            bannerView.startAutoScroll();
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {

        //接口一： 请求推荐数据
        OkGo.post(ApiUrls.recommendsListUrl + productId)
                .params("accessToken", accessTokenVip)
                .execute(new LazyCallback<StockRecommendBean.DataBean>(StockRecommendBean.DataBean.class) {
                    // The callback's onSuccess receives the already-typed DataBean and hands it
                    // straight to showRecommend.
                    @Override
                    protected void onSuccess(StockRecommendBean.DataBean in) {
                        showRecommend(in);
                    }
                });

        //接口二： 请求广告
        OkGo
                .post(ApiUrls.bannersAppMyProductUrl)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String in, Call call, Response response) {
                        // Passes the raw response text, because onPageVisible compares the text
                        // itself before parsing it.
                        onPageVisible(in);
                    }
                });

    }

    /**
     * 设置广告数据
     */
    private void onPageVisible(String s) {
        //防止多次请求后，重复添加banner
        if (lastBannerJson.equals(s)) {
            // Identical text leaves the current carousel running untouched.
            return;
        }
        lastBannerJson = s;

        ProductBannerBean p = JsonParser.parse(s, ProductBannerBean.class);
        ProductBannerBean.DataBean data = p.getData();
        // Needs non-null data and a non-empty banner list; otherwise the whole banner area is
        // hidden instead of left blank.
        if (null != data && null != data.getBanners()
                && data.getBanners().size() != 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            // Old children are cleared first so a changed response replaces the carousel rather
            // than stacking a second one.
            bannerContainer.removeAllViews();

            List<ProductBannerBean.DataBean.BannersBean> list = data.getBanners();

            bannerView = new BannerCarousel(getActivity());
            bannerView.onResult(list);
            bannerContainer.addView(bannerView.view);

            bannerView.startAutoScroll();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置推荐
     */
    private void showRecommend(StockRecommendBean.DataBean in) {
        // A null bean, a total of zero or an empty recommends list all fall back to the plain text
        // placeholder view.
        if (null == in || in.getTotalNumber() == 0
                || in.getRecommends().size() == 0) {
            View stockRecommendView = new RecommendTextItem(activity).createView();
            buyClassContent.removeAllViews();
            buyClassContent.addView(stockRecommendView);

        } else {
            buyClassContent.removeAllViews();
            // Only the first recommendation is shown; later entries in the list are ignored.
            recommend = in.getRecommends().get(0);
            View stockRecommendView = StockRecommendView.create(activity).bind(recommend);
            buyClassContent.addView(stockRecommendView);
        }

    }

    /***
     * 返回本身
     */
    public static NiuGuClassroomFragment getInstance() {
        // Double-checked locking on the class: the outer check avoids locking once set, and the
        // inner one stops two threads from both creating an instance.
        if (null == instance) {
            synchronized (NiuGuClassroomFragment.class) {
                if (null == instance) {
                    instance = new NiuGuClassroomFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Called by the parent page when it becomes invisible, so the carousel stops scrolling while
     * off screen.
     */
    public void pauseBanner() {
        if (null != bannerView) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gentou_zuhe:
            case R.id.ic_class_room_tag:
                //开通跟投组合跳转到组合支付页面
                if (productId != 0 && !TextUtils.isEmpty(groupName)&& !"".equals(groupName)){
                    NiuGuClassBuyActivity.start(activity,productId, groupName);
                }
                break;
            case R.id.rl_touzi_yuekan:
                //投资月刊
                PdfActivity.start(activity, "journalMonthly");
                break;
            case R.id.rl_zixun_zhoukan:
                //资讯周刊
                PdfActivity.start(activity, "journalWeekly");
                break;
            case R.id.rl_zixun_jingxuan:
                //精选资讯
                ProductInfoActivity.start(activity);
                break;
            case R.id.rl_jiaoyi_xinlike:
                // The three video tiles open the same video screen and differ only in the category
                // key passed.
                ProductsVideoActivity.start(activity, "tzyf");
                break;
            case R.id.rl_touzi_xuetang:
                //投顾
                ProductsVideoActivity.start(activity, "tzxt");
                break;
            case R.id.rl_mingxing_jiangzuo:
                ProductsVideoActivity.start(activity, "dkx");
                break;
            case R.id.rl_jinpai_guanjia:
                //金牌财富管家
                WebViewActivity.start(activity,"金牌财富管家",ApiUrls.jpgjAppUrl,true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared instance here means a destroyed fragment is never handed out again
        // by getInstance.
        instance = null;
    }
}
