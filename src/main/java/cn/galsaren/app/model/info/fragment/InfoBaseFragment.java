/*
 * Shows a category's article timeline in a pull-to-refresh list, with recommended articles placed
 * ahead of the first page. Once the lazy fragment is initialized a refresh is posted. The refresh
 * first fetches recommendations for the category and converts them into timeline article beans,
 * then requests the current timeline page. Page 1 replaces the list with recommendations followed
 * by timeline items, and later pages from the adapter's load-more callback are appended. After
 * each timeline request a banner shows the recommendation count and a handler hides it three
 * seconds later; page, loadedCount and totalCount are shared by the callbacks and the load-more
 * check.
 */
package cn.galsaren.app.model.info.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galsaren.app.R;
import cn.galsaren.app.base.LazyFragment;
import cn.galsaren.app.bean.info.ArticlesAndVideosBean;
import cn.galsaren.app.bean.info.HomeInfoColumnsBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.info.activity.ConsultDetailActivity;
import cn.galsaren.app.model.info.adapter.ArticleImageAdapter;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class InfoBaseFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener {

   @BindView(R.id.info_RV)
    RecyclerView mDataRv;
    @BindView(R.id.info_SRL)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.tv_info_recommend_count)
    TextView mRecommendCountTv;
    /**
     * Appended to the timeline URL path and sent as categoryNameEn; stays null if the fragment has
     * no arguments.
     */
    private String category;
    private List<HomeInfoColumnsBean.DataBean.ArticlesBean> articles;
    private HomeInfoColumnsBean.DataBean data2;
    /**
     * Handed to the adapter as its data; on page 1 it holds the recommendations first, then the
     * timeline items.
     */
    private List<HomeInfoColumnsBean.DataBean.ArticlesBean> articleList = new ArrayList<>();
    /**
     * Rebuilt from each non-null recommendation response; its size is subtracted from loadedCount
     * in loadMoreOrEnd because these items are not part of the timeline total.
     */
    private List<HomeInfoColumnsBean.DataBean.ArticlesBean> recommendArticles = new ArrayList<>();
    private List<HomeInfoColumnsBean.DataBean.ArticlesBean> headArticles = new ArrayList<>();
    ArticleImageAdapter adapter;
    /**
     * 1-based timeline page: incremented before a load-more request, decremented again when that
     * request fails, and reset to 1 on pull-to-refresh.
     */
    private int page = 1;
    private int totalCount;
    /**
     * Set only when a recommendation list is non-empty, so an empty response leaves the previous
     * count in place.
     */
    private int recommendCount;
    /**
     * Adapter item count after the last successful page, recommendations included.
     */
    private int loadedCount;
    private Handler handler;
    /**
     * Stays false until beginRefresh or onLoadMoreRequested runs; while false, pull-to-refresh
     * only shows the spinner and sends no request.
     */
    private boolean needReload = false;


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Bundle arguments = getArguments();
        // 获取截面类别
        if (arguments != null) {
            // When arguments exist, a missing or empty value becomes "" rather than null.
            category = TextUtils.isEmpty(arguments.getString("category")) ? "" : arguments.getString("category");
        }
        // 刷新适配器
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent, so no parent's layout params are applied to the root;
        // ButterKnife then binds the three annotated views from this tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_info,null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        Bundle arguments = getArguments();
        // 获取截面类别
        if (arguments != null) {
            category = TextUtils.isEmpty(arguments.getString("category")) ? "" : arguments.getString("category");
        }
        // The handler and RecyclerView must exist before the posted refresh, because its callbacks
        // use the adapter, the banner and the handler.
        initHandler();
        initRecyclerView();
        startRefresh();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 is the delayed hide that showRecommendCount schedules.
                if (msg.what == 1) {
                    mRecommendCountTv.setVisibility(View.GONE);
                }
            }
        };
    }

    private void initRecyclerView() {
        mRefreshLayout.setRefreshViewHolder(new RefreshViewHolder(activity, false));
        mDataRv.setLayoutManager(new LinearLayoutManager(activity));
        mDataRv.setHasFixedSize(true);
        mRefreshLayout.setDelegate(this);
        // The adapter is attached to the RecyclerView only in onColumnLoaded on page 1, so nothing
        // is shown before the first timeline response.
        adapter = new ArticleImageAdapter(articleList);
        adapter.setOnLoadMoreListener(this, mDataRv);
        setItemClickListener();
    }

    private void setItemClickListener() {
        mDataRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (articleList == null) {
                    com.orhanobut.logger.Logger.d(TAG, "mMyArticlesBeen为空");
                } else {
                    Intent intent = new Intent(activity, ConsultDetailActivity.class);
                    // The click position is used as an index into articleList, so that list must
                    // stay in step with the rows the adapter shows.
                    intent.putExtra("info_detail_id", articleList.get(position).getArticleId());
                    intent.putExtra("info_detail_title", articleList.get(position).getTitle());
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void startRefresh() {
        // post queues the task on the UI thread to run once the layout is attached, rather than
        // refreshing during initialization.
        mRefreshLayout.post(InfoBaseRefreshTask.create(this));
    }

    /**
     * Shows the spinner, allows later pull-to-refresh reloads, and starts the
     * recommendation-then-timeline chain for the current page.
     */
    final void beginRefresh() {
        mRefreshLayout.beginRefreshing();
        needReload = true;
        loadRecommendArticles();
    }

    /**
     * First step of every reload: the timeline page is requested only from this request's success
     * callback, so if it does not succeed, no timeline request follows.
     */
    protected void loadRecommendArticles() {
        com.lzy.okgo.request.GetRequest getRequest = (com.lzy.okgo.request.GetRequest)
                com.lzy.okgo.OkGo.get(ApiUrls.articlesAndVideosRecommendUrl).params("categoryNameEn", category);

        getRequest.execute(new LazyCallback<ArticlesAndVideosBean.DataBean>(ArticlesAndVideosBean.DataBean.class) {
            @Override
            protected void onSuccess(ArticlesAndVideosBean.DataBean data) {
                onArticlesLoaded(data);
            }
        });
    }

    /**
     * A null response or null list keeps the previous recommendations, and an empty list clears
     * them; in every case the timeline page is requested next.
     */
    private void onArticlesLoaded(ArticlesAndVideosBean.DataBean dataBean) {
        if (dataBean != null && dataBean.getLists() != null) {
            recommendArticles.clear();
            if (dataBean.getLists().size() > 0) {
                buildRecommendArticles(dataBean);
            }
        }
        requestPage();
    }

    private void buildRecommendArticles(ArticlesAndVideosBean.DataBean dataBean) {
        // Each recommended item is copied field by field into a timeline bean so both kinds share
        // one adapter; missing text fields become "" and the recommend time is the local clock at
        // conversion.
        recommendCount = dataBean.getLists().size();
        for (int i = 0; i < dataBean.getLists().size(); i++) {
            HomeInfoColumnsBean.DataBean.ArticlesBean articlesBean = new HomeInfoColumnsBean.DataBean.ArticlesBean();
            articlesBean.setArticleId(dataBean.getLists().get(i).getInfoId());
            articlesBean.setPublicTime(dataBean.getLists().get(i).getPublicTime());
            articlesBean.setRecommendFlag(dataBean.getLists().get(i).getRecommendFlag());
            articlesBean.setArticleImageUrl(TextUtils.isEmpty(dataBean.getLists().get(i).getCoverImageUrl()) ? "" : dataBean.getLists().get(i).getCoverImageUrl());
            articlesBean.setArticleMobileImageUrl((TextUtils.isEmpty(dataBean.getLists().get(i).getCoverMobileImageUrl()) ? "" : dataBean.getLists().get(i).getCoverMobileImageUrl()));
            articlesBean.setCategoryName(TextUtils.isEmpty(dataBean.getLists().get(i).getCategoryName()) ? "" : dataBean.getLists().get(i).getCategoryName());
            articlesBean.setPresentation(TextUtils.isEmpty(dataBean.getLists().get(i).getPresentation()) ? "" : dataBean.getLists().get(i).getPresentation());
            articlesBean.setTitle(TextUtils.isEmpty(dataBean.getLists().get(i).getTitle()) ? "" : dataBean.getLists().get(i).getTitle());
            articlesBean.setRecommendTime(System.currentTimeMillis());
            recommendArticles.add(articlesBean);
        }
    }

    /**
     * Requests 10 items of the current page, with the category appended directly to the timeline
     * URL.
     */
    private void requestPage() {
        com.lzy.okgo.request.GetRequest getRequest = (com.lzy.okgo.request.GetRequest)
                com.lzy.okgo.OkGo.get(ApiUrls.articlesTimelineUrl + category)
                .params("page", page + "")
                .params("limit", 10);
        getRequest.execute(new LazyCallback<HomeInfoColumnsBean.DataBean>(HomeInfoColumnsBean.DataBean.class) {
            @Override
            protected void onSuccess(HomeInfoColumnsBean.DataBean data) {
                onColumnLoaded(data);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The banner and spinner logic runs from onFinish rather than onSuccess.
                showRecommendCount();
            }

            @Override
            protected void onError() {
                super.onError();
                // A failed load-more rolls page back so the next attempt asks for the same page:
                // page 3 fails and returns to 2, and the next load-more raises it to 3 again. Page
                // 1 is never decremented.
                if (page > 1) page--;
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * 刷新控件停止刷新，“成功为您推荐n”信息显示
     */
    final void showRecommendCount() {
        mRefreshLayout.endRefreshing();
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
        }
        // The banner appears only for page 1 with at least one recommendation; with 4 it reads "
        // 成功为您推荐4". Any pending hide is removed first so the three-second timer restarts from this
        // display.
        if (page == 1 && recommendCount >= 1) {
            mRecommendCountTv.setText(" 成功为您推荐" + recommendCount + "");
            mRecommendCountTv.setVisibility(View.VISIBLE);
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }


    /**
     * Page 1 rebuilds articleList as recommendations plus this page and re-attaches the adapter;
     * later pages are appended and load-more is marked complete. With 3 recommendations and 10
     * items, page 1 leaves loadedCount at 13. headArticles gets at most the first five articles of
     * each response.
     */
    private void onColumnLoaded(HomeInfoColumnsBean.DataBean dataBean) {
        mRefreshLayout.endRefreshing();
        data2 = dataBean;
        if (data2 != null) {
            totalCount = data2.getTotalCount();
            articles = data2.getArticles();
            headArticles.clear();
            if (articles.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    headArticles.add(articles.get(i));
                }
            } else {
                headArticles.addAll(articles);
            }
            if (page == 1) {
                articleList.clear();
                // 推荐文章集合不为空，且至少有一条文章
                if (recommendArticles != null && recommendArticles.size() > 0) {
                    articleList.addAll(recommendArticles);
                }
                articleList.addAll(articles);
                adapter.setNewData(articleList);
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
        // Pull-to-refresh goes back to page 1 and reloads both lists, but only after needReload
        // has been set.
        mRefreshLayout.beginRefreshing();
        if (needReload) {
            page = 1;
            loadRecommendArticles();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves paging to the adapter's RequestLoadMoreListener instead of the
        // refresh layout.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Stops any pull spinner and posts the paging check to the RecyclerView instead of
        // requesting directly.
        needReload = true;
        mRefreshLayout.endRefreshing();
        mDataRv.post(InfoBaseLoadMoreTask.create(this));
    }

    final void loadMoreOrEnd() {
        // totalCount covers only timeline items, so recommendations are subtracted first. With 3
        // recommendations and two pages of 10, loadedCount is 23 and 23 - 3 = 20: paging ends if
        // totalCount is 20, and page 3 is requested if it is 35.
        if (loadedCount - recommendArticles.size() >= totalCount) {
            adapter.loadMoreEnd();
        } else {
            page++;
            requestPage();
        }
    }

    @Override
    protected void onReload() {
        // Reloads starting from the current page, because page is not reset here.
        loadRecommendArticles();
    }

}
