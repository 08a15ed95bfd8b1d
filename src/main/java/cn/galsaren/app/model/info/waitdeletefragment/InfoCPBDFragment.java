/*
 * Shows a paged news list whose first page opens with recommended items, inside a lazily
 * initialized fragment. markInitialized prepares the tip handler, then the list and adapter, then
 * posts beginRefresh. Each refresh is a chain: requestRecommended maps recommendations to
 * ArticlesBean rows and always calls requestArticles next, which replaces the list on page 1 and
 * appends to it afterwards. Adapter load-more moves pageIndex forward through loadNextPage, and
 * onError moves it back. After page 1, a recommendation count tip is shown and hidden three
 * seconds later through hideTipHandler.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

import android.content.Intent;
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
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public class InfoCPBDFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One-based page number sent as "page"; the pull-to-refresh delegate is the only place that
     * resets it to 1.
     */
    int pageIndex = 1;
    /**
     * Becomes true in beginRefresh or onLoadMoreRequested; before that, pull-to-refresh does not
     * trigger a request.
     */
    private boolean refreshRequested;
    /**
     * Adapter row count including recommendations; loadNextPage removes recommendedArticles.size()
     * from it before the end check.
     */
    int loadedCount;
    /**
     * Total article count reported by the most recent timeline response.
     */
    int totalCount;
    HomeInfoColumnsBean.DataBean columnBean;
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> columnArticles;  //当前栏目分页获取的文章列表
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> topArticles = new ArrayList<>();    //栏目文章的前5个
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> recommendedArticles = new ArrayList<>();    //推荐的内容
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> adapterArticles = new ArrayList<>();    //适配器的内容
    ArticleImageAdapter adapter;//适配器

    private View rootView;
    @BindView(R.id.info_RV)
    RecyclerView mDataRv;
    @BindView(R.id.tv_info_recommend_count)
    TextView mRecommendCountTv;
    @BindView(R.id.info_SRL)
    BGARefreshLayout mRefreshLayout;
    /**
     * Item count of the last non-empty recommendation response, shown in the tip after page 1.
     */
    int recommendCount;
    /**
     * Message 1 hides mRecommendCountTv; the handler exists before any request callback can use
     * it.
     */
    Handler hideTipHandler;

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_info, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Refreshes visible rows when the fragment is shown; before markInitialized there is no
     * adapter.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Setup order matters: the request callbacks started by startInitialRefresh touch both
     * hideTipHandler and adapter.
     */
    @Override
    protected void markInitialized() {
        super.markInitialized();
        initHideTipHandler();
        initViews();
        startInitialRefresh();
    }

    private void initHideTipHandler() {
        hideTipHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) mRecommendCountTv.setVisibility(View.GONE);
            }
        };
    }

    private void initViews() {
        mRefreshLayout.setRefreshViewHolder(new RefreshViewHolder(activity, false));
        mDataRv.setLayoutManager(new LinearLayoutManager(activity));
        mDataRv.setHasFixedSize(true);
        mRefreshLayout.setDelegate(this);
        // Backed by adapterArticles, the list that page 1 rebuilds and that click positions index.
        adapter = new ArticleImageAdapter(adapterArticles);
        // Registered without a RecyclerView argument; onLoadMoreRequested is the callback.
        adapter.setOnLoadMoreListener(this);
        initItemClick();
    }

    private void initItemClick() {
        // Starts ConsultDetailActivity with the clicked row's articleId and title, looked up in
        // adapterArticles by position.
        mDataRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapterArticles == null) {
                    com.orhanobut.logger.Logger.d(TAG, "mMyArticlesBeen为空");
                } else {
                    Intent intent = new Intent(activity, ConsultDetailActivity.class);
                    intent.putExtra("info_detail_id", adapterArticles.get(position).getArticleId());
                    intent.putExtra("info_detail_title", adapterArticles.get(position).getTitle());
                    activity.startActivity(intent);
                }
            }
        });
    }

    //滚动刷新的控件，自动的刷新顶部的小菊花
    private void startInitialRefresh() {
        // Runs beginRefresh from the view's queue, after the current layout pass.
        mRefreshLayout.post(() -> beginRefresh());
    }

    /**
     * Starts the spinner and the recommend-then-articles chain. refreshRequested is set after
     * beginRefreshing, so a delegate call made during beginRefreshing still sees false and starts
     * no second request.
     */
    final void beginRefresh() {
        mRefreshLayout.beginRefreshing();
        refreshRequested = true;
        requestRecommended();
    }

    /**
     * @brief 请求推荐内容
     */
    private void requestRecommended() {
        String mUrl;
        mUrl = ApiUrls.articlesAndVideosRecommendUrl;
        com.lzy.okgo.request.GetRequest videoRequest = OkGo.get(mUrl).params
                ("categoryNameEn", "");
        videoRequest.execute(new LazyCallback<ArticlesAndVideosBean.DataBean>
                (ArticlesAndVideosBean.DataBean.class) {
            @Override
            protected void onSuccess(ArticlesAndVideosBean.DataBean articlesAndVideosBean) {
                // With no list in the response, the earlier recommendations are kept and the
                // timeline is still requested.
                if (articlesAndVideosBean == null || articlesAndVideosBean.getLists() == null) {
                    requestArticles();
                    return;
                }
                // An empty list clears recommendations but leaves recommendCount at its old value.
                recommendedArticles.clear();

                if (articlesAndVideosBean.getLists().size() > 0) {
                    recommendCount = articlesAndVideosBean.getLists().size();

                    // Maps each item field by field: infoId becomes articleId, blank or null
                    // strings become "", and recommendTime gets the current time. For example, 2
                    // items become 2 rows at the top of page 1.
                    for (int i = 0; i < articlesAndVideosBean.getLists().size(); i++) {
                        HomeInfoColumnsBean.DataBean.ArticlesBean articlesBean = new HomeInfoColumnsBean.DataBean.ArticlesBean();
                        articlesBean.setArticleId(articlesAndVideosBean.getLists().get
                                (i).getInfoId());
                        articlesBean.setPublicTime(articlesAndVideosBean.getLists().get
                                (i).getPublicTime());
                        articlesBean.setRecommendFlag(articlesAndVideosBean.getLists().get(i).getRecommendFlag());
                        articlesBean.setArticleImageUrl(TextUtils.isEmpty(articlesAndVideosBean.getLists()
                                .get(i).getCoverImageUrl()) ? "" : articlesAndVideosBean.getLists().get(i)
                                .getCoverImageUrl());
                        articlesBean.setArticleMobileImageUrl(TextUtils.isEmpty(articlesAndVideosBean
                                .getLists()
                                .get(i).getCoverMobileImageUrl()) ? "" : articlesAndVideosBean
                                .getLists().get(i)
                                .getCoverMobileImageUrl());
                        articlesBean.setCategoryName(TextUtils.isEmpty(articlesAndVideosBean.getLists()
                                .get(i)
                                .getCategoryName()) ? "" : articlesAndVideosBean.getLists().get(i)
                                .getCategoryName());
                        articlesBean.setPresentation(TextUtils.isEmpty(articlesAndVideosBean.getLists()
                                .get(i)
                                .getPresentation()) ? "" : articlesAndVideosBean.getLists().get(i)
                                .getPresentation());
                        articlesBean.setTitle(TextUtils.isEmpty(articlesAndVideosBean.getLists().get(i)
                                .getTitle()) ? "" : articlesAndVideosBean.getLists().get(i).getTitle());
                        articlesBean.setRecommendTime(System.currentTimeMillis());
                        recommendedArticles.add(articlesBean);
                    }
                }

                // Called after every handled response, so the article request always follows the
                // recommendation request.
                requestArticles();
            }
        });
    }

    /**
     * @brief 资讯列表获取
     */
    final void requestArticles() {
        String mUrl;
        mUrl = ApiUrls.articlesTimelineUrl + "";

        // Requests page pageIndex with a limit of 10.
        com.lzy.okgo.request.GetRequest articlesRequest = OkGo.get(mUrl)
                .params("page", pageIndex + "")
                .params("limit", 10);

        articlesRequest.execute(new LazyCallback<HomeInfoColumnsBean.DataBean>
                (HomeInfoColumnsBean.DataBean.class) {
            @Override
            protected void onSuccess(HomeInfoColumnsBean.DataBean dataBean) {
                mRefreshLayout.endRefreshing();
                columnBean = dataBean;
                // A null body changes nothing in the list; onFinish still runs.
                if (columnBean == null) return;

                totalCount = columnBean.getTotalCount();
                columnArticles = columnBean.getArticles();
                // Keeps up to the first five articles of this page, e.g. 7 articles give 5 and 4
                // give 4.
                topArticles.clear();

                if (columnArticles.size() > 5) {
                    for (int i = 0; i < 5; i++) topArticles.add(columnArticles.get(i));
                } else {
                    topArticles.addAll(columnArticles);
                }

                // On page 1 the list becomes recommendations plus timeline, so 2 + 10 gives
                // loadedCount 12. Later pages are appended and loadMoreComplete re-arms the
                // adapter.
                if (pageIndex == 1) {
                    //刷新
                    adapterArticles.clear();
                    if (recommendedArticles != null && recommendedArticles.size() > 0)
                        adapterArticles.addAll(recommendedArticles);
                    adapterArticles.addAll(columnArticles);
                    adapter.setNewData(adapterArticles);
                    // The adapter is attached only here, so the list stays empty until page 1
                    // arrives.
                    mDataRv.setAdapter(adapter);
                    loadedCount = adapter.getData().size();
                } else {
                    //加载更多
                    adapter.addData(columnArticles);
                    loadedCount = adapter.getData().size();
                    adapter.loadMoreComplete();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mRefreshLayout.endRefreshing();
                if (adapter != null) adapter.setEnableLoadMore(true);
                if (pageIndex == 1 && recommendCount >= 1) {
                    mRecommendCountTv.setText(" 成功为您推荐" + recommendCount + "");
                    mRecommendCountTv.setVisibility(View.VISIBLE);
                    if (hideTipHandler.hasMessages(1)) hideTipHandler.removeMessages(1);
                    hideTipHandler.sendEmptyMessageDelayed(1, 3000);
                }

            }

            @Override
            protected void onError() {
                super.onError();
                // Reverts the page advance so the next load-more retries the same page; page 1 is
                // never lowered.
                if (pageIndex > 1) pageIndex--;
                adapter.loadMoreFail();
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        refreshRequested = true;
        mRefreshLayout.endRefreshing();
        mDataRv.post(() -> loadNextPage());
    }

    /**
     * Stops once the timeline rows reach totalCount. With 2 recommendations and totalCount 20,
     * loadedCount 12 gives 10 < 20, so page 2 is requested. Once loadedCount reaches 22, 22 - 2 =
     * 20 and loadMoreEnd is called.
     */
    final void loadNextPage() {
        if (loadedCount - recommendedArticles.size() >= totalCount) {
            adapter.loadMoreEnd();
        } else {
            pageIndex++;
            requestArticles();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.beginRefreshing();
        if (refreshRequested) {
            pageIndex = 1;
            requestRecommended();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    protected void onReload() {
        requestRecommended();
    }
}
