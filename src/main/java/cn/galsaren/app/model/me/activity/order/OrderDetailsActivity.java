/*
 * Shows one order's details, fetched by order number, and lets the user open the invoice page for
 * it. onCreate binds the views, reads the launch extras and, when a network is available, requests
 * the order; otherwise it shows the error layout. The response comes back through onDataLoaded,
 * which stores it in orderDetail and fills the views. orderDetail is the state shared with the
 * invoice click, so the invoice page receives a null order until the response has arrived.
 */
package cn.galsaren.app.model.me.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.me.order.OrderDetailsBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.util.TimeUtils;

import com.bumptech.glide.Glide;

/**
 * 订单详情页
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references filled by initViews; they must be bound before showOrderDetails writes into
     * them.
     */
    private TextView orderNoView, productNameView, expTimeView, priceView, payAmountView, payModeView, payTimeView, invoiceStatusView, invoiceDetailView;
    private String groupName;
    private ImageView coverImage;
    private int productId;
    private long orderNo;
    /**
     * The loaded order, set in onDataLoaded and passed on to InvoiceActivity when the invoice link
     * is tapped.
     */
    private OrderDetailsBean.DataBean orderDetail;
    private com.blankj.utilcode.utils.SPUtils spUtils;
    private LinearLayout invoiceLayout;
    private RelativeLayout productLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        spUtils = new com.blankj.utilcode.utils.SPUtils(this,"login");
        // Views are bound before the request starts so that a response can always be written into
        // them.
        initViews();
        loadOrderDetail();
        setInvoiceClickListener();
    }

    private void initViews() {
        orderNoView = (TextView) findViewById(R.id.tv_order_details_num);
        productLayout = (RelativeLayout) findViewById(R.id.rl_product);
        coverImage = (ImageView) findViewById(R.id.iv_order_details_img);
        expTimeView = (TextView) findViewById(R.id.tv_details_exp_time);
        productNameView = (TextView) findViewById(R.id.tv_details_product_name);
        priceView = (TextView) findViewById(R.id.tv_order_details_price);
        payAmountView = (TextView) findViewById(R.id.tv_order_details_pay_money);
        payModeView = (TextView) findViewById(R.id.tv_order_details_pay_mode);
        payTimeView = (TextView) findViewById(R.id.tv_order_details_pay_time);
        invoiceStatusView = (TextView) findViewById(R.id.tv_order_details_invoice);
        invoiceLayout = (LinearLayout) findViewById(R.id.ll_order_details_invoice);
        invoiceDetailView = (TextView) findViewById(R.id.tv_details_invoice_details);

    }

    private void loadOrderDetail() {
        Intent intent = getIntent();
        // The extra keys match those that ProductOrderActivity puts on the intent when an order
        // row is tapped; a missing orderNo defaults to 0.
        productId = intent.getIntExtra("productId", -1);
        groupName = intent.getStringExtra("GroupName");
        orderNo = intent.getLongExtra("orderNo", 0);

        if (com.blankj.utilcode.utils.NetworkUtils.isConnected(activity)) {
            requestOrderDetail();
        } else {
            // With no connection no request is made, and the page stays on the error layout.
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setInvoiceClickListener(){
        invoiceDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInvoice(v);
            }
        });
    }

    private void openInvoice(View view) {
        Intent intent = new Intent(activity,InvoiceActivity.class);
        // orderDetail is only set in onDataLoaded, so a tap before the response arrives passes a
        // null extra.
        intent.putExtra("OrderDetail",orderDetail);
        startActivity(intent);
    }


    private void requestOrderDetail() {
        String accessTokenVip = spUtils.getString("accessTokenVip");
        // The order number is appended directly to the orders URL, and the stored accessTokenVip
        // is sent as the accessToken header.
        com.lzy.okgo.request.GetRequest request = com.lzy.okgo.OkGo.get(ApiUrls.ordersUrl + orderNo).headers("accessToken",accessTokenVip);
        // RequestCallback is given the bean class to parse into, and the parsed object is
        // delivered to onDataLoaded.
        request.execute(new RequestCallback(OrderDetailsBean.DataBean.class,activity));
    }

   @Override
    protected <T> void onDataLoaded(T data) {
       orderDetail = (OrderDetailsBean.DataBean) data;
        // A null result leaves every view as the layout defines it.
        if (orderDetail != null) {
            showOrderDetails();
        }
    }

    private void showOrderDetails() {
        // The image is loaded with the application context rather than the activity and fades in
        // over 1000 ms.
        Glide.with(MyApplication.appContext).load(orderDetail.getCoverMobileImageUrl()).crossFade(1000).into(coverImage);
        productNameView.setText(orderDetail.getGroupName());
        String serviceStartDate = TimeUtils.formatDate(orderDetail.getServiceStartDate());
        String serviceEndDate = TimeUtils.formatDate(orderDetail.getServiceEndDate());
        // The service period is shown as start and end date joined by a hyphen.
        expTimeView.setText(serviceStartDate + "-" + serviceEndDate);
        orderNoView.setText(orderDetail.getOrderNo() +"");
        // Both amounts are divided by 100 before display, so the view shows one hundredth of the
        // value the order carries.
        priceView.setText("" + orderDetail.getOrderPrice() / 100);
        payAmountView.setText(orderDetail.getActuallyPaid() / 100 + "");
        showPayMode(orderDetail.getPaymentType());
       payTimeView.setText(TimeUtils.formatDateTime(orderDetail.getPaidAt()));
       showInvoiceStatus(orderDetail.getInvoiceStatus());
    }

    private void showPayMode(String paymentType) {
        // The payment channel is matched by prefix; any other prefix leaves the pay-mode view with
        // its layout text.
        if (paymentType.startsWith("alipay")){
            payModeView.setText("支付宝");
        } else if (paymentType.startsWith("wx")){
            payModeView.setText("微信");
        } else if (paymentType.startsWith("upacp")){
            payModeView.setText("银联");
        }
    }

    private void showInvoiceStatus(int invoiceStatus) {
        // 0 offers to apply for an invoice and hides the status label; 1 shows the issued status
        // and links to the invoice details; 2 hides the whole invoice row. Any other value changes
        // nothing.
        switch (invoiceStatus) {
            case 0:
                invoiceLayout.setVisibility(View.VISIBLE);
                invoiceStatusView.setVisibility(View.GONE);
                invoiceDetailView.setText("申请开具发票");
                break;
            case 1:
                invoiceLayout.setVisibility(View.VISIBLE);
                invoiceStatusView.setVisibility(View.VISIBLE);
                invoiceStatusView.setText("已开具");
                invoiceDetailView.setText("发票详情");
                break;
            case 2:
                invoiceLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The back arrow is routed through this activity's OnClickListener.
        titleView.setText("订单详情");
        backArrow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);

    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {
        // The content is shown again and the error layout hidden; the toast then tells a
        // server-side failure (still connected, a please-wait message) apart from a lost
        // connection.
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        if (com.blankj.utilcode.utils.NetworkUtils.isConnected(this)) {
            com.blankj.utilcode.utils.ToastUtils.showShortToast(this, "助手开小差啦...请稍后片刻~");
        } else {
            com.blankj.utilcode.utils.ToastUtils.showShortToast(this, "网络异常");
        }

    }
}
