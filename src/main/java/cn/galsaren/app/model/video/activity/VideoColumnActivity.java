/*
 * Lists the videos of one column as a paged, single-column list. The column key comes from the
 * "info_video_callname" extra and is appended to the timeline URL, with the page number sent as a
 * parameter. Pull-to-refresh reloads page 1; reaching the end of the list triggers the adapter's
 * load-more, which requests the next page. isRefreshing decides whether a result replaces the list
 * or is added to it. The page number goes up before each request and is rolled back on an empty
 * result or a failed load-more. The adapter is created on the first non-empty result, and tapping
 * an item opens CoursePracticePlayActivity.
 */
package cn.galsaren.app.model.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.video.VideoColumnsBean;
import cn.galsaren.app.model.video.adapter.KnowledgeColumnAdapter;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级课列表
 */

public class VideoColumnActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener {


    private VideoColumnsBean.DataBean columnData;
    private KnowledgeColumnAdapter adapter;
    private List<VideoColumnsBean.DataBean.VideosBean> videos;
    /**
     * Starts at 0; the first request always sets it to 1.
     */
    private int page = 0;//默认的页
    private boolean isRefreshing = true;//是否刷新
    private RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge_column);
        initViews();
        loadFirstPage();
    }

    /**
     * 请求当前页的栏目视频列表
     */
    private void loadColumnVideos() {
        // A refresh always asks for page 1, and load-more asks for the next page; for example 1
        // becomes 2, and an empty page 2 rolls back to 1.
        if (isRefreshing) {
            page = 1;
        } else {
            page++;
        }
        com.lzy.okgo.OkGo.get(ApiUrls.videosTimelineUrl + getIntent().getStringExtra("info_video_callname"))
                .params("page", "" + page)
                .execute(new RequestCallback(VideoColumnsBean.DataBean.class));
    }

    private void loadFirstPage() {
        // Load-more is switched off while a refresh is under way.
        if (adapter != null) {
            adapter.setEnableLoadMore(false);
        }
        // 默认是刷新
        isRefreshing = true;
        loadColumnVideos();
    }

    private void initViews() {
        showLoading = false;

        recyclerView = (RecyclerView) findViewById(R.id.video_column_RV);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.video_column_bga_rl);

        // A grid with a span of 1 gives one item per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        videos = new ArrayList<>();
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
        String name = getIntent().getStringExtra("columns_name");
        // Falls back to a fixed title when the extra is null or empty.
        setTitle(TextUtils.isEmpty(name) ? "栏目名称" : name);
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
        // Stops the pull-to-refresh indicator and lets load-more run again.
        refreshLayout.endRefreshing();
        if (adapter != null) {
            // 打开加载更多功能
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {
        // Only a failed load-more rolls the page back and marks the failure; a failed refresh
        // still asks for page 1 next time.
        if (!isRefreshing) {
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * 得到加载的数据列表，如果有数据就开始初始化adapter
     */
    @Override
    protected <T> void onDataLoaded(T datas) {
        columnData = (VideoColumnsBean.DataBean) datas;
        // A null bean or a total of zero counts as no data.
        if (columnData != null && columnData.getTotalNumber() != 0) {
            if (isRefreshing) {
                videos.clear();
            } else {
                adapter.loadMoreComplete();
            }
            videos.addAll(columnData.getVideos());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                // The adapter keeps the same videos list, so later clear and addAll calls followed
                // by notifyDataSetChanged update what it shows.
                adapter = new KnowledgeColumnAdapter(videos);
                adapter.setOnLoadMoreListener(this, recyclerView);
                recyclerView.setAdapter(adapter);

                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(activity, CoursePracticePlayActivity.class);
                        // The extras match what CoursePracticePlayActivity reads for its detail
                        // request.
                        intent.putExtra("video_detail_id", videos.get(position).getVideoinfoId());
                        intent.putExtra("info_video_callname", videos.get(position).getCategoryNameEn());
                        activity.startActivity(intent);
                    }
                });
            }
        } else {
            // Undoes the increment from loadColumnVideos; on load-more, the adapter is also told
            // there are no more pages.
            page--;
            if (!isRefreshing) {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * 继续加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Makes the next result add to the list instead of replacing it.
        isRefreshing = false;
        loadColumnVideos();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadFirstPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves BGA's own load-more unused; the adapter handles paging.
        return false;
    }
}
