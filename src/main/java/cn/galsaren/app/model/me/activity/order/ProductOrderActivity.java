/*
 * Lists the signed-in user's orders in pages of 10, with pull-to-refresh and load-more, and routes
 * taps to order details, invoicing or renewal. Every request goes through RequestCallback into
 * onDataLoaded, which tells an order page from a product-expiry answer by its runtime type.
 * pageNumber, loadedCount and totalCount together decide whether another page is fetched, and
 * selectedOrder carries the order tapped for renewal across the expiry request until its answer
 * arrives.
 */
package cn.galsaren.app.model.me.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.me.order.OrderBean;
import cn.galsaren.app.bean.galsaren.ContuniyProductBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.me.adapter.OrderAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页
 */
public class ProductOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView emptyView;

    /**
     * Page last requested; 1 means the next order response replaces the list instead of appending
     * to it.
     */
    private int pageNumber = 1;
    /**
     * Number of orders now held by the adapter, compared with totalCount to decide when loading
     * more should stop.
     */
    private int loadedCount = 0;
    /**
     * Static, so this value is shared by every instance of the activity and outlives any one of
     * them; it is only updated from a non-empty first page.
     */
    private static int totalCount = 0;

    private List<OrderBean.DataBean.OrdersBean> orders = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private com.blankj.utilcode.utils.SPUtils spUtils;
    /**
     * Order whose pay or invoice button was last tapped; the expiry answer relies on it to start
     * the renewal payment.
     */
    private OrderBean.DataBean.OrdersBean selectedOrder;
    /**
     * Days left on the product, taken from the expiry response and shown in the renewal dialog.
     */
    private int expirationLeft;

    /**
     * The adapter must exist before loadFirstPage can start loading, so initViews runs
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_order);
        spUtils = new com.blankj.utilcode.utils.SPUtils(this,"login");
        initViews();
        loadFirstPage();
        setItemClickListener();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_course_order);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshColors));

        recyclerView = (RecyclerView) findViewById(R.id.rlv_course_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        emptyView = (ImageView) findViewById(R.id.course_order_none);
        // The adapter wraps the orders list it is given but is attached to the RecyclerView only
        // when the first page arrives.
        orderAdapter = new OrderAdapter(R.layout.item_me_order,orders );
    }

    private void loadFirstPage() {
        boolean isLogin = spUtils.getBoolean("isLogin");
        if (!com.blankj.utilcode.utils.NetworkUtils.isConnected(activity)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else if (!isLogin){
            Intent intent = new Intent(this,LoginActivity.class);
            intent.putExtra("isNeedBack",true);
            startActivity(intent);
        } else {
            // pageNumber is still at its initial 1 here, so this response takes the first-page
            // path in onDataLoaded.
            loadOrders(1);
        }
    }

    private void setItemClickListener(){
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read from the adapter's current data, so positions match what is on
                // screen after pages have been appended.
                List list = orderAdapter.getData();
                Intent intent = new Intent(ProductOrderActivity.this,OrderDetailsActivity.class);
                if (list != null){
                    OrderBean.DataBean.OrdersBean ordersBean = (OrderBean.DataBean.OrdersBean) list.get(position);
                    int productId = ordersBean.getProductId();
                    long orderNo = ordersBean.getOrderNo();
                    String groupName = ordersBean.getGroupName();
                    // These extra keys are the ones OrderDetailsActivity reads when it loads.
                    intent.putExtra("productId",productId);
                    intent.putExtra("orderNo",orderNo);
                    intent.putExtra("GroupName",groupName);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                List data = orderAdapter.getData();
                if (data != null){
                    // The order is saved before the request because the expiry answer arrives
                    // later in onDataLoaded and needs to know which order to renew.
                    selectedOrder = (OrderBean.DataBean.OrdersBean) data.get(position);
                    switch (view.getId()){
                        case R.id.iv_my_order_pay:
                            fetchProductExpiry(selectedOrder.getProductId());
                            break;
                        case R.id.tv_apply_invoice:
                            Intent intent = new Intent(ProductOrderActivity.this,InvoiceActivity.class);
                            intent.putExtra("ordersBean",selectedOrder);
                            intent.putExtra("mOrderNo",selectedOrder.getOrderNo());
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
    }

    public void loadOrders(int pageNum){
        String accessTokenVip = spUtils.getString("accessTokenVip");
        // Every request asks for 10 orders; the page-size arithmetic in onLoadMoreRequested
        // depends on that count.
        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.myOrdersUrl + "&limit=" + 10+ "&page=" + pageNum).headers("accessToken",accessTokenVip);
        request.execute(new RequestCallback(OrderBean.DataBean.class,activity));
    }

    @Override
    protected <T> void onDataLoaded(T data) {
        // This method receives both the order pages and the expiry answer, so each type is handled
        // in its own branch.
        if (data instanceof OrderBean.DataBean) {
            OrderBean.DataBean dataBean = (OrderBean.DataBean) data;
            // The field is replaced by the page just received, while the adapter keeps its own
            // accumulated list.
            orders = dataBean.getOrders();
            if (pageNumber == 1){
                // An empty first page hides the list and shows the empty image.
                if (orders.size() == 0){
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    totalCount = dataBean.getTotalCount();
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    renderOrders(orders);
                }
            } else {
                // Later pages are appended, and loadedCount grows with them; for example, with 23
                // orders in total it is 10, then 20, then 23.
                orderAdapter.addData(orders);
                loadedCount = orderAdapter.getData().size();
                orderAdapter.loadMoreComplete();
                refreshLayout.setEnabled(true);
            }
        }
        if (data instanceof ContuniyProductBean.DataBean) {
            // A positive number of days opens the dialog only, while zero or less goes straight to
            // the renewal payment for selectedOrder.
            expirationLeft = ((ContuniyProductBean.DataBean) data).getExpirationLeft();
            // 仍有剩余天数时只弹出提示，否则进入续费支付
            if (expirationLeft > 0){
                showRenewDialog();
            }else {
                Intent intent = new Intent(this,ProductPayActivity.class);
                intent.putExtra("ordersBean",selectedOrder);
                    intent.putExtra("isContinuePay",true);
                startActivity(intent);
            }

        }
    }
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the load-more decision runs so both cannot restart the
        // list together.
        refreshLayout.setEnabled(false);
        // The check is posted to the RecyclerView so it runs after the current layout pass rather
        // than inside the adapter callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Once everything is held, for example 23 of 23, the adapter is told there is no
                // more data instead of another request being made.
                if (loadedCount >= totalCount) {
                    orderAdapter.loadMoreEnd();
                } else {
                    if (com.blankj.utilcode.utils.NetworkUtils.isConnected(ProductOrderActivity.this)) {
                        // The page number is advanced only when a request is really sent, so a
                        // failed attempt is retried with the same page.
                        pageNumber++;
                        loadOrders(pageNumber);
                    } else {
                        orderAdapter.loadMoreFail();
                    }
                }
                refreshLayout.setEnabled(true);
            }
        });
    }
    private void renderOrders(List<OrderBean.DataBean.OrdersBean> orders) {
        // Load-more is turned off while the data is swapped so the new list cannot trigger a page
        // request part-way through.
        orderAdapter.setEnableLoadMore(false);
        orderAdapter.setNewData(orders);
        orderAdapter.setOnLoadMoreListener(this);
        // The adapter is attached here, after its first data is set, and is attached again on
        // every refresh.
        recyclerView.setAdapter(orderAdapter);
        refreshLayout.setRefreshing(false);
        // Recounted from the adapter, so a refresh resets the count to the size of the first page.
        loadedCount = orderAdapter.getData().size();
        orderAdapter.setEnableLoadMore(true);
    }

    private void fetchProductExpiry(int productId) {
        String accessTokenVip = spUtils.getString("accessTokenVip");
        // The product id is appended directly to the expiry URL, and the answer is parsed into the
        // expiry bean and handled by onDataLoaded.
        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.userExpirationUrl+productId).headers("accessToken",accessTokenVip);
        request.execute(new RequestCallback(ContuniyProductBean.DataBean.class,activity));
    }

    private void showRenewDialog(){
        // The layout is inflated against a throwaway parent so its layout parameters are read
        // without attaching it anywhere.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.xu_ding_product, new LinearLayout(activity), false);
        final Dialog dialog = new Dialog(activity,R.style.MyDialog);
        // The dialog cannot be cancelled with back or an outside tap; only the close icon
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        if (dialog.getWindow() != null) {
            // The content is set on the window after show().
            dialog.getWindow().setContentView(view);
        }
        ImageView ivDialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_now_time);
        TextView daoqiDay = (TextView) view.findViewById(R.id.tv_daoqi_day);
        daoqiDay.setText("" + expirationLeft);
        long now = com.blankj.utilcode.utils.TimeUtils.getNowTimeMills();
        // The dialog shows the current month as year and month, beside the days remaining.
        tvDate.setText(com.blankj.utilcode.utils.TimeUtils.millis2String(now,new SimpleDateFormat("yyyy-MM")));
        ivDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog,v);
            }
        });
    }
    static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1, so the response replaces the list through
        // renderOrders.
        pageNumber = 1;
        loadOrders(pageNumber);
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("我的订单");
        commendView.setText("客服");
        commendView.setVisibility(View.GONE);
        backArrow.setOnClickListener(this);
        // The base loading view is hidden and showLoading cleared, leaving the swipe-refresh
        // spinner as the loading indicator.
        loadingView.setVisibility(View.GONE);
        showLoading = false;
    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {
        // The list is kept visible and the error layout hidden instead of replacing the page.
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onReload() {

    }
}
