/*
 * Shows a paged article list for one column, named by the intent's callName. A refresh resets page
 * to 1 and replaces the adapter's data, while the adapter's load-more callback increments page and
 * appends. Both send the same GET with the page and a limit of 10, and the responses are handled
 * in onDataLoaded. totalCount from the latest response decides when load-more ends, and a failed
 * load-more rolls page back. Tapping an item opens ConsultDetailActivity with the article's id and
 * title and this column's callName.
 */
package cn.galsaren.app.model.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.info.HomeInfoColumnsBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.info.adapter.ArticleImageAdapter;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯栏目文章列表（财经头条、沪深股市、操盘必读、股民学院、公司与行业）
 */
public class NewsColumnActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private BGARefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;
    private String callName; // 栏目英文名
    /**
     * The one-based page number of the most recent request, shared by refresh, load-more and the
     * error rollback.
     */
    private int page = 1;
    /**
     * The total number of articles reported by the last response; it is 0 until the first response
     * arrives.
     */
    private int totalCount;

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
        setTitle(getIntent().getStringExtra("columns_name"));
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_info);
        showLoading = false;
        callName = getIntent().getStringExtra("info_video_callname");
        recyclerView = (RecyclerView) findViewById(R.id.info_RV);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.info_SRL);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        adapter = createAdapter(new ArrayList<HomeInfoColumnsBean.DataBean.ArticlesBean>());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeInfoColumnsBean.DataBean.ArticlesBean article = (HomeInfoColumnsBean.DataBean.ArticlesBean) adapter.getItem(position);
                Intent intent = new Intent(activity, ConsultDetailActivity.class);
                intent.putExtra("info_detail_id", article.getArticleId());
                intent.putExtra("info_detail_title", article.getTitle());
                // Passing callName as the type name is what makes ConsultDetailActivity switch
                // base URL for the "tjcj" column.
                intent.putExtra("info_detail_type_name", callName);
                startActivity(intent);
            }
        });
        // Posted so the refresh starts on a later turn of the main loop, after initPage returns.
        // The first request itself is sent from onBGARefreshLayoutBeginRefreshing.
        refreshLayout.post(refreshTask());
    }

    /**
     * Non-final and package-private, so it can be overridden within this package; the list it is
     * given starts empty.
     */
    BaseQuickAdapter createAdapter(List<HomeInfoColumnsBean.DataBean.ArticlesBean> articles) {
        return new ArticleImageAdapter(articles);
    }

    Runnable refreshTask() {
        return NewsColumnRefreshRunnable.create(this);
    }

    Runnable loadTask() {
        return NewsColumnLoadRunnable.create(this);
    }

    final void refreshColumn() {
        refreshLayout.beginRefreshing();
    }

    final void loadColumn() {
        // Example: with totalCount 23 and 20 items loaded, page goes from 2 to 3 and is requested;
        // once all 23 are shown, loadMoreEnd stops further calls. Before any response totalCount
        // is 0, so load-more ends at once.
        if (adapter.getData().size() >= totalCount) {
            adapter.loadMoreEnd();
        } else {
            // Incremented before the request so that onNetworkError can undo it if the request
            // fails.
            page++;
            requestPage();
        }
    }

    private void requestPage() {
        // onDataLoaded casts its argument to the DataBean class passed here, so the two must
        // match.
        OkGo.get(ApiUrls.articlesTimelineUrl + callName)
                .params("page", page + "")
                .params("limit", 10)
                .execute(new RequestCallback<>(HomeInfoColumnsBean.DataBean.class));
    }

    @Override
    protected <T> void onDataLoaded(T data) {
        HomeInfoColumnsBean.DataBean dataBean = (HomeInfoColumnsBean.DataBean) data;
        // A null result leaves both the list and totalCount unchanged.
        if (dataBean == null) {
            return;
        }
        totalCount = dataBean.getTotalCount();
        // Page 1 means a refresh, so the list is replaced. Later pages are appended, and the
        // load-more footer is told the load finished.
        if (page == 1) {
            adapter.setNewData(dataBean.getArticles());
        } else {
            adapter.addData(dataBean.getArticles());
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every pull-to-refresh restarts paging from the first page.
        page = 1;
        requestPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines the layout's own load-more, because paging is driven by the
        // adapter's onLoadMoreRequested instead.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted so that loadColumn runs after the current RecyclerView callback rather than
        // inside it.
        recyclerView.post(loadTask());
    }

    @Override
    protected void onDataError() {
        refreshLayout.endRefreshing();
    }

    @Override
    protected void onNetworkError() {
        // Only load-more failures roll back. If page 3 fails, page returns to 2, so the next
        // attempt asks for page 3 again; a failure on page 1 changes nothing here.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void onReload() {
        // A reload goes through the same refresh start as the first load.
        refreshColumn();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRequestStart() {

    }
}
