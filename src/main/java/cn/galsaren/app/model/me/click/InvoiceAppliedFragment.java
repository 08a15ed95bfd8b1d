/*
 * Shows a read-only summary of an invoice already requested for an order: its title, invoice type,
 * paid amount and delivery address. The data either arrives ready-made in the fragment arguments
 * or, when only an order number is known, is fetched with a GET to the orders endpoint and parsed
 * on success. Both paths end in fillInvoiceDetails, the only method that writes to the views. It
 * reads the shared invoiceData field, so that field must be set before it runs. initView runs its
 * steps in order: layout, preferences, view lookup, then argument handling.
 */
package cn.galsaren.app.model.me.click;

import android.os.Bundle;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.me.order.OrderBean;
import cn.galsaren.app.bean.me.order.OrderDetailsBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.SessionUtils;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已申请页面
 */

public class InvoiceAppliedFragment extends BaseFragment {

    /**
     * Looked up in the host activity's window rather than this fragment's layout, so the title
     * text belongs to the activity and is overwritten here.
     */
    private TextView titleView;
    private TextView invoiceTitleView;
    private TextView invoiceStyleView;
    private TextView priceView;
    private TextView addressNameView;
    private TextView addressPhoneView;
    private TextView addressSelectView;
    private TextView addressWriteView;
    private SPUtils spUtils;

    /**
     * Set either from the arguments or from the response body. It stays null when neither yields
     * data, and the views then keep their layout text.
     */
    private OrderDetailsBean.DataBean invoiceData;
    /**
     * Zero means no order number was found, and no request is made.
     */
    private long orderNo;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_applied_invoice, savedInstanceState);
        spUtils = new SPUtils(context, "login");
        findViews();
        initRefreshLayout();
    }

    private void findViews() {
        titleView = (TextView) getActivity().getWindow().findViewById(R.id.tv_title);
        invoiceTitleView = (TextView) findContentViewById(R.id.tv_invoice_title);
        invoiceStyleView = (TextView) findContentViewById(R.id.tv_invoice_style);
        priceView = (TextView) findContentViewById(R.id.tv_invoice_price);
        addressNameView = (TextView) findContentViewById(R.id.tv_invoice_address_name);
        addressPhoneView = (TextView) findContentViewById(R.id.tv_invoice_address_phone);
        addressSelectView = (TextView) findContentViewById(R.id.tv_invoice_address_select);
        addressWriteView = (TextView) findContentViewById(R.id.tv_invoice_address_write);
    }

    /**
     * The argument keys are tried in a fixed order and the first hit wins: "orderDetailsBean",
     * then "mOrderDetailsBean", then the order number from "mOrdersBean", and only when that bean
     * is absent, the long "mOrderNo". Null arguments leave only the title set.
     */
    private void initRefreshLayout() {
        titleView.setText("发票已申请");
        Bundle args = getArguments();
        if (args != null) {
            invoiceData = args.getParcelable("orderDetailsBean");
            if (invoiceData != null) {
                fillInvoiceDetails();
            } else {
                invoiceData = args.getParcelable("mOrderDetailsBean");
                if (invoiceData != null) {
                    fillInvoiceDetails();
                } else {
                    OrderBean.DataBean.OrdersBean ordersBean = args.getParcelable("mOrdersBean");
                    if (ordersBean != null) {
                        orderNo=ordersBean.getOrderNo();
                        if (orderNo!= 0) {
                            loadOrderDetails();
                        }
                    } else {
                        // The default of 0 makes a missing key behave the same as having no order
                        // number.
                        orderNo = args.getLong("mOrderNo", 0);
                        if (orderNo!= 0) {
                            loadOrderDetails();
                        }
                    }
                }
            }
        }
    }

    private void loadOrderDetails() {
        // The token is read from the "login" preferences under "accessTokenVip" and sent as a
        // header. The response arrives later on the callback, after initView has returned.
        String accessToken=spUtils.getString("accessTokenVip");
        com.lzy.okgo.request.GetRequest getRequest = com.lzy.okgo.OkGo.get(ApiUrls.ordersUrl + orderNo)
                .headers("accessToken",accessToken);
        getRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            /** 请求成功 */
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // Runs on every body before parsing, so an expired-token reply is handled even
                // when the parse below yields nothing usable.
                SessionUtils.handleTokenExpired(context, body);
                OrderDetailsBean bean = JsonParser.parse(body, OrderDetailsBean.class);
                // A null bean or null data leaves the views untouched and shows no message.
                if (bean != null) {
                    invoiceData = bean.getData();
                    if (invoiceData != null) {
                        fillInvoiceDetails();
                    }
                }
            }

            /** 请求失败 */
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(context, "服务器错误");
            }

        });
    }

    private void fillInvoiceDetails() {
        invoiceTitleView.setText(invoiceData.getInvoiceTitle());
        priceView.setText(invoiceData.getActuallyPaid()/100+"元");
        addressNameView.setText(invoiceData.getConsignee());
        addressPhoneView.setText(invoiceData.getMobileNum());
        addressSelectView.setText(invoiceData.getPca());
        addressWriteView.setText(invoiceData.getAddress());
        // Only 0 and 1 map to a label. Any other value leaves the style view with the text its
        // layout gave it.
        if (invoiceData.getInvoiceType() == 0) {
            invoiceStyleView.setText("增值税普通发票");
        } else if (invoiceData.getInvoiceType() == 1) {
            invoiceStyleView.setText("增值税专用发票");
        }
    }

    /**
     * Results arrive through the callback in loadOrderDetails, not through this hook.
     */
    @Override
    protected <T> void onSuccess(T t) {

    }
}
