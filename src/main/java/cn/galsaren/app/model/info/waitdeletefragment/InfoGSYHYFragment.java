/*
 * Shows a pull-to-refresh, load-more list of articles, each row opening a detail screen. A refresh
 * first requests recommended articles; that callback fills recommendArticles and then requests a
 * page of the article timeline, whose callback puts the recommendations in front of page one and
 * sets the adapter. Reaching the end of the list calls onLoadMoreRequested, which posts loadMore
 * to either raise mPage and fetch ten more articles or tell the adapter nothing is left. Both
 * callbacks read and write this fragment's package-private fields directly, so those fields are
 * the shared state of the whole flow.
 */
package cn.galsaren.app.model.info.waitdeletefragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class InfoGSYHYFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener {

    // 文章列表
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> recommendArticles = new ArrayList<>(), topArticles = new ArrayList<>(), mArticles = new ArrayList<>(), serverArticles;
    ArticleImageAdapter mAdapter;

    @BindView(R.id.info_RV)
    RecyclerView mDataRv;
    @BindView(R.id.tv_info_recommend_count)
    TextView mRecommendCountTv;
    @BindView(R.id.info_SRL)
    BGARefreshLayout mRefreshLayout;

    // 数据
    HomeInfoColumnsBean.DataBean mColumnData;
    /**
     * mPage is the timeline page last requested; mLoadedCount counts adapter rows including
     * recommendations; mTotalCount is the total the server reports.
     */
    int mPage = 1, mRecommendCount, mLoadedCount, mTotalCount;
    private boolean mIsRefreshing;
    Handler mHandler;

    private View mRootView;
    @Override
    protected View createContentView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_info, null);
        // Fills the @BindView fields from the inflated view; setup and both callbacks use these
        // views.
        ButterKnife.bind(InfoGSYHYFragment.this, mRootView);
        return mRootView;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (mAdapter != null) {
            // The adapter is only created in initViews, so it is null until markInitialized has
            // run.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        // The handler and list views must exist before startLoading, since the callbacks it
        // triggers use mHandler, mAdapter and the refresh layout.
        initHandler();
        initViews();
        startLoading();
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 消息 1：隐藏推荐数量提示
                if (msg.what == 1) {
                    // Sent with a 3000 ms delay when the recommendation count is shown, so the tip
                    // hides three seconds later.
                    mRecommendCountTv.setVisibility(View.GONE);
                }
            }
        };
    }

    private void initViews() {
        mRefreshLayout.setRefreshViewHolder(new RefreshViewHolder(activity, false));
        mDataRv.setLayoutManager(new LinearLayoutManager(activity));
        mDataRv.setHasFixedSize(true);
        // 给 Bga 设置代理
        mRefreshLayout.setDelegate(this);
        // 初始化并设置 recycler adapter
        mAdapter = new ArticleImageAdapter(mArticles);
        mAdapter.setOnLoadMoreListener(this);
        // 子项点击
        initItemClick();
    }

    // 点击子项
    private void initItemClick() {
        mDataRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 跳转资讯详情页面
                if (mArticles == null) {
                    com.orhanobut.logger.Logger.d(TAG, "mMyArticlesBeen为空");
                } else {
                    Intent intent = new Intent(activity, ConsultDetailActivity.class);
                    // position indexes mArticles, where recommended rows come first, ahead of the
                    // timeline articles.
                    intent.putExtra("info_detail_id", mArticles.get(position).getArticleId());
                    intent.putExtra("info_detail_title", mArticles.get(position).getTitle());
                    activity.startActivity(intent);
                }
            }
        });
    }

    // 开始加载
    private void startLoading() {
        // Posted so the refresh starts on a later pass of the UI thread instead of during
        // initialization.
        mRefreshLayout.post(() -> refreshData());
    }

    // 刷新数据
    final void refreshData() {
        mRefreshLayout.beginRefreshing();
        // This flag gates onBGARefreshLayoutBeginRefreshing; it is set here and in
        // onLoadMoreRequested.
        mIsRefreshing = true;
        // 获取给你推荐的咨询
        loadRecommendArticles();
    }

    // 加载推荐文章
    private void loadRecommendArticles() {
        OkGo.get(ApiUrls.articlesAndVideosRecommendUrl)
                .params("categoryNameEn", "")
                .execute(new InfoGSYHYRecommendCallback(this, ArticlesAndVideosBean.DataBean.class));
    }

    // 分页加载栏目文章
    final void loadColumnArticles() {
        // Asks for ten articles at page mPage; the column callback uses mPage to decide between
        // replacing and appending.
        OkGo.get(ApiUrls.articlesTimelineUrl + "")
                .params("page", mPage + "")
                .params("limit", 10)
                .execute(new InfoGSYHYColumnCallback(this, HomeInfoColumnsBean.DataBean.class));
    }

    @Override
    public void onLoadMoreRequested() {
        mIsRefreshing = true;
        mRefreshLayout.endRefreshing();
        // Posted so loadMore runs after the adapter's load-more callback has returned.
        mDataRv.post(() -> loadMore());
    }


    final void loadMore() {
        // Recommended rows are subtracted so only timeline articles count: with 3 recommended and
        // a total of 25, two pages give 23 - 3 = 20 and page 3 is requested; after it 28 - 3 = 25
        // ends loading.
        if (mLoadedCount - recommendArticles.size() >= mTotalCount) {
            mAdapter.loadMoreEnd();
        } else {
            mPage++;
            loadColumnArticles();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.beginRefreshing();
        if (mIsRefreshing) {
            // Resetting to page 1 makes the column callback rebuild the list instead of appending.
            mPage = 1;
            loadRecommendArticles();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false; paging is driven by the adapter's load-more listener instead.
        return false;
    }

    @Override
    protected void onReload() {
        // Reruns the chain of recommendations followed by the timeline page currently in mPage.
        loadRecommendArticles();
    }
}
