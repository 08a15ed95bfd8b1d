/*
 * Shows a paged TiaoCang list for the product whose id arrives in the hosting activity's intent,
 * with pull-to-refresh and adapter load-more. requestTiaoCang sends a request only when the login
 * preferences mark the user as logged in, passing the stored token as a header. onSuccess uses
 * pageIndex to choose between replacing the list on page 1 and appending on later pages. Load-more
 * stops once loadedCount reaches totalCount, and refresh or resume reset to page 1.
 */
package cn.galsaren.app.model.product.activation;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.product.TiaoCangBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.product.adapter.TiaoCangHeaderAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

public class TiaoCangFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout2;
    private RecyclerView recyclerView;
    private ImageView emptyView;
    private TiaoCangHeaderAdapter adapter;
    /**
     * Page of the next request; while it is 1, a response replaces the list instead of being
     * appended.
     */
    private int pageIndex = 1;
    /**
     * Static, so its value is shared by every instance of this fragment; it is set only from a
     * non-empty first page.
     */
    private static int totalCount;
    /**
     * Items currently held by the adapter; compared with totalCount to decide when load-more ends.
     */
    private int loadedCount = 0;
    private int productId;
    private com.blankj.utilcode.utils.SPUtils loginPrefs;
    private List<TiaoCangBean.DataBean.TpBean> tiaoCangList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_all_tiao_cang, savedInstanceState);
        loginPrefs = new com.blankj.utilcode.utils.SPUtils(context, "login");
        initViews();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // The product id is appended to the request URL; -1 when the intent has no such extra.
        productId = getActivity().getIntent().getIntExtra("productId", -1);
        requestTiaoCang(1);
    }

    private void initViews() {
        refreshLayout2 = (SwipeRefreshLayout) findContentViewById(R.id.srl_tiao_cang);
        refreshLayout2.setOnRefreshListener(this);
        refreshLayout2.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshColors));
        recyclerView = (RecyclerView) findContentViewById(R.id.rv_tiao_cang);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyView = (ImageView) findContentViewById(R.id.tiao_cang_none);
        // tiaoCangList has not been assigned yet here; real data reaches the adapter later through
        // setNewData.
        adapter = new TiaoCangHeaderAdapter(R.layout.item_tiao_cang, tiaoCangList);
    }

    private void requestTiaoCang(int page) {
        // When not logged in, no request is sent and the list stays as it is.
        boolean isLogin = loginPrefs.getBoolean("isLogin");
        String accessToken = loginPrefs.getString("accessTokenVip");
        if (isLogin) {
            GetRequest request = OkGo
                .<TiaoCangBean.DataBean>get(ApiUrls.portfoliosTpUrl + productId)
                .headers("accessToken", accessToken)
                .params("limit", 10)
                .params("page", page);
            request.execute(new ViewCallback<>(TiaoCangBean.DataBean.class, context));
        }
    }

    @Override
    protected <T> void onSuccess(T o) {
        super.onSuccess(o);
        TiaoCangBean.DataBean bean = (TiaoCangBean.DataBean) o;
        if (bean != null) {
            if (bean.getTp() != null) {
                tiaoCangList = bean.getTp();
                // An empty first page swaps the list for the empty image; otherwise totalCount is
                // recorded and the list replaced.
                if (pageIndex == 1) {
                    if (tiaoCangList.size() == 0) {
                        refreshLayout2.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        totalCount = bean.getTotalCount();
                        refreshLayout2.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        showList(tiaoCangList);
                    }
                } else {
                    // Later pages are appended and refresh is re-enabled, since
                    // onLoadMoreRequested disabled it.
                    adapter.addData(tiaoCangList);
                    loadedCount = adapter.getData().size();
                    adapter.loadMoreComplete();
                    refreshLayout2.setEnabled(true);
                }
            }
        }
    }

    private void showList(List<TiaoCangBean.DataBean.TpBean> tiaoCangList) {
        // Load-more is off while the data is swapped and the listener attached, then turned back
        // on at the end.
        adapter.setEnableLoadMore(false);
        adapter.setNewData(tiaoCangList);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout2.setRefreshing(false);
        loadedCount = adapter.getData().size();
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshLayout2.setEnabled(false);
        // Example: totalCount 25 with 10 per page gives 10, 20, then 25 loaded items; the next
        // request finds 25 >= 25 and calls loadMoreEnd.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCount >= totalCount) {
                    adapter.loadMoreEnd();
                } else {
                    if (com.blankj.utilcode.utils.NetworkUtils.isConnected(context)) {
                        // The page advances only when online; offline the adapter shows a load
                        // failure and pageIndex is unchanged.
                        pageIndex++;
                        requestTiaoCang(pageIndex);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
                // Refresh is enabled again as soon as the check runs, before any response has
                // arrived.
                refreshLayout2.setEnabled(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestTiaoCang(pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, which replaces any pages appended earlier.
        pageIndex = 1;
        requestTiaoCang(pageIndex);
    }
}
