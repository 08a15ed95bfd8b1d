/*
 * Shows the stock-recommendation list for one product, with a header that reports the latest
 * live-course schedule. onCreate reads the access token and the product id, builds the views and
 * then starts two independent requests. One request fills the shared recommendList, which the
 * adapter reads. The other request picks which of three header layouts to show and stores
 * courseId. Clicking a row opens stock details, and clicking the live layout opens the course
 * video using courseId.
 */
package cn.galsaren.app.model.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.bean.product.ProductLiveBean;
import cn.galsaren.app.bean.product.StockRecommendBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.adapter.DuanRecommendAdapter;
import cn.galsaren.app.model.video.activity.VideoCourseDetailActivity;
import cn.galsaren.app.third.util.ImmersiveUtils;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.SessionUtils;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NiuGuClassBuyActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Set from the "productId" extra, or -1 when the extra is missing, and appended to the
     * recommendations URL.
     */
    private int productId;
    private String groupName;

    private RecyclerView recyclerView; // 股票推荐条目

    private View emptyView ; // 空数据时显示的View
    private View headView ; // 头部
    /**
     * Last list taken from a successful response; its items are copied into recommendList, which
     * is the list the adapter holds.
     */
    private List<StockRecommendBean.DataBean.RecommendsBean> recommends;
    /**
     * Built over recommendList, so rows change only when that same list instance is cleared and
     * refilled.
     */
    private DuanRecommendAdapter recommendAdapter; // 包含头部的Adapter

    private TextView toolbarTitle; // TextView 标题

    private TextView barTitle; // bar 标题

    private ImageView backButton; // 后退按钮
    private ImageView shareButton; // 分享

    /**
     * Only one of liveLayout, stopLiveLayout and notLiveLayout is made visible at a time by
     * handleLiveJson and showLiveInfo.
     */
    private FrameLayout liveLayout; // 直播布局
    private FrameLayout stopLiveLayout; // 直播结束layout
    private FrameLayout notLiveLayout; // 没有直播layout

    private TextView liveTime; //直播时间
    private TextView liveTitle;// 直播标题
    private TextView preLiveTime; // 预直播时间
    private TextView yearMonth; // 预直播的 年月

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_niugu_classbuy_layout);
        ImmersiveUtils.setImmersive(this);
        com.blankj.utilcode.utils.SPUtils prefs = new com.blankj.utilcode.utils.SPUtils(this, "login");
        // The token must be read before loadData, because both requests send it as the
        // "accessToken" header.
        accessToken = prefs.getString("accessTokenVip");
        Intent intent = getIntent();
        productId = intent.getIntExtra("productId", -1);
        groupName = intent.getStringExtra("GroupName");
        // initViews must run first: the request callbacks write to the header views and the
        // adapter, which it creates.
        initViews();
        loadData();
        addItemClickListener();
    }

    public static void start(Context context, int productId, String groupName) {
        Intent intent = new Intent(context, NiuGuClassBuyActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("GroupName", groupName);
        context.startActivity(intent);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rlv_buy_product);
        initRecyclerView();
        // Order matters: initRecyclerView inflates headView and creates recommendAdapter, and
        // initHeaderViews uses both.
        initHeaderViews();

    }

    private void addItemClickListener() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoToActBean bean = new GoToActBean();
                // The reported position indexes recommendList directly, so it must hold the same
                // items the adapter displays.
                StockRecommendBean.DataBean.RecommendsBean recommend = recommendList.get(position);
                // 判断视屏播放链接
                if (TextUtils.isEmpty(recommend.getHlsHdUrl()) && TextUtils.isEmpty(recommend.getMp4SdUrl()) && TextUtils.isEmpty(recommend.getHlsMobileUrl())) {
                    bean.setHasVideo(false);
                } else {
                    bean.setVideoUrlType(2);
                    bean.setVideoTitle(recommend.getTitle());
                    // The URLs are passed in a fixed order: mobile HLS, HD HLS, then MP4 SD.
                    bean.setStockVideoUrls(new String[]{recommend.getHlsMobileUrl(), recommend.getHlsHdUrl(), recommend.getMp4SdUrl()});
                    bean.setHasVideo(true);
                }
                bean.setProductId(recommend.getProductId());
                bean.setRecommendId(recommend.getRecommendId());
                bean.setStockCode(recommend.getStockCode());
                bean.setStockName(recommend.getStockName());
                StockDetailActivity.start(NiuGuClassBuyActivity.this, bean);
            }
        });
    }

    /**
     * Read from the "login" preferences in onCreate and sent with both requests and to the course
     * video screen.
     */
    private String accessToken;

    /**
     * Stays 0 until showLiveInfo sees a live course; the live-layout click passes whatever value
     * it holds.
     */
    private int courseId;

    private List<StockRecommendBean.DataBean.RecommendsBean> recommendList = new ArrayList<>();

    /**
     * The two requests run in parallel and may finish in either order; each one touches only its
     * own part of the screen.
     */
    private void loadData() {
        // 获取断线推荐数据
        OkGo.get(ApiUrls.recommendsListUrl + productId)
                .headers("accessToken", accessToken)
                .params("page", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // The expired-token check runs on every successful response before the
                        // body is parsed.
                        SessionUtils.handleTokenExpired(NiuGuClassBuyActivity.this, data);
                        handleRecommendJson(data);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShortToast(NiuGuClassBuyActivity.this, "示例应用开小差了~~~");
                    }
                });
        // 获取直播数据
        OkGo.get(ApiUrls.courseSchedulesLatestUrl)
                .headers("accessToken", accessToken)
                .params("category", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        SessionUtils.handleTokenExpired(NiuGuClassBuyActivity.this, data);
                        handleLiveJson(data);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });

    }

    /**
     * Shows the no-live layout if the data is missing or any of the three stream URLs is empty;
     * only a complete set of URLs reaches showLiveInfo.
     */
    private void handleLiveJson(String data) {
        ProductLiveBean productLiveBean = JsonParser.parseJson(data, ProductLiveBean.class);
        ProductLiveBean.DataBean liveData = productLiveBean.getData();
        // 没有完整的直播地址时显示无直播布局
        if (liveData == null || liveData.getLiveUrls() == null || TextUtils.isEmpty(liveData.getLiveUrls().getQcFlvUrl()) || TextUtils.isEmpty(liveData.getLiveUrls().getQcHlsUrl()) || TextUtils.isEmpty(liveData.getLiveUrls().getQcRtmpUrl())) {
            liveLayout.setVisibility(View.GONE);
            stopLiveLayout.setVisibility(View.GONE);
            notLiveLayout.setVisibility(View.VISIBLE);
        }else {
            showLiveInfo(liveData);
        }
    }
    /** 显示直播的相关信息 */
    private void showLiveInfo(ProductLiveBean.DataBean liveData) {
        // Start and end times are compared below with the current time in seconds, so they are
        // treated as seconds since the epoch.
        String zhiboTime = TimeUtils.formatDate(liveData.getStartTime());
        String startTime = TimeUtils.formatTime(liveData.getStartTime());
        String endTime = TimeUtils.formatTime(liveData.getEndTime());
        // Example with start 1000 and end 2000: at 2500 the first branch shows the ended layout
        // with the date and "start-end"; at 1500 the second branch shows the live layout. At
        // exactly 1000 or 2000 neither branch runs, and the layouts keep their previous
        // visibility.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        // 不在直播时间内
        if (currentTime > liveData.getEndTime() || currentTime < liveData.getStartTime()) {
            liveLayout.setVisibility(View.GONE);
            stopLiveLayout.setVisibility(View.VISIBLE);
            notLiveLayout.setVisibility(View.GONE);
            yearMonth.setText(zhiboTime);
            preLiveTime.setText(startTime + "-" + endTime);
        }
        //直播中的数据
        if (currentTime > liveData.getStartTime() && currentTime < liveData.getEndTime()) {
            liveLayout.setVisibility(View.VISIBLE);
            stopLiveLayout.setVisibility(View.GONE);
            notLiveLayout.setVisibility(View.GONE);
            liveTime.setText(startTime + "-" + endTime);
            liveTitle.setText(liveData.getTitle());
            //记录课程id, 点击直播时使用
            courseId = liveData.getCourseId();
        }
    }


    private void handleRecommendJson(String data) {
        StockRecommendBean stockRecommendBean = JsonParser.parseJson(data, StockRecommendBean.class);
        StockRecommendBean.DataBean dataBean = stockRecommendBean.getData();
        // A total of 0, or a missing data object, takes the empty-view branch even if a list is
        // present.
        if (dataBean != null && dataBean.getTotalNumber() != 0) {
            recommends = dataBean.getRecommends();
            if (recommendList.size()>0) {
                // The list is cleared and refilled in place rather than replaced, because the
                // adapter and the click handler both hold this instance.
                recommendList.clear();
            }
            recommendList.addAll(recommends);
            // Setting the adapter again makes the RecyclerView redraw from the refilled list, with
            // the header and either the rows or the empty view.
            recyclerView.setAdapter(recommendAdapter);
        } else {
            // 数据是空的
            recommendAdapter.setEmptyView(emptyView);
            recyclerView.setAdapter(recommendAdapter);
        }

    }

    private void initRecyclerView() {
        // Both views are inflated against the RecyclerView's parent so they get its layout params,
        // but they are not attached to it; the adapter places them later.
        emptyView  = getLayoutInflater().inflate(R.layout.empty_view,(ViewGroup) recyclerView.getParent(),false);
        headView = getLayoutInflater().inflate(R.layout.classroom_head_view, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 下面的recyclerView的adapter数据加载
        recommendAdapter = new DuanRecommendAdapter(recommendList);
        // Lets the header stay visible together with the empty view when there are no
        // recommendations.
        recommendAdapter.setHeaderAndEmpty(true);
    }

    private void initHeaderViews() {
        toolbarTitle = (TextView) headView.findViewById(R.id.tv_toolbar);
        barTitle = (TextView) headView.findViewById(R.id.tv_bar);
        backButton = (ImageView) headView.findViewById(R.id.iv_back);
        shareButton = (ImageView) headView.findViewById(R.id.iv_share);
        // Hidden, yet still given the click listener; onClick has no case for it.
        shareButton.setVisibility(View.GONE);
        // 直播布局
        liveLayout = (FrameLayout) headView.findViewById(R.id.ic_current_live);
        liveTime = (TextView) headView.findViewById(R.id.tv_zhibo_time); // 直播时间
        liveTitle = (TextView) headView.findViewById(R.id.tv_zhibo_title); // 直播标题
        // 直播时间 -- 结束的时候的布局
        stopLiveLayout = (FrameLayout) headView.findViewById(R.id.ic_stop_live);
        preLiveTime = (TextView) headView.findViewById(R.id.tv_zhibo_time_pre);//直播时间
        yearMonth = (TextView) headView.findViewById(R.id.tv_zhibo_year_mouth); // 直播年月
        notLiveLayout = (FrameLayout) headView.findViewById(R.id.ic_not_live);
        // Below KitKat the plain bar title is shown; from KitKat on, the toolbar title is used and
        // the immersive style is applied again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            toolbarTitle.setVisibility(View.GONE);
            barTitle.setVisibility(View.VISIBLE);
        } else {
            toolbarTitle.setVisibility(View.VISIBLE);
            barTitle.setVisibility(View.GONE);
            ImmersiveUtils.setImmersive(this);
        }
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        // Adds the header that holds all the views found above, so they scroll with the list.
        recommendAdapter.addHeaderView(headView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ic_current_live:
                // The last argument is true, which requests full-screen mode when opening the
                // course screen.
                VideoCourseDetailActivity.startWithFullScreen(this, courseId, accessToken, true);
                break;
            default:
                break;
        }


    }
}
