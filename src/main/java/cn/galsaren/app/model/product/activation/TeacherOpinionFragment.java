/*
 * Shows a paged list of adviser opinions, with pull-to-refresh and load-more, for the product id
 * taken from the hosting activity's intent. requestOpinions asks for ten items per page, and only
 * when the login flag is stored. onSuccess either replaces the list for page 1, showing an
 * empty-state image if the page has no items, or appends later pages. mPageIndex, loadedCount and
 * the static sTotalCount together decide when load-more stops. Pull-to-refresh and each onResume
 * start again from page 1.
 */
package cn.galsaren.app.model.product.activation;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.product.TeacherOpinionBean;
import cn.galsaren.app.model.product.adapter.TeacherOpinionAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.util.List;

/**
 * 投资顾问观点页面
 */
public class TeacherOpinionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {

    private com.blankj.utilcode.utils.SPUtils loginStore;

    private RecyclerView recyclerView;

    /**
     * Total item count from the last non-empty first page; it is static, so every instance of this
     * fragment shares it.
     */
    private static int sTotalCount = 0;

    /**
     * Page last requested; refresh and resume reset it to 1, and load-more increments it.
     */
    private int mPageIndex = 1;

    private SwipeRefreshLayout srlRefresh;

    private TeacherOpinionAdapter mTeacherOpinionAdapter;

    /**
     * Holds only the items of the latest response page, not the whole list; it is null when the
     * adapter is created.
     */
    private List<TeacherOpinionBean.DataBean.ListsBean> mListsBeans;

    /**
     * Number of items currently in the adapter; it is compared with sTotalCount to decide when
     * load-more stops.
     */
    private int loadedCount = 0;

    private int productId;

    private ImageView ivOpinionNone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_teacher_all_opinion, savedInstanceState);
        loginStore = new com.blankj.utilcode.utils.SPUtils(context, "login");
        initViews();
        initRefreshLayout();
    }

    /**
     * 获取数据
     */
    private void initRefreshLayout() {
        // -1 when the intent carries no product id.
        productId = getActivity().getIntent().getIntExtra("productId", -1);
        requestOpinions(1);
    }

    /***
     * 请求指定页的观点
     *
     * @param index
     */
    private void requestOpinions(int index) {
        // Sends nothing when the login flag is not stored, so the list keeps its current state.
        boolean isLogin = loginStore.getBoolean("isLogin");
        if (isLogin) {
            String accessToken = loginStore.getString("accessTokenVip");
            //投资顾问观点
            String url = ApiUrls.portfoliosVpUrl + productId;
            // Ten items per page, so page 2 asks for the items after the first ten.
            OkGo.get(url)
                    .headers("accessToken", accessToken)
                    .params("limit", 10)
                    .params("page", index)
                    .execute(new ViewCallback(TeacherOpinionBean.DataBean.class,context));
        }
    }

    /**
     * 初始化下拉刷新和列表
     */
    private void initViews() {
        srlRefresh = (SwipeRefreshLayout) findContentViewById(R.id.srl_teacher_opinion);
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshColors));
        recyclerView = (RecyclerView) findContentViewById(R.id.rv_all_teacher_opinion);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ivOpinionNone = (ImageView) findContentViewById(R.id.teacher_opinion_none);
       // The adapter is created here with a null list and is attached to the view only when the
       // first page shows items.
       mTeacherOpinionAdapter = new TeacherOpinionAdapter(R.layout.item_teacher_opinion,mListsBeans);
    }

    @Override
    protected <T> void onSuccess(T data) {
        super.onSuccess(data);
        TeacherOpinionBean.DataBean bean = (TeacherOpinionBean.DataBean) data;
        if (bean != null && bean.getLists() != null) {
            mListsBeans = bean.getLists();
            // Page 1 replaces the content; an empty page 1 hides the refresh layout and shows the
            // empty-state image instead.
            if (mPageIndex == 1) {
                if (mListsBeans.size() == 0) {
                    srlRefresh.setVisibility(View.GONE);
                    ivOpinionNone.setVisibility(View.VISIBLE);
                } else {
                    sTotalCount = bean.getTotalCount();
                    srlRefresh.setVisibility(View.VISIBLE);
                    ivOpinionNone.setVisibility(View.GONE);
                    showOpinions(mListsBeans);
                }
            } else {
                // Later pages are appended and the count is refreshed; then the load-more footer
                // is released and pull-to-refresh is enabled again.
                mTeacherOpinionAdapter.addData(mListsBeans);
                loadedCount = mTeacherOpinionAdapter.getData().size();
                mTeacherOpinionAdapter.loadMoreComplete();
                srlRefresh.setEnabled(true);
            }
        }
    }

    /**
     * 显示观点列表
     *
     * @param updatedRecommends
     */
    private void showOpinions(List<TeacherOpinionBean.DataBean.ListsBean> updatedRecommends) {
        // Load-more stays off while the data, listener and adapter are set, and is switched back
        // on at the end.
        mTeacherOpinionAdapter.setEnableLoadMore(false);
        mTeacherOpinionAdapter.setNewData(updatedRecommends);
        mTeacherOpinionAdapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(mTeacherOpinionAdapter);
        srlRefresh.setRefreshing(false);
        loadedCount = mTeacherOpinionAdapter.getData().size();
        mTeacherOpinionAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the load-more decision runs, and enabled again once it
        // has run.
        srlRefresh.setEnabled(false);
        // The decision is posted to the list's message queue rather than run inside the callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Example: with sTotalCount 25 and ten items per page, loadedCount goes 10, 20,
                // 25; at 25 the footer shows the end and no request is made.
                if (loadedCount >= sTotalCount) {
                    mTeacherOpinionAdapter.loadMoreEnd();
                } else {
                    // Without a connection, the page index is not advanced and the footer shows a
                    // failure, so a retry asks for the same page.
                    if (com.blankj.utilcode.utils.NetworkUtils.isConnected(context)) {
                        mPageIndex++;
                        requestOpinions(mPageIndex);
                    } else {
                        mTeacherOpinionAdapter.loadMoreFail();
                    }
                }
                srlRefresh.setEnabled(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes onSuccess replace the list rather than append to it.
        mPageIndex = 1;
        requestOpinions(mPageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, in addition to the request already made from
        // initRefreshLayout.
        mPageIndex = 1;
        requestOpinions(mPageIndex);
    }
}
