/*
 * Shows a bought-product page as a lazily loaded fragment: a banner carousel, the first stock
 * recommendation for the bound product, two related product cards and a row of shortcut links.
 * refresh reads the access token from the "login" preferences, then loadAllData fires three
 * asynchronous requests (recommendations for productId, the product category list and banners),
 * whose callbacks render into views looked up in markInitialized. The category callback starts a
 * detail request for each matched product, which fills that card's price, period and cover image
 * and rebinds its click. Each render path keeps the last response text it handled and skips
 * rebuilding views when identical text arrives again. getInstance hands out one shared instance,
 * and onDestroy clears it.
 */
package cn.galsaren.app.model.product.activation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.info.ProdcctCategoryBean;
import cn.galsaren.app.bean.info.ProductDetailsBean;
import cn.galsaren.app.bean.product.DuanActivationBean;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.bean.product.ProductBannerBean;
import cn.galsaren.app.bean.product.StockRecommendBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.product.activity.MorePrerogativeActivity;
import cn.galsaren.app.model.product.activity.PdfActivity;
import cn.galsaren.app.model.product.activity.ProductInfoActivity;
import cn.galsaren.app.model.product.adapter.recommend.BannerCarousel;
import cn.galsaren.app.model.product.adapter.recommend.RecommendTextItem;
import cn.galsaren.app.model.product.adapter.recommend.SingleStockRecommendView;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.IntentUtils;
import cn.galsaren.app.util.ProductNavigator;
import cn.galsaren.app.util.SessionUtils;
import cn.galsaren.app.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BoughtProductFragment extends LazyFragment implements View.OnClickListener {

    private Context context;
    /**
     * Shared instance returned by getInstance; onDestroy resets it to null, so the next
     * getInstance call builds a new fragment.
     */
    private static BoughtProductFragment instance;
    ImageView classRoomImage;
    TextView classRoomPriceView;
    TextView classRoomPeriodView;
    TextView classRoomMonthView;
    private View rootView;
    private LinearLayout recommendContainer;
    LinearLayout niurenEntry;
    LinearLayout classRoomEntry;
    private GoToActBean goToActBean;
    private int productId;
    private String groupName;
    TextView niurenPriceView;
    String niurenPrice;
    TextView niurenPeriodView;
    String niurenPeriod;
    ImageView niurenImage;
    private TextView morePrerogativeView;
    private RelativeLayout haiNiuTag;
    private RelativeLayout duanJinTag;
    private String accessToken;
    private StockRecommendBean.DataBean.RecommendsBean recommendBean;
    int niurenProductId;
    String niurenGroupName;
    String classRoomRecommend;
    int classRoomProductId;
    String classRoomGroupName;
    private FrameLayout bannerContainer;
    private ImageView couponBannerImage;
    private TextView vipLiveView;
    private TextView investMonthlyView;
    private TextView consultSelectView;
    private TextView systemLectureView;
    private TextView couponTextView;
    private BannerCarousel bannerAdapter;
    /**
     * The three last-seen payloads start as empty strings. Any non-equal first response therefore
     * triggers a full render, and later identical responses are ignored.
     */
    private String lastBannerJson = "";
    private String lastRecommendJson = "";
    private String lastCategoryJson = "";
    /**
     * Lets refresh restart the banner on every call except the first. On the first call no
     * carousel exists yet, and onPageVisible starts scrolling itself when it builds one.
     */
    private boolean firstLoad = true;
    private com.blankj.utilcode.utils.SPUtils preferences;

    /**
     * Double-checked creation under the class lock, so concurrent callers still receive a single
     * instance while it is non-null.
     */
    public static BoughtProductFragment getInstance() {
        if (instance == null) {
            synchronized (BoughtProductFragment.class) {
                if (instance == null) {
                    instance = new BoughtProductFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the product id and group name that the recommendation request, the tag choice and the
     * click handlers read later. With null data a fresh GoToActBean is still created, but
     * productId and groupName keep their previous values (0 and null before the first bind).
     */
    protected void bindActivation(DuanActivationBean data) {
        goToActBean = new GoToActBean();
        if (data != null) {
            productId = data.getProductId();
            groupName = data.getGroupName();
            goToActBean.setProductId(productId);
        }
    }


    @Override
    protected void onReload() {
        // Reload re-requests all three data sources without re-reading the token or restarting the
        // banner, which only refresh does.
        loadAllData();
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_ghqn_buyed, null);
        return rootView;
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        // All views come from rootView except couponTextView, which is looked up in the host
        // activity's layout. Nearly every view routes clicks to onClick in this fragment.
        systemLectureView = rootView.findViewById(R.id.tv_xitong_jiangu);
        systemLectureView.setOnClickListener(this);
        vipLiveView = rootView.findViewById(R.id.tv_vip_zhibo);
        vipLiveView.setOnClickListener(this);
        investMonthlyView = rootView.findViewById(R.id.tv_touzi_yuekan);
        investMonthlyView.setOnClickListener(this);
        consultSelectView = rootView.findViewById(R.id.tv_zixun_jingxuan);
        consultSelectView.setOnClickListener(this);
        recommendContainer = rootView.findViewById(R.id.ll_recommend_content);
        morePrerogativeView = rootView.findViewById(R.id.tv_more_prerogative);
        haiNiuTag = rootView.findViewById(R.id.hai_niu_tag);
        duanJinTag = rootView.findViewById(R.id.duan_jin_tag);
        niurenEntry = rootView.findViewById(R.id.ic_goto_niuren_zhang);
        niurenPriceView = rootView.findViewById(R.id.niu_ren_price);
        niurenPeriodView = rootView.findViewById(R.id.niu_ren_period);
        niurenImage = rootView.findViewById(R.id.iv_nrzg_img);
        classRoomMonthView = rootView.findViewById(R.id.tv_class_room_mouth);
        classRoomImage = rootView.findViewById(R.id.iv_class_room_img);
        classRoomPriceView = rootView.findViewById(R.id.tv_class_room_price);
        classRoomPeriodView = rootView.findViewById(R.id.tv_class_room_period);
        classRoomEntry = rootView.findViewById(R.id.ic_goto_classRoom);
        bannerContainer = rootView.findViewById(R.id.fl_banner_content);
        couponBannerImage = rootView.findViewById(R.id.iv_you_hui_quan_banner);
        couponTextView = getActivity().findViewById(R.id.tv_you_hui);
        duanJinTag.setOnClickListener(this);
        haiNiuTag.setOnClickListener(this);
        classRoomEntry.setOnClickListener(this);
        niurenEntry.setOnClickListener(this);
        morePrerogativeView.setOnClickListener(this);
        couponBannerImage.setOnClickListener(this);
        couponTextView.setOnClickListener(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // refresh does the real loading. It runs after the base class's lazy-load hook.
        refresh();
    }

    public void refresh() {
        // context is assigned here and nowhere else, so the onClick cases that use context depend
        // on refresh having run.
        context = getActivity();
        // The token is re-read on every refresh, so loadProductDetail always sends whatever token
        // is currently stored under "accessTokenVip".
        accessToken = new com.blankj.utilcode.utils.SPUtils(context, "login").getString("accessTokenVip");
        if (!firstLoad) {
            startBanner();
            System.out.println("");
        }
        firstLoad = false;
        loadAllData();
    }

    /**
     * 启动轮播
     */
    private void startBanner() {
        if (bannerAdapter != null) {
            bannerAdapter.startAutoScroll();
        }
    }

    /**
     * The three requests run independently, and their callbacks render whenever each response
     * arrives, in no fixed order.
     */
    private void loadAllData() {
        loadProductDetail();
        OkGo.get(ApiUrls.productsUrl).execute(new LazyCallback<ProdcctCategoryBean.DataBean>(ProdcctCategoryBean.DataBean.class) {
            @Override
            protected void onSuccess(ProdcctCategoryBean.DataBean data) {
                handleCategory(data);
            }
        });
        OkGo.get(ApiUrls.bannersAppMyProductUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                onPageVisible(s);
            }
        });
    }

    /**
     * Despite its name, this renders the banner response. An unchanged response does nothing. An
     * empty or missing banner list hides the container. Otherwise the old carousel view is removed
     * and a new BannerCarousel is filled, attached and set scrolling.
     */
    private void onPageVisible(String response) {
        if (!lastBannerJson.equals(response)) {
            // The cache is updated before parsing, so a repeated empty response also returns early
            // and leaves the container hidden.
            lastBannerJson = response;
            ProductBannerBean.DataBean data = JsonParser.parse(response, ProductBannerBean.class).getData();
            if (data == null || data.getBanners() == null || data.getBanners().size() == 0) {
                bannerContainer.setVisibility(View.GONE);
                return;
            }
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.removeAllViews();
            List<ProductBannerBean.DataBean.BannersBean> list = data.getBanners();
            bannerAdapter = new BannerCarousel(getActivity());
            bannerAdapter.onResult(list);
            bannerContainer.addView(bannerAdapter.view);
            bannerAdapter.startAutoScroll();
        }
    }

    private void loadProductDetail() {
        System.out.println(productId);
        // The id is appended directly to the URL, so before bindActivation runs this requests
        // recommendations for product 0.
        GetRequest postRequest = OkGo.get(ApiUrls.recommendsListUrl + productId)
                .headers("accessToken", accessToken);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                // The raw response goes through the session's expired-token handling first, and is
                // then rendered regardless of that outcome.
                SessionUtils.handleTokenExpired(activity, response);
                onPageHidden(response);
            }
        });
    }

    /**
     * Despite its name, this parses the recommendation response. It renders only when the data
     * block is present, so a response without data leaves the tags and the list as they were.
     */
    private void onPageHidden(String response) {
        StockRecommendBean bean = JsonParser.parse(response, StockRecommendBean.class);
        StockRecommendBean.DataBean data = bean.getData();
        if (data != null) {
            showRecommend(data, response);
        }
    }

    /**
     * Tag visibility is recalculated on every response, but the list is rebuilt only when the
     * response text differs. For example, groupName null (never bound) fails the equals test, so
     * the haiNiu tag is shown and the duanJin tag hidden.
     */
    private void showRecommend(StockRecommendBean.DataBean data, String response) {
        if ("".equals(groupName)) {
            duanJinTag.setVisibility(View.VISIBLE);
            haiNiuTag.setVisibility(View.GONE);
        } else {
            duanJinTag.setVisibility(View.GONE);
            haiNiuTag.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.equals(lastRecommendJson, response)) {
            lastRecommendJson = response;
            recommendContainer.removeAllViews();
            // A total count of zero and an empty recommends list both produce the same text
            // placeholder item.
            if (data == null || data.getTotalNumber() == 0) {
                View view = new RecommendTextItem(activity).createView();
                recommendContainer.addView(view);
            } else if (data.getRecommends().size() == 0) {
                View view = new RecommendTextItem(activity).createView();
                recommendContainer.addView(view);
            } else {
                // Only the first recommendation is shown. The others in the list are ignored.
                recommendBean = data.getRecommends().get(0);
                View view = SingleStockRecommendView.create(activity).bind(recommendBean);
                recommendContainer.addView(view);
            }
        }
    }

    /**
     * Deduplication here compares data.toString() rather than the raw response. For each product,
     * the first group test is checked before the second, and every match fires its own detail
     * request.
     */
    private void handleCategory(ProdcctCategoryBean.DataBean data) {
        if (!lastCategoryJson.equals(data.toString())) {
            lastCategoryJson = data.toString();
            List<ProdcctCategoryBean.DataBean.ProductsBean> list = data.getProducts();
            for (int i = 0; i < list.size(); i++) {
                if ("".contains(list.get(i).getGroupName())) {
                    niurenProductId = list.get(i).getProductId();
                    niurenGroupName = list.get(i).getGroupName();
                    // If several products match, each one starts a request, but the shared fields
                    // end up holding the last match's values. The detail callbacks read those
                    // fields when they run, not the id that was requested.
                    loadNiurenDetail(niurenProductId);
                } else if ("".contains(list.get(i).getGroupName())) {
                    // The month label is formatted now and only displayed once the class-room
                    // detail arrives.
                    classRoomRecommend = TimeUtils.formatTimeString(list.get(i).getLatestRecommend());
                    classRoomProductId = list.get(i).getProductId();
                    classRoomGroupName = list.get(i).getGroupName();
                    loadClassRoomDetail(classRoomProductId);
                }
            }
        }
    }

    /**
     * The click bound in markInitialized reaches onClick, which has no case for this view, so the
     * card ignores taps until this request succeeds and installs its own listener.
     */
    private void loadClassRoomDetail(int productId) {
        OkGo.get(ApiUrls.productsUrl + "" + productId)
                .execute(new LazyCallback<ProductDetailsBean.DataBean>(ProductDetailsBean.DataBean.class) {
                    @Override
                    protected void onSuccess(ProductDetailsBean.DataBean data) {
                        if (data != null) {
                            classRoomMonthView.setText(classRoomRecommend);
                            // Price is divided by 100 for display, so a price of 19900 is shown as
                            // 199 when getPrice is integral.
                            classRoomPriceView.setText(data.getPrice() / 100 + "");
                            classRoomPeriodView.setText(data.getDuration() + "");
                            // Loads through the application context, so the image request is not
                            // bound to this fragment's lifecycle. Unlike the niuren card, a failed
                            // load here falls back to an error image.
                            Glide.with(MyApplication.appContext)
                                    .load(data.getCoverImageUrl())
                                    .placeholder(R.mipmap.placeholder_video_327_182)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                    .error(R.mipmap._duanxianjuejin1)
                                    .crossFade(1000)
                                    .into(classRoomImage);
                            // Reads classRoomProductId and classRoomGroupName when tapped, so the
                            // latest category result decides the destination.
                            classRoomEntry.setOnClickListener(v ->
                                    ProductNavigator.openUnLoginProduct(activity, classRoomProductId, classRoomGroupName));
                        }
                    }
                });
    }

    /**
     * Mirrors loadClassRoomDetail for the niuren card, but also keeps the formatted price and
     * period in fields and sets no error image.
     */
    private void loadNiurenDetail(int nProductId) {
        OkGo.get(ApiUrls.productsUrl + "" + nProductId)
                .execute(new LazyCallback<ProductDetailsBean.DataBean>(ProductDetailsBean.DataBean.class) {
                    @Override
                    protected void onSuccess(ProductDetailsBean.DataBean data) {
                        if (data != null) {
                            // Same scaling as the class-room card: 19900 is stored and shown as
                            // 199.
                            niurenPrice = data.getPrice() / 100 + "";
                            niurenPeriod = data.getDuration() + "";
                            niurenPriceView.setText(niurenPrice.toString());
                            niurenPeriodView.setText(niurenPeriod.toString());
                            Glide.with(MyApplication.appContext)
                                    .load(data.getCoverImageUrl())
                                    .placeholder(R.mipmap.placeholder_video_327_182)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                    .crossFade(1000)
                                    .into(niurenImage);
                            // Replaces this fragment as the listener. Before this point, taps
                            // reach onClick, which does nothing for this view.
                            niurenEntry.setOnClickListener(v ->
                                    ProductNavigator.openUnLoginProduct(activity, niurenProductId, niurenGroupName));
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both coupon entries open the same web page, appending a token freshly read from
            // preferences as the accessToken query parameter, so it reflects any login since
            // refresh.
            case R.id.tv_you_hui:

                preferences = new com.blankj.utilcode.utils.SPUtils(activity, "login");
                String accessTokenVip = preferences.getString("accessTokenVip");
                WebViewActivity.start(activity, "我的专属优惠券", ApiUrls.yhjAppUrl + "?accessToken=" + accessTokenVip, true);
                break;
            case R.id.iv_you_hui_quan_banner:

                preferences = new com.blankj.utilcode.utils.SPUtils(activity, "login");
                String accessTokenVip1 = preferences.getString("accessTokenVip");
                WebViewActivity.start(activity, "我的专属优惠券", ApiUrls.yhjAppUrl + "?accessToken=" + accessTokenVip1, true);
                break;
            // The system-lecture link and both tags open the bound product with the productId and
            // groupName set by bindActivation. The two tags also record the same analytics event
            // first.
            case R.id.tv_xitong_jiangu:
                ProductNavigator.openLoginProduct(context, productId, groupName);
                break;
            case R.id.tv_vip_zhibo:
                // Passes index 1 to the main activity launcher.
                IntentUtils.startMainActivity(context, 1);
                break;
            case R.id.tv_touzi_yuekan:
                // The "journalMonthly" key tells PdfActivity which document to show.
                PdfActivity.start(context, "journalMonthly");
                break;
            case R.id.tv_zixun_jingxuan:
                ProductInfoActivity.start(context);
                break;
            case R.id.tv_more_prerogative:
                // The extras are keyed "productId" and "GroupName", and MorePrerogativeActivity
                // must read them with exactly these keys.
                Intent intent = new Intent(context, MorePrerogativeActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("GroupName", groupName);
                startActivity(intent);
                break;
            case R.id.hai_niu_tag:
                com.baidu.mobstat.StatService.onEvent(context, "ProductpageDxjjBought2.1", "pass", 1);
                ProductNavigator.openLoginProduct(context, productId, groupName);
                break;
            case R.id.duan_jin_tag:
                com.baidu.mobstat.StatService.onEvent(context, "ProductpageDxjjBought2.1", "pass", 1);
                ProductNavigator.openLoginProduct(context, productId, groupName);
                break;
        }
    }

    /**
     * 停止轮播
     */
    public void stopBannerPublic() {
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared reference makes getInstance create a new fragment next time instead
        // of returning this destroyed one.
        instance = null;
    }
}
