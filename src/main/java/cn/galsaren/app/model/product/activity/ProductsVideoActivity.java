/*
 * Lists the video course schedules of one category, given by the "videoStyle" extra, which also
 * selects the title for "dkx", "tzxt" or "tzyf". loadVideoList fetches the schedules with the VIP
 * token, and onDataLoaded filters them into displayList for ProductVideoAdapter. Tapping a row
 * opens VideoCourseDetailActivity with that course id and the same token.
 */
package cn.galsaren.app.model.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.product.ProductVideoBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.adapter.ProductVideoAdapter;
import cn.galsaren.app.model.video.activity.VideoCourseDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示三个视频页面的Activity
 */
public class ProductsVideoActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Raw server list; only displayList is shown and clicked.
     */
    private List<ProductVideoBean.DataBean.CourseSchedulesBean> courseSchedules;
    private List<ProductVideoBean.DataBean.CourseSchedulesBean> displayList = new ArrayList<>();
    private ProductVideoAdapter videoAdapter;
    private com.blankj.utilcode.utils.SPUtils loginCache;
    /**
     * Kept in a field because the click handler passes it on to the detail screen.
     */
    private String accessToken;
    private String videoStyle;
    private ImageView noneImage;

    public static void start(Context context, String videoStyle) {
        Intent intent = new Intent(context, ProductsVideoActivity.class);
        intent.putExtra("videoStyle", videoStyle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_video);
        loginCache = new com.blankj.utilcode.utils.SPUtils(this, "login");

        // initViews looks up recyclerView, which initItemClickListener needs for its listener, so
        // it must run first.
        initViews();
        initItemClickListener();
        loadVideoList();
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {

    }

    private void initItemClickListener() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (videoAdapter == null) {
                    com.orhanobut.logger.Logger.d(TAG, "mInfoPicFinance2Adapter为空");
                } else {
                    // Positions index displayList, the list the adapter was given.
                    VideoCourseDetailActivity.start(activity, displayList.get(position).getCourseId(), accessToken);
                }
            }
        });
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_product_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        noneImage = (ImageView) findViewById(R.id.iv_product_video_none);
        // The adapter's real data is supplied later through setNewData in onDataLoaded.
        videoAdapter = new ProductVideoAdapter(courseSchedules);
    }

    private void loadVideoList() {
        videoStyle = getIntent().getStringExtra("videoStyle");
        // Any other videoStyle value leaves the title unset, but the request still goes out with
        // that category.
        loadCategoryTitle();
        accessToken = loginCache.getString("accessTokenVip");

        com.lzy.okgo.OkGo.get(ApiUrls.courseSchedulesUrl).headers("accessToken", accessToken).params("category", videoStyle).execute(new RequestCallback(ProductVideoBean.DataBean.class, activity));
    }

    @Override
    protected <T> void onDataLoaded(T data) {
        // The current time in seconds, used as the cut-off for each entry's end time.
        final long now = System.currentTimeMillis() / 1000;
        ProductVideoBean.DataBean dataBean = (ProductVideoBean.DataBean) data;
        if (dataBean != null) {
            courseSchedules = dataBean.getCourseSchedules();
            if (courseSchedules == null) { //课程列表为空
                noneImage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                if (courseSchedules.size() == 0) {  //课程列表没有条目
                    noneImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // Visibility is decided before filtering. If every entry is filtered out, the
                    // list is shown empty and the "none" image stays hidden.
                    noneImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    //将回播结束时间大于当前时间 且不存在播放链接 或 存在播放链接的条目 展示
                    for (int i = 0; i < courseSchedules.size(); i++) {

                        //有播放链接 展示该条目
                        if (!TextUtils.isEmpty(courseSchedules.get(i).getVideoUrls().getHlsMobileUrl())) {
                            displayList.add(courseSchedules.get(i));
                        } else {
                            // Without a URL, an entry is dropped only when its end time is already
                            // past. Example: with now = 1000, an end time of 900 is hidden, while
                            // 1000 or later is shown.
                            if (courseSchedules.get(i).getEndTime() < now) {
                                //无播放链接 且结束时间小于当前时间 不展示该条目
                            } else {
                                displayList.add(courseSchedules.get(i));
                            }
                        }
                    }

                    videoAdapter.setNewData(displayList);
                    recyclerView.setAdapter(videoAdapter);
                }
            }
        }
    }

    private void loadCategoryTitle() {
        if (TextUtils.equals("dkx", videoStyle)) {
            setTitle("大咖秀");
        } else if (TextUtils.equals("tzxt", videoStyle)) {
            setTitle("投资学堂");
        } else if (TextUtils.equals("tzyf", videoStyle)) {
            setTitle("投资有方");
        }
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }
}
