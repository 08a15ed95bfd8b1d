/*
 * Builds the recommendation feed. A batch of recommended articles and videos is fetched first,
 * stamped with the current time, and placed ahead of page 1 of the article-and-video timeline;
 * later pages are appended as the adapter asks for more. After page 1 loads, a banner reports how
 * many recommended items were added, and a Handler hides it three seconds later. The adapter and
 * its click listener are created once, on the first data. A container tap opens a video player or
 * an article detail screen, and an origin tap opens the column screen chosen by the item's
 * category code.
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
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.info.activity.ConsultDetailActivity;
import cn.galsaren.app.model.info.activity.NewsColumnActivity;
import cn.galsaren.app.model.info.activity.PicFinanceColumnActivity;
import cn.galsaren.app.model.info.activity.RealtimeStockNewsActivity;
import cn.galsaren.app.model.info.adapter.MultiInfoAdapter;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.video.activity.CoursePracticePlayActivity;
import cn.galsaren.app.widget.recycler.BGARefreshLayout;
import cn.galsaren.app.widget.recycler.RefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>我推荐</b>
 */

public class InfoRecommendFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.info_RV)
    RecyclerView mRv;
    @BindView(R.id.info_SRL)
    BGARefreshLayout mBgaRl;
    @BindView(R.id.tv_info_recommend_count)
    TextView mRecommendCountTv;

    private View rootView;

    /**
     * Last timeline response; it stays null until a page loads, and while null, onLazyLoad starts
     * the first request.
     */
    private ArticlesAndVideosBean.DataBean dataBean;
    private MultiInfoAdapter adapter;
    /**
     * List shown by the adapter; it is cleared only when page 1 arrives, so later pages accumulate
     * behind it.
     */
    private List<ArticlesAndVideosBean.DataBean.ListsBean> items = new ArrayList<>();
    /**
     * Recommended items from the latest recommendation request; page 1 of the timeline is appended
     * to it before it is shown.
     */
    List<ArticlesAndVideosBean.DataBean.ListsBean> newItems;
    /**
     * Number of recommended items from the latest request, used in the banner text.
     */
    int newCount;

    /**
     * Created in markInitialized; a message with what 1 hides the banner.
     */
    Handler handler;

    private int lastPage;
    /**
     * One-based timeline page; pull-refresh resets it, load-more advances it and an error steps it
     * back.
     */
    int page = 1;

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_info, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void markInitialized() {
        super.markInitialized();
        //初始化 RecyclerView
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        //初始化 BGARefreshLayout
        mBgaRl.setRefreshViewHolder(new RefreshViewHolder(getContext(), false));
        mBgaRl.setDelegate(this);

        initHandler();

    }

    /**
     * 创建用于隐藏推荐数量提示的 Handler
     */
    private void initHandler() {
        // Handler() with no Looper binds to the looper of the thread running markInitialized, and
        // handleMessage runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        mRecommendCountTv.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Redraws existing items each time the fragment becomes visible; the network is only used
        // while no page has loaded yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (dataBean == null) {
            requestRecommend();
        }
    }

    /**
     * 请求推荐数据
     */
    private void requestRecommend() {
        // Recommendations come first, then the timeline page is loaded; without lists it is loaded
        // with no recommended items. If this request fails, loadPage is never called.
        OkGo.<ArticlesAndVideosBean.DataBean>get(ApiUrls.articlesAndVideosRecommendUrl)
                .execute(new LazyCallback<ArticlesAndVideosBean.DataBean>(ArticlesAndVideosBean.DataBean.class) {
                    @Override
                    protected void onSuccess(ArticlesAndVideosBean.DataBean bean) {
                        // Every item in one batch gets the same timestamp, taken when the response
                        // arrives.
                        long recommendTime = System.currentTimeMillis();
                        if (bean != null && bean.getLists() != null) {
                            newItems = bean.getLists();
                            for (int i = 0; i < newItems.size(); i++) {
                                newItems.get(i).setRecommendTime(recommendTime);
                            }
                            newCount = newItems.size();
                            loadPage();
                        } else {
                            // Without lists the timeline page still loads, with an empty
                            // recommended list and a count of 0, so no banner appears.
                            newItems = new ArrayList<>();
                            newCount = 0;
                            loadPage();
                        }
                    }
                });
    }

    /**
     * 请求分页数据
     */
    final void loadPage() {
        // Example: after two load-more steps the query sends page=3.
        OkGo.<ArticlesAndVideosBean.DataBean>get(ApiUrls.articlesAndVideosTimelineUrl)
                .params("page", page)
                .execute(new LazyCallback<ArticlesAndVideosBean.DataBean>(ArticlesAndVideosBean.DataBean.class) {
                    @Override
                    protected void onSuccess(ArticlesAndVideosBean.DataBean bean) {
                        handleData(bean);
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        // Steps back so the failed page is requested again on the next load-more;
                        // page 1 is never reduced.
                        if (page > 1) page--;
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        finishRefresh();

                        // The banner appears only after page 1 and only if at least one item was
                        // recommended; for example, newCount 3 shows 3 in the text. Any pending
                        // hide message is removed first, so the 3000 ms countdown restarts from
                        // this load.
                        if (page == 1 && newCount >= 1) {
                            mRecommendCountTv.setText(" 成功为您推荐" + newCount + "条新内容");
                            mRecommendCountTv.setVisibility(View.VISIBLE);
                            if (handler.hasMessages(1)) {
                                handler.removeMessages(1);
                            }
                            handler.sendEmptyMessageDelayed(1, 3000);
                        }
                    }
                });
    }

    /**
     * 完成刷新
     */
    final void finishRefresh() {
        // adapter is null until the first successful page, so this check covers the very first
        // load.
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
        mBgaRl.endRefreshing();
    }

    private void handleData(ArticlesAndVideosBean.DataBean bean) {
        dataBean = bean;
        // A null page is treated as the end of the list.
        if (dataBean == null) {
            Logger.d("资讯页面数据为空");
            if (adapter != null)
                adapter.loadMoreEnd();
            return;
        }
        // Example: 3 recommended items plus a 10-item page 1 give 13 items, with the recommended
        // ones first.
        if (page == 1) {
            newItems.addAll(dataBean.getLists());
            showItems(newItems);
        } else {
            showItems(dataBean.getLists());
        }
        lastPage = page;
    }

    private void showItems(List<ArticlesAndVideosBean.DataBean.ListsBean> itemsList) {
        if (page == 1) {
            items.clear();
        }
        items.addAll(itemsList);
        // The first data creates the adapter, its load-more listener and the child-click listener
        // once; later calls only redraw the list already bound.
        if (adapter == null) {
            //显示数据
            adapter = new MultiInfoAdapter(items);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more advances the page and fetches it; handleData appends the result
                    // and onError rolls the page back.
                    page++;
                    loadPage();
                }
            });
            mRv.setAdapter(adapter);
            //RV点击事件处理
            mRv.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the container and origin child views react; other ids are ignored.
                    switch (view.getId()) {
                        case R.id.item_container:
                            openDetail(position);
                            break;
                        case R.id.item_origin:
                            openColumn(position);
                            break;
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开列表
     * @param position Item position
     */
    private void openColumn(int position) {
        // Maps the item's category code to a column name, a target screen and a call name; codes
        // outside the eight cases leave aClass null, so nothing opens.
        String columnName = "";
        Class<?> aClass;
        String callName = "";
        Intent intent = new Intent();
        switch (items.get(position).getCategoryNameEn()) {
            case "cjtt":  {//财经头条
                columnName = "财经头条";
                aClass = NewsColumnActivity.class;
                callName = "cjtt";
                break;
            } case "tjcj":  {//图解财经
                columnName = "图解财经";
                aClass = PicFinanceColumnActivity.class;
                callName = "tjcj";
                break;
            } case "cjkx":{  //7x24快讯
                columnName = "7x24快讯";
                aClass = RealtimeStockNewsActivity.class;
                callName = "cjkx";
                break;
            } case "hsgs": {  //沪深股市
                columnName = "沪深股市";
                aClass = NewsColumnActivity.class;
                callName = "hsgs";
                break;
            } case "gszc": {  //股市早参
                columnName = "股市早参";
                aClass = WebViewActivity.class;
                callName = "gszc";
                // This column opens in a web view, so its title and url are put on the intent
                // before setClass.
                intent.putExtra("title", "股市早参");
                intent.putExtra("url", "http://wx.example/information/241");
                break;
            } case "cpbd": { //操盘必读
                columnName = "操盘必读";
                aClass = NewsColumnActivity.class;
                callName = "cpbd";
                break;
            } case "gmxy": { //股民学院
                columnName = "股民学院";
                aClass = NewsColumnActivity.class;
                callName = "gmxy";
                break;
            } case "gsyhy": {  //公司与行业
                columnName = "公司与行业";
                aClass = NewsColumnActivity.class;
                callName = "gsyhy";
                break;
            }
            default:
                aClass = null;
        }
        if (aClass == null)
            return;
        intent.setClass(activity, aClass);

        intent.putExtra("info_video_callname", callName);
        intent.putExtra("columns_name", columnName);

        activity.startActivity(intent);
    }

    /**
     * 打开详情
     * @param position Item Position
     */
    private void openDetail(int position) {
        // Items whose type is "video" open the player with their info id; everything else opens
        // the article detail screen.
        if (TextUtils.equals("video", items.get(position).getType())) {
            Intent intent = new Intent(activity, CoursePracticePlayActivity.class);
            intent.putExtra("video_detail_id", items.get(position).getInfoId());
            intent.putExtra("info_video_callname", "cdw");
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ConsultDetailActivity.class);
            intent.putExtra("info_detail_id", items.get(position).getInfoId());
            intent.putExtra("info_detail_title", items.get(position).getTitle());
            // The category code is added only for tjcj items, so the detail screen can tell them
            // apart.
            if (items.get(position).getCategoryNameEn().equals("tjcj"))
                intent.putExtra("info_detail_type_name", items.get(position).getCategoryNameEn());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        requestRecommend();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    protected void onReload() {
        requestRecommend();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }
}
