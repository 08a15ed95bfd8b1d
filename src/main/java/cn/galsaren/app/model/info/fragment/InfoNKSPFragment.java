/*
 * Shows a paged list of guide videos in a pull-to-refresh RecyclerView, fetching ten videos per
 * page from the video timeline endpoint. Once the lazy fragment is initialized, it sets up the
 * list and posts a first refresh. Every request goes through requestVideos, which uses the shared
 * page counter to choose between replacing the list (page 1) and appending to it. The adapter's
 * load-more callback advances page until the loaded count reaches the server's total, and a failed
 * request steps page back so that page is asked for again. One instance is cached for getInstance
 * and dropped in onDestroy.
 */
package cn.galsaren.app.model.info.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galsaren.app.R;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.info.InfoNKSPBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.info.adapter.VideoCardAdapter;
import cn.galsaren.app.model.video.activity.CoursePracticePlayActivity;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>导学视频</b>
 */
public class InfoNKSPFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.info_RV)
    RecyclerView mDataRv;
    @BindView(R.id.info_SRL)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.tv_info_recommend_count)
    TextView mRecommendCountTv;

    /**
     * Cached instance handed out by getInstance; onDestroy nulls it so the next call builds a
     * fresh fragment.
     */
    private static InfoNKSPFragment instance;

    private View rootView;
    /**
     * Latest response body, replaced on each successful request.
     */
    InfoNKSPBean.DataBean dataBean;
    VideoCardAdapter adapter;
    /**
     * Backing list given to the adapter; the click handler reads videos from it by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    List<InfoNKSPBean.DataBean.VideosBean> videoBeans = new ArrayList<>();
    /**
     * Holds at most the first five videos of the latest response and is rebuilt on every success.
     */
    List<InfoNKSPBean.DataBean.VideosBean> previewVideos = new ArrayList<>();
    List<InfoNKSPBean.DataBean.VideosBean> videos;

    /**
     * loadedCount is the adapter's item count after the last success and totalCount is the
     * server's total; loadMore stops paging once loadedCount reaches totalCount.
     */
    int loadedCount;
    int totalCount;
    /**
     * One-based page number sent with each request; it is reset to 1 on refresh, raised by
     * loadMore and lowered again on error.
     */
    int page = 1;

    private boolean isLoadingMore = false;

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_info, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Lazily creates the single cached instance and returns the same one until onDestroy clears
     * it.
     */
    public static InfoNKSPFragment getInstance() {
        if (instance == null) {
            instance = new InfoNKSPFragment();
        }
        return instance;
    }

    /**
     * The order matters: the adapter and listeners must exist before startAutoRefresh, because the
     * request callbacks use adapter without a null check.
     */
    @Override
    protected void markInitialized() {
        super.markInitialized();

        initRecyclerView();

        startAutoRefresh();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }


    private void initRecyclerView() {
        mRefreshLayout.setRefreshViewHolder(new RefreshViewHolder(activity, false));
        mDataRv.setLayoutManager(new LinearLayoutManager(activity));
        mDataRv.setHasFixedSize(true);
        mRefreshLayout.setDelegate(this);
        // The adapter is created here but is only attached to the RecyclerView when the first page
        // arrives in requestVideos.
        adapter = new VideoCardAdapter(R.layout.item_info_nksp, videoBeans);
        adapter.setOnLoadMoreListener(this);
        initItemClickListener();
    }

    private void initItemClickListener(){
        //Item 的点击事件
        mDataRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (videoBeans == null) {
                    Logger.d(TAG, "myVideoBeans为空");
                    return;
                }else {
                    // Opens the player for the tapped video, passing its video info id and a fixed
                    // call name.
                    Intent intent = new Intent(activity, CoursePracticePlayActivity.class);
                    intent.putExtra("video_detail_id", videoBeans.get(position).getVideoinfoId());
                    intent.putExtra("info_video_callname", "cdw");
                    activity.startActivity(intent);
                }
            }
        });

    }

    private void startAutoRefresh() {
        // Posting queues the refresh on the view's thread instead of running it during
        // initialization.
        mRefreshLayout.post(() -> refreshData());
    }

    /**
     * 让存放导学视频的RecyclerView自动进入刷新状态并请求数据
     */
    final void refreshData() {
        mRefreshLayout.beginRefreshing();
        // onBGARefreshLayoutBeginRefreshing only reloads page 1 while this flag is set, and nothing in this class
        // clears it.
        isLoadingMore = true;
        requestVideos();
    }

    private void requestVideos() {
        // Example: with page at 3 the query sends page=3 and limit=10.
        OkGo.<InfoNKSPBean.DataBean>get(ApiUrls.videosTimelineNoGroupUrl)
                .params("page", page + "")
                .params("limit", 10)
                .execute(new LazyCallback<InfoNKSPBean.DataBean>(InfoNKSPBean.DataBean.class) {
                    @Override
                    protected void onSuccess(InfoNKSPBean.DataBean bean) {
                        mRefreshLayout.endRefreshing();
                        dataBean = bean;
                        if (dataBean != null) {

                            totalCount = dataBean.getTotalCount();
                            videos = dataBean.getVideos();
                            previewVideos.clear();
                            if (videos.size()>5) {
                                for (int i = 0; i < 5; i++) {
                                    previewVideos.add(videos.get(i));
                                }
                            } else {
                                previewVideos.addAll(videos);
                            }
                            // Page 1 replaces the list and attaches the adapter, while later pages
                            // are appended and the load-more step is marked complete. Example:
                            // with totalCount 23, loadedCount goes 10, 20, 23, and after that
                            // loadMore calls loadMoreEnd.
                            if (page == 1) {
                                videoBeans.clear();
                                videoBeans.addAll(videos);
                                adapter.setNewData(videoBeans);
                                mDataRv.setAdapter(adapter);
                                loadedCount = adapter.getData().size();
                            } else {
                                adapter.addData(videos);
                                loadedCount = adapter.getData().size();
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Clears the refresh indicator and re-enables load-more when the request
                        // finishes.
                        mRefreshLayout.endRefreshing();
                        if (adapter != null) {
                            adapter.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        // Undoes the increment made by loadMore so the failed page is requested
                        // again; page never drops below 1.
                        if (page > 1) page--;
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoadMoreRequested() {
        isLoadingMore = true;
        mRefreshLayout.endRefreshing();
        mDataRv.post(() -> loadMore());
    }

    final void loadMore() {
        // When every item is loaded, the adapter shows its end state and no request is made.
        if (loadedCount >= totalCount) {
            adapter.loadMoreEnd();
        } else {
            page++;
            requestVideos();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-refresh restarts from page 1, but only after isLoadingMore has been set by
        // refreshData or onLoadMoreRequested.
        mRefreshLayout.beginRefreshing();
        if (isLoadingMore) {
            page = 1;
            requestVideos();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    protected void onReload() {
        requestVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
