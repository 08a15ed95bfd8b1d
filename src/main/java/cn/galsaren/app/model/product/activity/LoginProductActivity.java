/*
 * Lists a bought product's stock recommendations in a list with pull-to-refresh. Opening the
 * screen reads the product id and title from the intent and wires the list. Each refresh sends an
 * authorized GET, and onDataLoaded refills the one shared recommendList that the adapter and the
 * click handler both read. Tapping a row turns that recommendation into a GoToActBean and opens
 * StockDetailActivity.
 */
package cn.galsaren.app.model.product.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.product.GoToActBean;
import cn.galsaren.app.bean.product.StockRecommendBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.adapter.NiuRecommendAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购产品的荐股列表 (短线掘金 / 股海擒牛)
 */
public class LoginProductActivity extends BaseActivity {

    private int productId;
    private SwipeRefreshLayout refreshLayout;
    private ImageView noneImage;
    /**
     * This same instance is passed to the adapter and read by the click handler, so it must be
     * changed in place and never replaced.
     */
    private List<StockRecommendBean.DataBean.RecommendsBean> recommendList = new ArrayList<>();
    private NiuRecommendAdapter recommendAdapter;

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
        showLoading = false;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_teacher_all_opinion);
        // A missing extra gives -1, which is still appended to the request URL.
        productId = getIntent().getIntExtra("productId", -1);
        setTitle(getIntent().getStringExtra("GroupName"));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_teacher_opinion);
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshColors));
        refreshLayout.setOnRefreshListener(this::refresh);
        noneImage = (ImageView) findViewById(R.id.teacher_opinion_none);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_all_teacher_opinion);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new NiuRecommendAdapter(recommendList);
        recyclerView.setAdapter(recommendAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row position indexes recommendList directly, because the adapter shows that
                // same list.
                openRecommend(recommendList.get(position));
            }
        });
        // Posted to the refresh layout's queue, so it runs after initPage returns.
        refreshLayout.post(LoginProductRunnable.create(this));
    }

    void refresh() {
        refreshLayout.setRefreshing(true);
        // The VIP token is read from the "login" preferences on each refresh, so a login that
        // happens later is picked up.
        String accessToken = new com.blankj.utilcode.utils.SPUtils(this, "login").getString("accessTokenVip");
        // The product id is appended to the URL, for example id 12 gives recommendsListUrl
        // followed by "12", and the token travels as the accessToken header.
        com.lzy.okgo.OkGo.get(ApiUrls.recommendsListUrl + productId)
                .headers("accessToken", accessToken)
                .execute(new RequestCallback(StockRecommendBean.DataBean.class, this));
    }

    private void openRecommend(StockRecommendBean.DataBean.RecommendsBean recommend) {
        GoToActBean bean = new GoToActBean();
        // A video exists when any one of the three URLs is non-empty.
        if (TextUtils.isEmpty(recommend.getHlsHdUrl()) && TextUtils.isEmpty(recommend.getMp4SdUrl()) && TextUtils.isEmpty(recommend.getHlsMobileUrl())) {
            bean.setHasVideo(false);
        } else {
            bean.setVideoUrlType(2);
            bean.setVideoTitle(recommend.getTitle());
            // The URL order is mobile HLS, HD HLS and then MP4 SD; this array order must match
            // what the video screen expects.
            bean.setStockVideoUrls(new String[]{recommend.getHlsMobileUrl(), recommend.getHlsHdUrl(), recommend.getMp4SdUrl()});
            bean.setHasVideo(true);
        }
        bean.setProductId(recommend.getProductId());
        bean.setRecommendId(recommend.getRecommendId());
        bean.setStockCode(recommend.getStockCode());
        bean.setStockName(recommend.getStockName());
        StockDetailActivity.start(this, bean);
    }

    @Override
    protected <T> void onDataLoaded(T data) {
        StockRecommendBean.DataBean dataBean = (StockRecommendBean.DataBean) data;
        // The list is cleared first, so a null or empty response shows the empty image and not
        // stale rows.
        recommendList.clear();
        if (dataBean != null && dataBean.getRecommends() != null) {
            recommendList.addAll(dataBean.getRecommends());
        }
        noneImage.setVisibility(recommendList.isEmpty() ? View.VISIBLE : View.GONE);
        // Hands over the same list object the adapter already holds, so the adapter redraws with
        // the refilled contents.
        recommendAdapter.setNewData(recommendList);
    }

    @Override
    protected void onReload() {
        refresh();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onDataError() {
        // On error the spinner stops and the last list stays on screen.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }
}
