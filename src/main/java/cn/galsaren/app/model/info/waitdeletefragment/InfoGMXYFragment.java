/*
 * Shows a paged, pull-to-refresh list of articles with recommended articles placed at the top of
 * the first page. markInitialized sets up the handler and views, then posts beginRefresh.
 * requestArticles fetches recommendations and, from its success callback, calls requestColumns,
 * which loads page mPage of the timeline. Page 1 rebuilds the shared list mMyArticles and later
 * pages append to it. The adapter's load-more callback advances mPage until the loaded count,
 * minus recommendations, reaches the server total, and a handler hides the recommendation banner
 * three seconds after it appears.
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

import java.util.ArrayList;
import java.util.List;

public class InfoGMXYFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.info_RV) RecyclerView mDataRv;
    @BindView(R.id.info_SRL) BGARefreshLayout mRefreshLayout;
    @BindView(R.id.tv_info_recommend_count) TextView mRecommendCountTv;

    /**
     * Page sent to the timeline request; reset to 1 by pull-to-refresh, advanced by loadMore, and
     * stepped back by onError when above 1.
     */
    int mPage = 1;

    /**
     * Adapter item count after the latest page, recommendations included; loadMore subtracts them
     * before comparing with mTotalCount.
     */
    int mLoadedCount;
    /**
     * Total article count reported by the last timeline response.
     */
    int mTotalCount;

    HomeInfoColumnsBean.DataBean mColumnsBean;

    List<HomeInfoColumnsBean.DataBean.ArticlesBean> mArticles; // 当前页的article
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> mTopArticles = new ArrayList<>(); // 前5个article
    /**
     * Backing list handed to the adapter; page 1 clears and refills it, so click positions index
     * straight into it.
     */
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> mMyArticles = new ArrayList<>(); // 全部展示的数据

    // 推荐的文章
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> mRecommendArticles = new ArrayList<>();

    ArticleImageAdapter mAdapter;

    /**
     * Size of the last non-empty recommendation list; onFinish shows it in the banner after page
     * 1.
     */
    int mRecommendCount;

    /**
     * Set by beginRefresh and onLoadMoreRequested; pull-to-refresh reloads only once it is true.
     */
    private boolean mNeedReload;

    private View mRootView;

    /**
     * Handles message 1, which hides the banner; it must exist before any request finishes because
     * onFinish posts to it.
     */
    Handler mHandler;

    @Override
    protected View createContentView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_info, null);
        // Fills the @BindView fields from this root through the generated binding.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // Before markInitialized has run the adapter is null and nothing is redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();

        // Order matters: the request callbacks use mHandler, mAdapter and mDataRv, so they are
        // created before postRefresh starts loading.
        initHandler();
        initViews();
        postRefresh();
    }

    /**
     * 初始化Handler
     */

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // 隐藏推荐总数
                    mRecommendCountTv.setVisibility(View.GONE);
                }
            }
        };
    }


    /**
     * 初始化控件
     */


    private void initViews() {
        mRefreshLayout.setRefreshViewHolder(new RefreshViewHolder(activity, false));
        mDataRv.setLayoutManager(new LinearLayoutManager(activity));
        mDataRv.setHasFixedSize(true);
        mRefreshLayout.setDelegate(this);
        // The adapter wraps mMyArticles but is only attached to the RecyclerView when page 1
        // arrives in requestColumns.
        mAdapter = new ArticleImageAdapter(mMyArticles);
        mAdapter.setOnLoadMoreListener(this);
        initItemClickListener();
    }

    /**
     * 列表项点击，跳转到对应的详情页
     */
    private void initItemClickListener() {
        // Position maps directly into mMyArticles, so the first positions are the prepended
        // recommendations.
        mDataRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mMyArticles == null) {
                    com.orhanobut.logger.Logger.d(TAG, "mMyArticlesBeen为空");
                } else {
                    Intent intent = new Intent(activity, ConsultDetailActivity.class);
                    intent.putExtra("info_detail_id", mMyArticles.get(position).getArticleId());
                    intent.putExtra("info_detail_title", mMyArticles.get(position).getTitle());
                    activity.startActivity(intent);
                }
            }
        });
    }


    /**
     * 请求推荐数据
     */

    private void postRefresh() {
        // Posting defers beginRefresh to the view's message queue instead of running it inside
        // markInitialized.
        mRefreshLayout.post(() -> beginRefresh());
    }

    final void beginRefresh() {
        mRefreshLayout.beginRefreshing();
        mNeedReload = true;
        requestArticles();
    }

    // 先获取推荐的然后再获取正常的列表
    private void requestArticles() {
        // Recommendation request with an empty category; requestColumns runs only from this
        // success callback, even when the bean or its list is null.
        com.lzy.okgo.OkGo.get(ApiUrls.articlesAndVideosRecommendUrl)
                .params("categoryNameEn", "")
                .execute(new LazyCallback<ArticlesAndVideosBean.DataBean>(ArticlesAndVideosBean.DataBean.class) {
                    @Override
                    protected void onSuccess(ArticlesAndVideosBean.DataBean bean) {
                        if (bean != null && bean.getLists() != null) {
                            // 获取到推荐内容
                            mRecommendArticles.clear();
                            if (bean.getLists().size() > 0) {
                                mRecommendCount = bean.getLists().size();
                                for (int i = 0; i < bean.getLists().size(); i++) {
                                    // Each recommendation is copied into an ArticlesBean so
                                    // recommended and timeline items share one adapter item type.
                                    HomeInfoColumnsBean.DataBean.ArticlesBean articlesBeen = new HomeInfoColumnsBean.DataBean.ArticlesBean();
                                    articlesBeen.setArticleId(bean.getLists().get(i).getInfoId());
                                    articlesBeen.setPublicTime(bean.getLists().get(i).getPublicTime());
                                    articlesBeen.setRecommendFlag(bean.getLists().get(i).getRecommendFlag());
                                    // TextUtils.isEmpty is true for null or empty, so missing text
                                    // fields are stored as "".
                                    articlesBeen.setArticleImageUrl(TextUtils.isEmpty(bean.getLists().get(i).getCoverImageUrl()) ? "" : bean.getLists().get(i).getCoverImageUrl());
                                    articlesBeen.setArticleMobileImageUrl(TextUtils.isEmpty(bean.getLists().get(i).getCoverMobileImageUrl()) ? "" : bean.getLists().get(i).getCoverMobileImageUrl());
                                    articlesBeen.setCategoryName(TextUtils.isEmpty(bean.getLists().get(i).getCategoryName()) ? "" : bean.getLists().get(i).getCategoryName());
                                    articlesBeen.setPresentation(TextUtils.isEmpty(bean.getLists().get(i).getPresentation()) ? "" : bean.getLists().get(i).getPresentation());
                                    articlesBeen.setTitle(TextUtils.isEmpty(bean.getLists().get(i).getTitle()) ? "" : bean.getLists().get(i).getTitle());
                                    articlesBeen.setRecommendTime(System.currentTimeMillis());
                                    mRecommendArticles.add(articlesBeen);
                                }
                            }
                        }
                        requestColumns();
                    }
                });
    }


    /**
     * 开始请求数据
     */


    final void requestColumns() {
        // Ten items per page; mPage decides whether the result replaces or extends the list.
        com.lzy.okgo.OkGo.get(ApiUrls.articlesTimelineUrl + "")
                .params("page", mPage + "")
                .params("limit", 10)
                .execute(new LazyCallback<HomeInfoColumnsBean.DataBean>(HomeInfoColumnsBean.DataBean.class) {
                    @Override
                    protected void onSuccess(HomeInfoColumnsBean.DataBean bean) {
                        mRefreshLayout.endRefreshing();

                        mColumnsBean = bean;
                        if (mColumnsBean != null) {
                            mTotalCount = mColumnsBean.getTotalCount();
                            mArticles = mColumnsBean.getArticles();
                            mTopArticles.clear();

                            // Keeps at most the first five items, e.g. 8 articles give 5, 3 give
                            // 3.
                            if (mArticles.size() > 5) {
                                for (int i = 0; i < 5; i++) {
                                    mTopArticles.add(mArticles.get(i));
                                }
                            } else {
                                mTopArticles.addAll(mArticles);
                            }

                            // With 3 recommendations and 10 articles, page 1 shows 13 items and
                            // mLoadedCount becomes 13.
                            if (mPage == 1) {
                                mMyArticles.clear();
                                if (mRecommendArticles != null && mRecommendArticles.size() > 0) {
                                    // 将推荐内容放在最前面
                                    mMyArticles.addAll(mRecommendArticles);
                                }
                                mMyArticles.addAll(mArticles);
                                mAdapter.setNewData(mMyArticles);
                                mDataRv.setAdapter(mAdapter);
                                mLoadedCount = mAdapter.getData().size();
                            } else {
                                // Later pages append only timeline articles; loadMoreComplete lets
                                // the adapter ask for the next page.
                                mAdapter.addData(mArticles);
                                mLoadedCount = mAdapter.getData().size();
                                mAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        mRefreshLayout.endRefreshing();
                        if (mAdapter != null) {
                            mAdapter.setEnableLoadMore(true);
                        }

                        // The banner appears only after page 1 with at least one recommendation;
                        // any pending hide is removed so the three-second delay restarts.
                        if (mPage == 1 && mRecommendCount >= 1) {
                            // 延迟三秒后隐藏推荐总数
                            mRecommendCountTv.setText(" 成功为您推荐" + mRecommendCount +"");
                            mRecommendCountTv.setVisibility(View.VISIBLE);
                            if (mHandler.hasMessages(1)) {
                                mHandler.removeMessages(1);
                            }

                            mHandler.sendEmptyMessageDelayed(1, 3000);
                        }
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        // Undoes the increment made by loadMore so the next attempt asks for the
                        // same page; page 1 never drops below 1.
                        if (mPage > 1) mPage--;
                        mAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected void onReload() {
        // Reruns the request chain without resetting mPage.
        requestArticles();
    }

    /**
     * notice 加载更多
     */

    @Override
    public void onLoadMoreRequested() {
        mNeedReload = true;
        mRefreshLayout.endRefreshing();
        // Posting runs loadMore after this adapter callback returns.
        mDataRv.post(() -> loadMore());
    }

    // 加载更多
    final void loadMore() {
        // Example: total 25 with 3 recommendations; page 1 gives 13−3=10<25, so page 2 is fetched;
        // after page 3, 33−3=30≥25 and loading ends.
        if (mLoadedCount - mRecommendArticles.size() >= mTotalCount) {
            // 不能再加载更多数据，全部数据都已经获取
            mAdapter.loadMoreEnd();
        } else {
            // 继续获取剩下的数据
            mPage = mPage + 1;
            requestColumns();
        }
    }

    /**
     * 下拉刷新的回调
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.beginRefreshing();
        // Pages restart from 1 only when mNeedReload is set.
        if (mNeedReload) {
            mPage = 1;
            requestArticles();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves paging to the adapter's load-more listener set in initViews.
        return false;
    }
}
