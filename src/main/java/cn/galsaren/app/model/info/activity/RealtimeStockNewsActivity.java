/*
 * Shows one list of flash news that refreshes on pull and never pages. initPage builds an empty
 * adapter and starts one refresh after layout. Each refresh sends a GET, and onDataLoaded flattens
 * the grouped results into one list that replaces the adapter's data. On an error, onDataError
 * stops the refresh indicator, and onReload starts a new refresh.
 */
package cn.galsaren.app.model.info.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.info.InfoCJKXBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.info.adapter.StockNewsAdapter;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * 7x24快讯：按时间排列的财经快讯
 */
public class RealtimeStockNewsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout;
    private StockNewsAdapter adapter;

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
        setTitle(getIntent().getStringExtra("columns_name"));
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_info);
        showLoading = false;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.info_RV);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.info_SRL);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty, and only onDataLoaded fills it.
        adapter = new StockNewsAdapter(new ArrayList<InfoCJKXBean.DataBean.ResultsBean.ArticlesBean>());
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        // Posting runs beginRefreshing after the layout is attached, so the first refresh does not
        // start before the views exist.
        refreshLayout.post(refreshLayout::beginRefreshing);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The request has no paging parameters, so every refresh fetches the whole list again; the
        // callback is given the type that onDataLoaded casts to.
        OkGo.get(ApiUrls.articlesCjkxAssemblageUrl)
                .execute(new RequestCallback<>(InfoCJKXBean.DataBean.class));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is refused on every call, because all the articles come from a single refresh.
        return false;
    }

    @Override
    protected <T> void onDataLoaded(T data) {
        InfoCJKXBean.DataBean dataBean = (InfoCJKXBean.DataBean) data;
        // A null body or null results keeps the list already shown.
        if (dataBean == null || dataBean.getResults() == null) {
            return;
        }
        List<InfoCJKXBean.DataBean.ResultsBean.ArticlesBean> articles = new ArrayList<>();
        // Groups are joined in order: results holding 3 and then 2 articles become one list of 5,
        // with the first group's articles first.
        for (InfoCJKXBean.DataBean.ResultsBean results : dataBean.getResults()) {
            articles.addAll(results.getArticles());
        }
        // setNewData replaces the data instead of appending, so only the latest response is shown.
        adapter.setNewData(articles);
    }

    @Override
    protected void onDataError() {
        refreshLayout.endRefreshing();
    }

    @Override
    protected void onReload() {
        refreshLayout.beginRefreshing();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onNetworkError() {

    }

    @Override
    protected void onRequestStart() {

    }
}
