/*
 * Home tab that stacks section holders in a pull-to-refresh scroll view and fills them from one
 * home-data request. markInitialized registers with EventBus and then builds the holders and
 * listeners; onDestroy unregisters. Each time the tab becomes visible, it requests home data if
 * none is cached, restarts the holders' timers, fetches product ids by group name and, for a
 * logged-in user, fetches VIP activation flags; onInvisible stops the timers again. The two event
 * handlers later read those ids and flags to open a product page, and HomeDataLoader writes
 * fetched data back into the package-visible fields.
 */
package cn.galsaren.app.model.main.d;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.util.Logger;
import cn.galsaren.app.util.ProductNavigator;
import cn.galsaren.app.util.SessionUtils;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.info.ProdcctCategoryBean;
import cn.galsaren.app.bean.galsaren.ActivActionBean;
import cn.galsaren.app.bean.galsaren.HomeGalsarenBean;
import cn.galsaren.app.model.main.c.RecommendRefreshEvent;
import cn.galsaren.app.model.main.c.StockRefreshEvent;
import cn.galsaren.app.model.main.viewholder.CarouselViewHolder;
import cn.galsaren.app.model.main.viewholder.HomeArchievementC;
import cn.galsaren.app.model.main.viewholder.HomeFragTabIndexC;
import cn.galsaren.app.model.main.viewholder.RecommendInfoViewHolder;
import cn.galsaren.app.model.main.viewholder.ShareAppViewHolder;
import cn.galsaren.app.model.main.viewholder.advisory.ProductListHolder;
import cn.galsaren.app.model.main.viewholder.live.HomeCurrentLiveC;
import cn.galsaren.app.service.LiveBaseService;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.widget.MyScrollview;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.utils.SPUtils;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

public class GalsarenFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
     /**
      * Package-visible so that HomeDataLoader can read and update it.
      */
     CarouselViewHolder bannerHolder;
     BGARefreshLayout refreshLayout;
     RecommendInfoViewHolder informationHolder;
    private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private HomeFragTabIndexC tabIndexHolder;
    private ShareAppViewHolder cardHolder;

    MyScrollview scrollView;
    private HomeCurrentLiveC liveHolder;
    ProductListHolder productHolder;
    HomeArchievementC archievementHolder;
    private View fragmentView;
    /**
     * Cached home response; null until the first successful request, and onLazyLoad only requests
     * data while it is null.
     */
    HomeGalsarenBean.DataBean homeData;
    /**
     * Read from the "login" preferences here and again on every onLazyLoad.
     */
    private boolean loggedIn;
    private SPUtils loginPrefs;
    /**
     * Zero until loadProductIds finds a matching group; each event handler does nothing while its
     * id is 0.
     */
    private int shortLineProductId, stockProductId, yirenProductId;
    /**
     * Both start true; onLazyLoad sets both false for a logged-out user, and loadVipActivations
     * updates them for a logged-in one.
     */
    private boolean shortLineVip = true, stockVip = true;
    private String shortLineGroupName, stockGroupName;

    @Override
    protected View createContentView() {
        fragmentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_tab_recommend, null);
        // activity is an inherited field set here and used later by the network callbacks and the
        // navigation calls.
        activity = getActivity();
        loginPrefs = new SPUtils(activity, "login");
        loggedIn = loginPrefs.getBoolean("isLogin");
        return fragmentView;
    }

    @Override
    protected void onReload() {
        requestHomeData();
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        // Registered here and unregistered in onDestroy. initViews must run before
        // setupListeners, which uses the views it looks up.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initViews();
        setupListeners();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Logger.logInfo("fragment_test_galsaren_visible");
        StatService.onPageStart(activity, "NK");
        // Returning to the tab reuses the cached data; fresh data comes only from onReload or a
        // pull-down refresh.
        if (null == homeData) {
            requestHomeData();
        }
        refreshTabs();
        // Refetched on every visit. The response arrives asynchronously, so the ids can still be 0
        // if an event comes in right after.
        loadProductIds();


        loggedIn = loginPrefs.getBoolean("isLogin");
        // Flags are fetched only for a logged-in user; a logged-out user always gets the unlogged
        // product pages.
        if (loggedIn) {
            loadVipActivations();
        } else {
            stockVip = false;
            shortLineVip = false;
        }
        // Rebinds the cached products on each visit; if the request above has not returned yet,
        // homeData is still null and this step is skipped.
        if (productHolder != null && homeData != null) {
            productHolder.onResult(homeData.getProducts());
        }
    }

    private void loadProductIds() {
        com.lzy.okgo.OkGo.get(ApiUrls.productsUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String str, Call call, Response response) {
                        ProdcctCategoryBean bean = JsonParser.parseResponse(str, ProdcctCategoryBean.class);

                        if (bean != null && bean.getData() != null) {

                            List<ProdcctCategoryBean.DataBean.ProductsBean> productsList = bean.getData().getProducts();
                            if (productsList != null && productsList.size() > 0) {
                                // Every product is checked against all three group names. When two
                                // products share a name, the later one's id wins, and a name that
                                // never appears leaves its fields unchanged.
                                for (int i1 = 0; i1 < productsList.size(); i1++) {
                                    if ("短线掘金".equals(productsList.get(i1).getGroupName())) {
                                        shortLineProductId = productsList.get(i1).getProductId();
                                        shortLineGroupName = productsList.get(i1).getGroupName();
                                    }
                                    if ("股海擒牛".equals(productsList.get(i1).getGroupName())) {
                                        stockProductId = productsList.get(i1).getProductId();
                                        stockGroupName = productsList.get(i1).getGroupName();
                                    }
                                    if ("牛人掌股".equals(productsList.get(i1).getGroupName())) {
                                        yirenProductId = productsList.get(i1).getProductId();
                                    }
                                }
                            }
                        }

                    }
                });
    }

    private void loadVipActivations() {
        // The stored VIP token is sent as the accessToken header.
        String accessTokenVip = loginPrefs.getString("accessTokenVip");
        com.lzy.okgo.request.GetRequest postRequest = com.lzy.okgo.OkGo.get(ApiUrls.userActivationUrl)
                .headers("accessToken", accessTokenVip);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                System.out.println("ssss" + str);
                // The raw response goes to the token-expiry handler before it is parsed.
                SessionUtils.handleTokenExpired(activity, str);

                ActivActionBean bean = JsonParser.parseResponse(str, ActivActionBean.class);
                // An unparsable response or a missing activation list leaves both flags as they
                // were.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                List<ActivActionBean.DataBean.ActivationsBean> activations = bean.getData().getActivations();
                if (activations == null) {
                    return;
                }
                // An empty list means no activations, so both flags become false.
                if (activations.size() == 0) {
                    shortLineVip = false;
                    stockVip = false;
                } else {
                    // With exactly one entry, the group that is not listed is turned off first,
                    // and the loop below then sets the listed group from its activeFlag. Example:
                    // a single short-line entry with activeFlag 1 gives shortLineVip true and
                    // stockVip false. With two or more entries, a group that is not listed keeps
                    // its previous value.
                    if (activations.size() == 1) {
                        if ("短线掘金".equals(activations.get(0).getGroupName())) {
                            stockVip = false;
                        } else if ("股海擒牛".equals(activations.get(0).getGroupName())) {
                            shortLineVip = false;
                        }
                    }
                    // For each entry that names one of the two groups, a non-zero activeFlag sets
                    // that group's flag true and zero sets it false; a later entry for the same
                    // group overrides an earlier one.
                    for (int i1 = 0; i1 < activations.size(); i1++) {
                        if ("短线掘金".equals(activations.get(i1).getGroupName()) && activations.get(i1).getActiveFlag() != 0) {
                            shortLineVip = true;
                        } else if ("短线掘金".equals(activations.get(i1).getGroupName()) && activations.get(i1).getActiveFlag() == 0) {
                            shortLineVip = false;
                        }
                        if ("股海擒牛".equals(activations.get(i1).getGroupName()) && activations.get(i1).getActiveFlag() != 0) {
                            stockVip = true;
                        } else if ("股海擒牛".equals(activations.get(i1).getGroupName()) && activations.get(i1).getActiveFlag() == 0) {
                            stockVip = false;
                        }
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(RecommendRefreshEvent event) {
        // Ignored until loadProductIds has found the short-line id. The logged-in page is used
        // only when the user is logged in and shortLineVip is true; otherwise the unlogged page
        // opens.
        if (shortLineProductId != 0) {
            if (loggedIn && shortLineVip) {
                ProductNavigator.openLoginProduct(activity, shortLineProductId, shortLineGroupName);
            } else {
                ProductNavigator.openUnLoginProduct(activity, shortLineProductId, shortLineGroupName);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(StockRefreshEvent event) {
        // Same rule as above, applied to the stock group's id and flag.
        if (stockProductId != 0) {
            if (loggedIn && stockVip) {
                ProductNavigator.openLoginProduct(activity, stockProductId, stockGroupName);
            } else {
                ProductNavigator.openUnLoginProduct(activity, stockProductId, stockGroupName);
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        Logger.logInfo("fragment_test_galsaren_invisible");
        // Ends the statistics page started in onLazyLoad under the same page name.
        StatService.onPageEnd(activity, "NK");
        hideTabs();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each holder's view is appended to the vertical content layout, so the order of these calls
     * is the order of sections on screen, from the banner first to the share card last.
     */
    protected void initViews() {
        refreshLayout = (BGARefreshLayout) fragmentView.findViewById(R.id.recommend_bga_rl);
        contentLayout = (LinearLayout) fragmentView.findViewById(R.id.home);
        rootLayout = (FrameLayout) fragmentView.findViewById(R.id.root_view);
        scrollView = (MyScrollview) fragmentView.findViewById(R.id.my_recommend_scroll);

        bannerHolder = new CarouselViewHolder(getActivity());
        contentLayout.addView(bannerHolder.view);

        tabIndexHolder = new HomeFragTabIndexC(getContext());
        contentLayout.addView(tabIndexHolder.view);

        liveHolder = new HomeCurrentLiveC(getContext());
        contentLayout.addView(liveHolder.view);

        productHolder = new ProductListHolder(getContext());
        contentLayout.addView(productHolder.view);

        archievementHolder = new HomeArchievementC(getContext());
        contentLayout.addView(archievementHolder.view);

        informationHolder = new RecommendInfoViewHolder(getContext());
        contentLayout.addView(informationHolder.view);

        cardHolder = new ShareAppViewHolder(getContext());
        contentLayout.addView(cardHolder.view);
    }

    public void setupListeners() {
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(activity, false));
        refreshLayout.setDelegate(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-down refresh is allowed only at the top: scrollY 0 or 1 enables it, while
                // 40 disables it so that a downward drag scrolls the content instead.
                if (scrollY <= 1) {
                    refreshLayout.setPullDownRefreshEnable(true);
                } else {
                    refreshLayout.setPullDownRefreshEnable(false);
                }
            }
        });
    }

    /**
     * Called from onReload, onLazyLoad and pull-down refresh. It needs initViews to have run,
     * because the two holders below are used without null checks. HomeDataLoader handles the home
     * response, while the tab index and share card reload at once without waiting for it.
     */
    public void requestHomeData() {
        com.lzy.okgo.OkGo.get(ApiUrls.app21TopUrl)
                .execute(new HomeDataLoader(this, HomeGalsarenBean.DataBean.class));
        tabIndexHolder.reload();
        cardHolder.reload();
    }

    private void refreshTabs() {
        // Each part is stopped or unregistered before it starts again, so a repeat visit restarts
        // it; the null checks let this run before initViews has created the holders.
        if (bannerHolder != null) {
            bannerHolder.stopAutoScroll();
            bannerHolder.startAutoScroll();
        }

        if (tabIndexHolder != null) {
            tabIndexHolder.stopAutoRefresh();
            tabIndexHolder.startAutoRefresh();
        }

        if (liveHolder != null) {
            liveHolder.unregister();
            liveHolder.register();
        }
    }

    /**
     * Stops what refreshTabs started, leaving the holders in place for the next visit.
     */
    private void hideTabs() {
        if (bannerHolder != null) {
            bannerHolder.stopAutoScroll();
        }

        if (tabIndexHolder != null) {
            tabIndexHolder.stopAutoRefresh();
        }

        if (liveHolder != null) {
            liveHolder.unregister();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in markInitialized.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    // 下拉刷新：重新请求数据并通知直播服务立即查询节目
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The refresh spinner that started here is ended in HomeDataLoader.onFinish.
        requestHomeData();
        Logger.logInfo("LiveBaseService for 牛客首页下拉刷新操作，发出立即查询节目的通知");
        LiveBaseService.postEvent(0);
    }

    // 上拉加载更多：不支持
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the change; this fragment's visibility work is in onLazyLoad and onInvisible.
        Logger.logError("debug", "MainFragGalsaren.onHiddenChanged() : " + hidden);
    }
}
