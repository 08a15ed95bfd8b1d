/*
 * Shows a product's analyst page: it greets the signed-in user, lists the latest analyst items,
 * shows a banner carousel and the analyst's phone contact, and opens other screens from a row of
 * shortcut tiles. onLazyLoad reads the saved login values and then calls requestData. requestData
 * sends two independent requests, one for the analyst list and one for the banners. The list
 * response picks a guest id, and that id drives a third request for guest details. The views used
 * by every callback are looked up in markInitialized, so responses rely on that having run first.
 */
package cn.galsaren.app.model.product.activation;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.product.AnalyGustBean;
import cn.galsaren.app.bean.product.AnalysListBean;
import cn.galsaren.app.bean.product.CustomProductedBean;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.bean.product.ProductBannerBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.activity.AnalystDetailActivity;
import cn.galsaren.app.model.product.activity.PdfActivity;
import cn.galsaren.app.model.product.activity.ProductInfoActivity;
import cn.galsaren.app.model.product.activity.ProductsVideoActivity;
import cn.galsaren.app.model.product.adapter.AnalysisListAdapter;
import cn.galsaren.app.model.product.adapter.recommend.BannerCarousel;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.SessionUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AnalystProductFragment extends LazyFragment implements View.OnClickListener {
    private String screenName, vipToken;
    private TextView detailView, contactView, userNameView;
    private RecyclerView recyclerView;
    private FrameLayout bannerContainer;
    /**
     * productId stays 0 until setProductInfo is called. guestId keeps the last value taken from a
     * list response and is 0 before any arrives.
     */
    private int productId, guestId;
    /**
     * Built only when a non-empty list arrives. Until then it is null, which onClick checks before
     * opening the detail screen.
     */
    private GoToActBean jumpBean;
    private AnalysisListAdapter adapter;
    private BannerCarousel bannerAdapter;
    /**
     * The adapter is built around this same list, so showAnalysList clears and refills it in place
     * instead of replacing it.
     */
    private List<AnalysListBean.DataBean.VpBean> vpList = new ArrayList<>();
    private View rootView, footerView;
    /**
     * Holds the last banner response body, so an identical response skips rebuilding the carousel.
     */
    private String lastBannerJson = "";
    private RelativeLayout combinationLayout, monthlyLayout, weeklyLayout, selectedLayout, newTradeLayout, academyLayout,
    lecturesLayout, butlerLayout;

    /**
     * A process-wide single instance, created lazily with double-checked locking on the volatile
     * field. onDestroy clears it so the next getInstance builds a fresh fragment.
     */
    private static volatile AnalystProductFragment instance;
    public static AnalystProductFragment getInstance() {
        if (instance == null) {
            synchronized (AnalystProductFragment.class) {
                if (instance == null) {
                    instance = new AnalystProductFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before the lazy load, because requestData appends productId to the list URL.
     * A null bean leaves the previous id in place.
     */
    public void setProductInfo(CustomProductedBean bean) {
        if (bean != null) {
            this.productId = bean.getProductId();
        }
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent, and kept in rootView because markInitialized finds all the
        // page's views through it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.analyst_producr_fragment, null);
        return rootView;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadLoginInfo();
    }

    public void loadLoginInfo() {
        FragmentActivity activity = getActivity();
        // Reads from the "login" preferences file. screenName is used later for the greeting and
        // accessTokenVip as the request header, so both must be read before requestData.
        com.blankj.utilcode.utils.SPUtils sharedPrefs = new com.blankj.utilcode.utils.SPUtils(activity, "login");
        screenName = sharedPrefs.getString("screenName");
        vipToken = sharedPrefs.getString("accessTokenVip");
        requestData();
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        // Binds every view the network callbacks touch. lastBannerJson is reset here so that a
        // banner response arriving after the views are rebuilt is drawn into the new container.
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        contactView = (TextView) rootView.findViewById(R.id.tv_contact_tell);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.fl_banner_content);
        lastBannerJson = "";
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fl_buyclass_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The footer is inflated only once and reused. The adapter, however, is recreated on each
        // call around the shared vpList, with the footer attached.
        if (footerView == null) {
            footerView = LayoutInflater.from(activity).inflate(R.layout.analys_footer_find_more, (ViewGroup) recyclerView.getParent(), false);
        }
        detailView = (TextView) footerView.findViewById(R.id.iv_goto_detail_pm);
        adapter = new AnalysisListAdapter(vpList);
        adapter.addFooterView(footerView);

        combinationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gentou_zuhe);
        monthlyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_touzi_yuekan);
        weeklyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zixun_zhoukan);
        selectedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zixun_jingxuan);
        newTradeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_jiaoyi_xinlike);
        academyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_touzi_xuetang);
        lecturesLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mingxing_jiangzuo);
        butlerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_jinpai_guanjia);

        combinationLayout.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        weeklyLayout.setOnClickListener(this);
        selectedLayout.setOnClickListener(this);
        newTradeLayout.setOnClickListener(this);
        academyLayout.setOnClickListener(this);
        lecturesLayout.setOnClickListener(this);
        butlerLayout.setOnClickListener(this);

    }
    /**
     * The list request asks for at most 3 items and sends the VIP token header. The banner request
     * needs no header. The two callbacks may complete in either order, and onReload repeats both.
     */
    private void requestData() {
        com.lzy.okgo.OkGo.get(ApiUrls.iaVpUrl + productId)
                .headers("accessToken", vipToken)
                .params("limit", "3")
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response is checked for an expired token before it is parsed as the
                        // analyst list.
                        SessionUtils.handleTokenExpired(activity, s);
                        onPageHidden(s);
                    }
                });
        com.lzy.okgo.OkGo.get(ApiUrls.bannersAppMyProductUrl)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        onPageVisible(s);
                    }
                });
    }

    private void onPageVisible(String s) {
        // When the body matches the last one, nothing is redrawn. Any change replaces the whole
        // carousel instead of updating it.
        if (!lastBannerJson.equals(s)) {
            lastBannerJson = s;
            ProductBannerBean bannerBean = JsonParser.parse(s, ProductBannerBean.class);
            ProductBannerBean.DataBean dataBean = bannerBean.getData();
            // A null data object, a null banner list or an empty banner list hides the banner area
            // with GONE.
            if (dataBean != null && dataBean.getBanners() != null && dataBean.getBanners().size() != 0) {
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.removeAllViews();
                List<ProductBannerBean.DataBean.BannersBean> bannerList = dataBean.getBanners();
                // A new carousel is created for each changed response, filled with the banners,
                // added as the only child of the emptied container, and then auto-scrolling
                // starts.
                bannerAdapter = new BannerCarousel(getActivity());
                bannerAdapter.onResult(bannerList);
                bannerContainer.addView(bannerAdapter.view);
                bannerAdapter.startAutoScroll();
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    private void onPageHidden(String s) {
        AnalysListBean analysListBean = JsonParser.parse(s, AnalysListBean.class);
        showAnalysList(analysListBean.getData());
    }

    private void showAnalysList(AnalysListBean.DataBean data) {
        // Everything inside this check is skipped on an empty or missing list, which leaves
        // jumpBean, the rows and guestId as they were.
        if (data != null && data.getVp() != null && data.getVp().size() > 0) {
            jumpBean = new GoToActBean();
            jumpBean.setProductId(productId);
            // The guest id comes from the first item only. A 0 id is not copied into jumpBean.
            guestId = data.getVp().get(0).getGuestId();
            if (guestId != 0) {
                jumpBean.setGuestId(guestId);
            }
            if (vpList.size() > 0) {
                vpList.clear();
            }
            // The list is capped at the first 3 items even if the server returns more. For
            // example, 5 items yield items 0, 1 and 2.
            if (data.getVp().size() > 3) {
                vpList.add(data.getVp().get(0));
                vpList.add(data.getVp().get(1));
                vpList.add(data.getVp().get(2));
            } else {
                vpList.addAll(data.getVp());
            }
            // Tags are computed before the adapter is attached, so the first bind already sees
            // them.
            markVpTags(vpList);
            recyclerView.setAdapter(adapter);
        }
        detailView.setOnClickListener(v -> openDetail(v));
        // This request runs even when the list was empty, using whatever guestId was last stored
        // (0 before any list has loaded).
        com.lzy.okgo.OkGo.get(ApiUrls.guestsUrl + guestId)
                .execute(new LazyCallback<AnalyGustBean.DataBean>(AnalyGustBean.DataBean.class) {
                    @Override
                    protected void onSuccess(AnalyGustBean.DataBean data) {
                        if (data != null) {
                            showGuestInfo(data);
                        }
                    }
                });
    }

    private void openDetail(View v) {
        AnalystDetailActivity.start(activity, jumpBean);
    }

    private void showGuestInfo(AnalyGustBean.DataBean data) {
        String tell = data.getTelphone();
        // The phone number is captured per response, so each tap dials the number from the latest
        // guest details.
        contactView.setOnClickListener((v) -> callPhone(tell, v));
        // The greeting is shown only when a screen name was saved at login.
        if (screenName != null) {
            userNameView.setText(screenName + "，你好");
        }
    }

    final void callPhone(String phoneNumber, View v) {
        if (phoneNumber != null) {
            com.blankj.utilcode.utils.PhoneUtils.dial(activity, phoneNumber);
        }
    }

    /**
     * Marks item 0 as first. It also marks the first "yesterday" item and the first "other" item,
     * by pushing each flag 100 past that index. For example, with [today, yesterday, yesterday],
     * index 1 sets newFlag to 101 and is marked, and index 2 fails 101 <= 2 and is unmarked. Items
     * that match neither test keep their earlier value.
     */
    private void markVpTags(List<AnalysListBean.DataBean.VpBean> vpList) {
        int newFlag = 0, newOtherFlag = 0;
        for (int i = 0; i < vpList.size(); i++) {
            AnalysListBean.DataBean.VpBean vpBean = vpList.get(i);
            // The publish time is converted first, since isYesterday and isOther are read right
            // after.
            vpBean.long2Date02(vpBean.getPublicTime());
            if (i == 0) {
                vpBean.setFirst(true);
            } else {
                vpBean.setFirst(false);
            }
            if(vpBean.isYesterday()){
                if (newFlag <= i) {
                    newFlag = i + 100;
                    vpBean.setFirstYesterday(true);
                } else {
                    vpBean.setFirstYesterday(false);
                }
            }
            if(vpBean.isOther()){
                if (newOtherFlag <= i) {
                    newOtherFlag = i + 100;
                    vpBean.setFirstOther(true);
                } else {
                    vpBean.setFirstOther(false);
                }
            }
        }
    }

    @Override
    protected void onReload() {
        requestData();
    }

    @Override
    public void onClick(View v) {
        // Each tile opens its own screen, passing a string key that selects the content. The
        // follow-portfolio tile also logs an analytics event and needs the jumpBean built from a
        // loaded list.
        switch (v.getId()) {
            case R.id.rl_gentou_zuhe://跟投组合
                com.baidu.mobstat.StatService.onEvent(activity, "ProductpageNrzgBought2.1", "pass", 1);
                if (jumpBean != null) {
                    AnalystDetailActivity.start(activity, jumpBean);
                } else {
                    com.blankj.utilcode.utils.ToastUtils.showShortToast(activity, "数据暂时没准备好，请稍后再试");
                }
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
            case R.id.rl_jiaoyi_xinlike://交易心理课
                ProductsVideoActivity.start(activity, "tzyf");
                break;
            case R.id.rl_touzi_xuetang://投资学堂
                ProductsVideoActivity.start(activity, "tzxt");
                break;
            case R.id.rl_mingxing_jiangzuo://明星讲座
                ProductsVideoActivity.start(activity, "dkx");
                break;
            case R.id.rl_jinpai_guanjia://金牌管家
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops getInstance from returning a destroyed fragment.
        instance = null;
    }
}
