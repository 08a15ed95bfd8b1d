/*
 * Fills a RecyclerView with recommended articles followed by paged timeline articles, and supports
 * pull-to-refresh and load-more. markInitialized sets up the views and posts beginRefresh.
 * requestRecommend converts the recommended response into article beans in recommendList, then
 * chains into requestArticlePage. Page 1 rebuilds items as recommended plus timeline; later pages
 * append through the adapter. After page 1 a banner shows the recommended count and a Handler
 * message hides it three seconds later. getInstance shares one instance until onDestroy clears it.
 */
package cn.galsaren.app.model.info.fragment;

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
import cn.galsaren.app.model.info.adapter.InfoArticleAdapter;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class InfoTJCJFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.info_RV)
    RecyclerView mDataRv;
    @BindView(R.id.info_SRL) BGARefreshLayout mRefreshLayout;
    @BindView(R.id.tv_info_recommend_count) TextView mRecommendCountTv;

    /**
     * Shared instance handed out by getInstance; cleared in onDestroy so the next call builds a
     * fresh fragment.
     */
    private static InfoTJCJFragment sInstance;

    /**
     * Size of the last non-empty recommended list; onFinish uses it to decide whether to show the
     * count banner.
     */
    int recommendCount;
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> articles; // 普通文章
    /**
     * Adapter data size after the last successful page, recommended items included; loadMore
     * subtracts recommendList.size() before comparing with totalCount.
     */
    int loadedCount;

    Handler handler;  // 用于隐藏推荐文章提示

    List<HomeInfoColumnsBean.DataBean.ArticlesBean> recommendList = new ArrayList<>(); // 推荐文章列表

    InfoArticleAdapter adapter;
    List<HomeInfoColumnsBean.DataBean.ArticlesBean> items = new ArrayList<>(); // 推荐和普通文章的数据list
    /**
     * Reset to 1 by pull-to-refresh, incremented by loadMore, and stepped back by onError when
     * above 1.
     */
    int page=1; // 普通文章当前页码
    /**
     * Server-reported total of timeline articles; loadMore treats it as the paging limit.
     */
    int totalCount; // 最大的文章数
    /**
     * Gate for onBGARefreshLayoutBeginRefreshing; beginRefresh and onLoadMoreRequested set it to
     * true.
     */
    private boolean isRequesting = false;

    private View rootView;

    public static InfoTJCJFragment getInstance() {
        if (sInstance == null) {
            sInstance = new InfoTJCJFragment();
        }
        return sInstance;
    }

    @Override
    protected View createContentView() {
        // The layout is inflated without a parent and ButterKnife binds the three view fields from
        // it, so those fields are usable only after this runs.
        rootView=LayoutInflater.from(getContext()).inflate(R.layout.fragment_info, null);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The adapter is null until markInitialized has built it, so a lazy load before that does
        // nothing here.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        // The views and adapter must exist before the refresh starts. postStartRefresh only queues
        // beginRefresh, so initHandler still runs before any request can reach onFinish, which
        // uses handler.
        initRecyclerView();
        postStartRefresh();
        initHandler();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 is sent by onFinish with a 3000 ms delay to hide the recommended-count
                // banner.
                if (msg.what == 1) {
                    mRecommendCountTv.setVisibility(View.GONE);
                }
            }
        };
    }

    private void initRecyclerView() {
        mRefreshLayout.setRefreshViewHolder(new RefreshViewHolder(activity, false));
        mRefreshLayout.setDelegate(this);
        mDataRv.setLayoutManager(new LinearLayoutManager(activity));
        mDataRv.setHasFixedSize(true);
        // The adapter shares the items list, so click positions index items directly. It is
        // attached to the RecyclerView only when the first page-1 response arrives.
        adapter = new InfoArticleAdapter(items);
        adapter.setOnLoadMoreListener(this);
        initItemClick();
    }

    private void postStartRefresh() {
        // Posting defers the first refresh until the refresh layout's queue runs it, after
        // initialization has returned.
        mRefreshLayout.post(InfoTJCJFragment.this::beginRefresh);

    }

    final void beginRefresh() {
        mRefreshLayout.beginRefreshing();
        // Setting the flag lets later pull gestures reach onBGARefreshLayoutBeginRefreshing and
        // trigger a reload.
        isRequesting = true;
        requestRecommend();
    }

    /**
     * 请求推荐文章列表
     */
    private void requestRecommend() {

        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.articlesAndVideosRecommendUrl)
                .params("categoryNameEn", "");
        request.execute(new LazyCallback<ArticlesAndVideosBean.DataBean>(ArticlesAndVideosBean.DataBean.class) {
                  @Override
                  protected void onSuccess(ArticlesAndVideosBean.DataBean data) {
                      // With no data or no list, the timeline is still fetched. recommendList
                      // keeps its previous contents because the clear below is skipped.
                      if (data == null || data.getLists() == null) {
                          requestArticlePage();
                          return;
                      }
                      recommendList.clear();
                      if (data.getLists() != null && data.getLists().size() > 0) {
                          // Example: five recommended entries set recommendCount to 5, and the
                          // banner later reads that number.
                          recommendCount = data.getLists().size(); // 推荐文章条数
                          for (int i = 0; i < data.getLists().size(); i++) {
                              // Each recommended entry is copied into the timeline bean type so
                              // that both kinds can share one list and one adapter. Missing text
                              // fields become empty strings.
                              HomeInfoColumnsBean.DataBean.ArticlesBean infoBean = new HomeInfoColumnsBean.DataBean.ArticlesBean();
                              infoBean.setArticleId(data.getLists().get(i).getInfoId()); // 咨询ID
                              infoBean.setPublicTime(data.getLists().get(i).getPublicTime()); // 发布时间
                              infoBean.setRecommendFlag(data.getLists().get(i).getRecommendFlag()); // 推荐标识
                              infoBean.setArticleImageUrl(TextUtils.isEmpty(data.getLists().get(i).getCoverImageUrl()) ? "" : data.getLists().get(i).getCoverImageUrl()); // 配图
                              infoBean.setArticleMobileImageUrl(TextUtils.isEmpty(data.getLists().get(i).getCoverMobileImageUrl()) ? "" : data.getLists().get(i).getCoverMobileImageUrl()); // 手机端配图url
                              infoBean.setCategoryName(TextUtils.isEmpty(data.getLists().get(i).getCategoryName()) ? "" : data.getLists().get(i).getCategoryName()); // 类别
                              infoBean.setPresentation(TextUtils.isEmpty(data.getLists().get(i).getPresentation()) ? "" : data.getLists().get(i).getPresentation()); // 摘要
                              infoBean.setTitle(TextUtils.isEmpty(data.getLists().get(i).getTitle()) ? "" : data.getLists().get(i).getTitle());
                              // Stamped with the fetch time, so every entry from one response
                              // carries nearly the same value.
                              infoBean.setRecommendTime(System.currentTimeMillis()); // 当前时间
                              // 添加到推荐列表
                              recommendList.add(infoBean);
                          }
                      }

                      // 获取普通文章列表
                      requestArticlePage();
                  }
              });
    }


    /**
     * 请求普通文章列表
     */
    private void requestArticlePage() {
        // Requests ten timeline articles for the current page.
        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.articlesTimelineUrl + "")
                .params("page", page + "")
                .params("limit", 10);
        request.execute(new LazyCallback<HomeInfoColumnsBean.DataBean>(HomeInfoColumnsBean.DataBean.class) {
                      @Override
                      protected void onSuccess(HomeInfoColumnsBean.DataBean data) {
                          // 结束刷新
                          mRefreshLayout.endRefreshing();
                          if (data == null) {
                              return;
                          }
                          // 保存最大的资讯总数
                          totalCount = data.getTotalCount();
                          // Kept in a field so that page 1 and later pages add the same response
                          // list.
                          articles = data.getArticles();
                          // 添加数据
                          if (page == 1) {
                              // 推荐+文章
                              items.clear();
                              // Page 1 is rebuilt from scratch with recommended entries first.
                              // Example: 3 recommended and 10 articles give 13 items, so
                              // loadedCount becomes 13.
                              if(recommendList != null && recommendList.size()>0){
                                  items.addAll(recommendList);
                              }
                              items.addAll(articles);
                              adapter.setNewData(items);

                              // The adapter is attached here, after its data is set, instead of in
                              // initRecyclerView.
                              mDataRv.setAdapter(adapter);

                              loadedCount = adapter.getData().size();
                          } else {

                              // Later pages append to the adapter's data, and loadMoreComplete
                              // lets the adapter ask again for another page.
                              adapter.addData(articles);
                              loadedCount = adapter.getData().size();
                              adapter.loadMoreComplete();
                          }
                      }

                      @Override
                      protected void onFinish() {
                          super.onFinish();
                          mRefreshLayout.endRefreshing();
                          if(adapter != null) {
                              adapter.setEnableLoadMore(true);
                          }
                          // The banner appears only after a page-1 load with at least one
                          // recommendation. Removing a pending message 1 restarts the three-second
                          // hide timer on each refresh.
                          if (page == 1 && recommendCount >= 1) {
                              mRecommendCountTv.setText(" 成功为您推荐" + recommendCount + "");
                              mRecommendCountTv.setVisibility(View.VISIBLE);
                              if (handler.hasMessages(1)) {
                                  handler.removeMessages(1);
                              }
                              handler.sendEmptyMessageDelayed(1, 3000);
                          }
                      }

                      @Override
                      protected void onError() {
                          super.onError();
                          // Rolling the page back makes the next load-more request the same page
                          // again; page 1 is never decremented.
                          if (page > 1) page--;
                          adapter.loadMoreFail();
                      }});
    }

    /**
     * Item点击
     */

    private void initItemClick() {
        mDataRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback parameter shadows the field, so the qualified name is used to check
                // the fragment's own adapter. Title and id come from items at the clicked
                // position.
                if (InfoTJCJFragment.this.adapter == null) {
                    com.orhanobut.logger.Logger.d(TAG, "mInfoPicFinance2Adapter为空");
                } else {
                    Intent intent = new Intent(activity, ConsultDetailActivity.class);
                    intent.putExtra("info_detail_id", items.get(position).getArticleId()); // 传入文章的id
                    intent.putExtra("info_detail_type_name", "");
                    intent.putExtra("info_detail_title", items.get(position).getTitle());
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Any pull-refresh indicator is stopped before paging. loadMore is posted to the
        // RecyclerView instead of running inside the adapter's callback.
        isRequesting = true;
        mRefreshLayout.endRefreshing();
        mDataRv.post(this::loadMore);
    }
    final void loadMore() {
        // Example: with 3 recommended items, 25 total and 33 loaded, 30 >= 25 ends paging. With 23
        // loaded, 20 < 25, so page 3 is requested.
        if (loadedCount - recommendList.size() >= totalCount) { // 判断加载到最大的资讯数即可
            adapter.loadMoreEnd();
        } else {
            ++page;
            requestArticlePage();
        }
    }


    /**
     * 刷新数据
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh is handled only once isRequesting is true. It resets paging to page 1,
        // then reloads the recommendations, which chain into the timeline.
        if (isRequesting) {
            mRefreshLayout.beginRefreshing();
            page = 1;
            requestRecommend();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning false leaves paging to the adapter's load-more listener instead of the refresh
        // layout.
        return false;
    }

    @Override
    protected void onReload() {
        // Reload restarts from the recommended request without resetting page.
        requestRecommend();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sInstance = null;
    }
}
