/*
 * Shows the article timeline, with nothing appended to its URL, in a pull-to-refresh list paged
 * ten items at a time. After initialization a refresh is posted, and each request fetches the
 * current page. Its success callback replaces the list on page 1 or appends to it later, while the
 * finish callback stops the spinner and re-enables load-more. Load-more from the adapter posts a
 * task that either ends paging once loadedCount reaches totalCount or requests the next page.
 * getInstance hands out one static instance, which onDestroy clears.
 */
package cn.galsaren.app.model.info.fragment;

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
import cn.galsaren.app.bean.info.InfoCJKXBeanTwo;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.info.adapter.ExpandableArticleAdapter;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoCJKXFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.info_RV)
    RecyclerView mDataRv;
    @BindView(R.id.info_SRL)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.tv_info_recommend_count)
    TextView mRecommendCountTv;
    private InfoCJKXBeanTwo.DataBean data3;
    // 文章总条数
    private int totalCount;
    private List<InfoCJKXBeanTwo.DataBean.ArticlesBean> articles;
    /**
     * The adapter's data list; cleared and refilled on every page-1 response.
     */
    private List<InfoCJKXBeanTwo.DataBean.ArticlesBean> items = new ArrayList<>();
    /**
     * Holds at most the first five articles of the latest response.
     */
    private List<InfoCJKXBeanTwo.DataBean.ArticlesBean> firstPageItems = new ArrayList<>();
    ExpandableArticleAdapter adapter;
    private int page = 1;
    private int loadedCount;//当前已加载条数
    /**
     * Returned by getInstance and set back to null in onDestroy, so the next call creates a new
     * fragment.
     */
    private static InfoCJKXFragment instance;

    /**
     * Stays false until beginRefresh or onLoadMoreRequested runs; while false, pull-to-refresh
     * sends no request.
     */
    private boolean needReload = false;
    private View rootView;

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_info, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public static InfoCJKXFragment getInstance() {
        if (instance == null) {
            instance = new InfoCJKXFragment();
        }
        return instance;
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        // The adapter must exist before the posted refresh, because its callbacks call the
        // adapter.
        initRecyclerView();
        initRefresh();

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
        // The adapter is attached to the RecyclerView only when a page-1 response arrives.
        adapter = new ExpandableArticleAdapter(R.layout.item_info_flash_new,items);
        adapter.setOnLoadMoreListener(this);

    }

    private void initRefresh() {
        mRefreshLayout.post(InfoCJKXRefreshTask.create(this));
    }

    final void beginRefresh() {
        mRefreshLayout.beginRefreshing();
        needReload = true;
        requestArticles();
    }

    /**
     * Every request asks for 10 items of the shared current page.
     */
    private void requestArticles() {
        com.lzy.okgo.request.GetRequest getRequest = (com.lzy.okgo.request.GetRequest)
                com.lzy.okgo.OkGo.get(ApiUrls.articlesTimelineUrl + "")
                .params("page", page + "")
                .params("limit", 10);
        getRequest.execute(new LazyCallback<InfoCJKXBeanTwo.DataBean>(InfoCJKXBeanTwo.DataBean.class) {
            @Override
            protected void onSuccess(InfoCJKXBeanTwo.DataBean data) {
                onArticlesLoaded(data);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                onRequestFinished();
            }

            @Override
            protected void onError() {
                super.onError();
                // Rolls a failed load-more back so the same page is asked for next time; page 1 is
                // never decremented.
                if (page > 1) page--;
                adapter.loadMoreFail();
            }
        });
    }

    final void onRequestFinished() {
        mRefreshLayout.endRefreshing();
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
    }

    private void onArticlesLoaded(InfoCJKXBeanTwo.DataBean dataBean) {
        mRefreshLayout.endRefreshing();
        data3 = dataBean;
        if (data3 != null) {
            totalCount = data3.getTotalCount();
            articles = data3.getArticles();
            firstPageItems.clear();
            if (articles.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    firstPageItems.add(articles.get(i));
                }
            } else {
                firstPageItems.addAll(articles);
            }
            // Page 1 replaces items and re-attaches the adapter, and later pages append and mark
            // load-more complete. After pages 1 and 2 of 10 items each, loadedCount is 20.
            if (page == 1) {
                items.clear();
                items.addAll(articles);
                adapter.setNewData(items);
                mDataRv.setAdapter(adapter);
                loadedCount = adapter.getData().size();
            } else {
                adapter.addData(articles);
                loadedCount = adapter.getData().size();
                adapter.loadMoreComplete();
            }

        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1, but only once needReload has been set.
        mRefreshLayout.beginRefreshing();
        if (needReload) {
            page = 1;
            requestArticles();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        needReload = true;
        mRefreshLayout.endRefreshing();
        mDataRv.post(InfoCJKXLoadMoreTask.create(this));
    }

    final void loadMoreOrEnd() {
        // With totalCount 25 and loadedCount 20, page 3 is requested; when its 5 items arrive
        // loadedCount becomes 25 and the next load-more ends paging.
        if (loadedCount >= totalCount) {
            adapter.loadMoreEnd();
        } else {
            page++;
            requestArticles();
        }
    }

    @Override
    protected void onReload() {
        // Requests the current page, because page is not reset here.
        requestArticles();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so getInstance does not return a destroyed fragment.
        instance = null;
    }


}
