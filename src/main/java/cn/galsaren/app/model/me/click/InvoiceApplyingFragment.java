/*
 * Lets the user request an invoice for one order. Choices made on screen are kept in two fields:
 * isCompany for a personal or company title, and invoiceType for common (0) or added-value (1).
 * Each choice also swaps the checkmark icons. The province, city and district come back from
 * CitySelectActivity through onActivityResult. On submit the fields are checked in a fixed order
 * and then posted form-encoded to the orders endpoint for the order number from the arguments. A
 * response with data replaces this fragment in the activity's container with
 * InvoiceAppliedFragment, which receives the returned details.
 */
package cn.galsaren.app.model.me.click;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.me.order.CityBean;
import cn.galsaren.app.bean.me.order.OrderBean;
import cn.galsaren.app.bean.me.order.OrderDetailsBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.me.activity.order.CitySelectActivity;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.ByteLengthLimitWatcher;
import cn.galsaren.app.util.SessionUtils;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 申请中页面
 */

public class InvoiceApplyingFragment extends BaseFragment {

    /**
     * Belongs to the host activity's window, not to this fragment's layout.
     */
    private TextView titleView;
    //—————————————————————税务要求对应的布局————————————————————————//
    private RelativeLayout personalLayout;
    private RelativeLayout companyLayout;
    private ImageView personalIcon;
    private ImageView companyIcon;
    /**
     * Shown only while the personal title is selected; the company section next to it is its
     * counterpart.
     */
    private LinearLayout personalStyleLayout;
    private LinearLayout companyStyleLayout;
    private TextView dividingLine;
    // 公司抬头需添加的布局
    private RelativeLayout companyCommonLayout;
    private RelativeLayout addedValueLayout;
    private ImageView commonIcon;
    private ImageView addedValueIcon;
    private EditText companyNameEdit;
    //————————————————————收票信息对应的布局——————————————————————//
    private EditText addressNameEdit;
    private EditText addressPhoneEdit;
    private TextView addressSelectView;
    private EditText addressWriteEdit;
    private TextView priceView;
    //——————————————————————提交按钮————————————————————————//
    private Button submitButton;
    private SPUtils spUtils;

    /**
     * Decides which invoiceTitle is sent: the company name when true, the fixed personal label
     * otherwise. When true, the company name is also a required field.
     */
    boolean isCompany = false;        //默认为false,默认为个人类型
    /**
     * Sent as a decimal string. selectPersonal and selectCommonType set it to 0, and
     * selectAddedValueType sets it to 1.
     */
    private int invoiceType = 0;      // 默认为0，即普通发票(1代表税务发票)
    /**
     * Stays 0 when neither order bean is in the arguments, and the submit URL is built from it as
     * it is.
     */
    private long orderNo;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_applying_invoice, savedInstanceState);
        spUtils = new SPUtils(context, "login");
        findViews();
        initRefreshLayout();
        setClickListeners();
    }

    private void findViews() {
        titleView = (TextView) getActivity().getWindow().findViewById(R.id.tv_title);
        //—————————————————————税务要求对应的布局————————————————————————//
        personalLayout = (RelativeLayout) findContentViewById(R.id.rl_invoice_title_personal);
        personalIcon = (ImageView) findContentViewById(R.id.iv_invoice_title_personal);
        personalStyleLayout = (LinearLayout) findContentViewById(R.id.ll_invoice_style_personal);
        dividingLine = (TextView) findContentViewById(R.id.tv_dividing_line);

        companyLayout =(RelativeLayout) findContentViewById(R.id.rl_invoice_title_company);
        companyIcon = (ImageView) findContentViewById(R.id.iv_invoice_title_company);
        companyStyleLayout = (LinearLayout) findContentViewById(R.id.ll_invoice_style_company);

        companyCommonLayout = (RelativeLayout) findContentViewById(R.id.rl_company_invoice_common);
        commonIcon = (ImageView) findContentViewById(R.id.iv_invoice_common);
        addedValueLayout = (RelativeLayout) findContentViewById(R.id.rl_invoice_added_value);
        addedValueIcon = (ImageView) findContentViewById(R.id.iv_invoice_added_value);
        companyNameEdit = (EditText) findContentViewById(R.id.et_invoice_company_name);
        // The company name is given a limit of 42. The recipient name below uses 20 and the
        // detailed address 42, all with the same message.
        ByteLengthLimitWatcher byteLengthLimitWatcher = new ByteLengthLimitWatcher(context, companyNameEdit, 42, "字数超出限制了！");
        companyNameEdit.addTextChangedListener(byteLengthLimitWatcher);
        //————————————————————收票信息对应的布局——————————————————————//
        priceView = (TextView) findContentViewById(R.id.tv_invoice_price);
        addressNameEdit = (EditText) findContentViewById(R.id.et_invoice_address_name);
        ByteLengthLimitWatcher byteLengthLimitWatcher2 = new ByteLengthLimitWatcher(context, addressNameEdit, 20, "字数超出限制了！");
        addressNameEdit.addTextChangedListener(byteLengthLimitWatcher2);

        addressPhoneEdit = (EditText) findContentViewById(R.id.et_invoice_address_phone);
        addressSelectView = (TextView) findContentViewById(R.id.tv_invoice_address_select);
        addressWriteEdit = (EditText) findContentViewById(R.id.et_invoice_address_write);
        ByteLengthLimitWatcher byteLengthLimitWatcher3 = new ByteLengthLimitWatcher(context, addressWriteEdit, 42, "字数超出限制了！");
        addressWriteEdit.addTextChangedListener(byteLengthLimitWatcher3);
        //——————————————————————提交按钮————————————————————————//
        submitButton = (Button)findContentViewById(R.id.btn_submit_apply);
    }

    /**
     * getArguments() is dereferenced without a check, so this fragment must be created with
     * arguments.
     */
    private void initRefreshLayout() {
        titleView.setText("申请开具发票");
        // Prefills the phone with the stored login account. The user can still edit it, and the
        // mobile pattern check runs on it at submit.
        addressPhoneEdit.setText(spUtils.getString("loginAccount"));
        Bundle args = getArguments();
        OrderBean.DataBean.OrdersBean ordersBean = args.getParcelable("mOrdersBean");
        if (ordersBean != null) {
            // Shows the paid amount divided by 100, with no unit suffix, unlike the applied
            // screen.
            priceView.setText(""+ordersBean.getActuallyPaid()/100);
            orderNo = ordersBean.getOrderNo();
        }
        // Read after the order bean, so when both are present the details bean's price and order
        // number win.
        OrderDetailsBean.DataBean orderDetailsBean= args.getParcelable("mOrderDetailsBean");
        if (orderDetailsBean != null) {
            priceView.setText(""+orderDetailsBean.getActuallyPaid()/100);
            orderNo = orderDetailsBean.getOrderNo();
        }
    }

    private void setClickListeners() {
        personalLayout.setOnClickListener(v -> selectPersonal(v));
        companyLayout.setOnClickListener(SelectCompanyClickForwarder.create(this));
        companyCommonLayout.setOnClickListener(SelectCommonTypeClickForwarder.create(this));
        addedValueLayout.setOnClickListener(SelectAddedValueTypeClickForwarder.create(this));
        addressSelectView.setOnClickListener(ChooseCityClickForwarder.create(this));
        submitButton.setOnClickListener(SubmitClickForwarder.create(this));
    }

    /**
     * Choosing the personal title also resets the type to common (0) and its icons. Any
     * added-value choice made under the company title is dropped.
     */
    final void selectPersonal(View v) {
        personalIcon.setImageResource(R.mipmap._fapiaotaitougouxuan2);
        companyIcon.setImageResource(R.mipmap._fapiaotaitougouxuan1);
        companyStyleLayout.setVisibility(View.GONE);
        personalStyleLayout.setVisibility(View.VISIBLE);
        dividingLine.setVisibility(View.VISIBLE);
        isCompany = false;
        invoiceType = 0;
        commonIcon.setImageResource(R.mipmap._fapiaotaitougouxuan2);
        addedValueIcon.setImageResource(R.mipmap._fapiaotaitougouxuan1);
    }

    /**
     * Leaves invoiceType as it was, so the type sent is the last one chosen: 0 by default or after
     * selectPersonal.
     */
    final void selectCompany(View v) {
        personalIcon.setImageResource(R.mipmap._fapiaotaitougouxuan1);
        companyIcon.setImageResource(R.mipmap._fapiaotaitougouxuan2);
        personalStyleLayout.setVisibility(View.GONE);
        companyStyleLayout.setVisibility(View.VISIBLE);
        dividingLine.setVisibility(View.GONE);
        isCompany = true;
    }

    /**
     * Each type handler sets both icons and invoiceType together, so exactly one type shows as
     * checked and it matches the value sent.
     */
    final void selectCommonType(View v) {
        commonIcon.setImageResource(R.mipmap._fapiaotaitougouxuan2);
        addedValueIcon.setImageResource(R.mipmap._fapiaotaitougouxuan1);
        invoiceType = 0;
    }

    final void selectAddedValueType(View v) {
        commonIcon.setImageResource(R.mipmap._fapiaotaitougouxuan1);
        addedValueIcon.setImageResource(R.mipmap._fapiaotaitougouxuan2);
        invoiceType = 1;
    }

    final void chooseCity(View v) {
        Intent intent = new Intent(getContext(), CitySelectActivity.class);
        // Request code 2 is matched in onActivityResult together with result code 8.
        startActivityForResult(intent, 2);
    }

    void onSubmitClicked(View v) {
        validateAndSubmit();
    }

    /**
     * Checks stop at the first failure, which gets its own toast. The order is: company name (only
     * for a company title), recipient, empty phone, phone pattern via RegexUtils.isMobileSimple,
     * region, then detailed address. The request is sent only when all of them pass.
     */
    private void validateAndSubmit() {
        if (isCompany && (TextUtils.isEmpty(companyNameEdit.getText()))) {
            Toast.makeText(getContext(), "请填写公司名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressNameEdit.getText())) {
            Toast.makeText(getContext(), "请填写收件人", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressPhoneEdit.getText())) {
            Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!com.blankj.utilcode.utils.RegexUtils.isMobileSimple(addressPhoneEdit.getText().toString())) {
            Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressSelectView.getText())) {
            Toast.makeText(getContext(), "请选择地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(addressWriteEdit.getText())) {
            Toast.makeText(getContext(), "请填写详细地址", Toast.LENGTH_SHORT).show();
        } else {
            submitInvoice();
        }
    }

    private void submitInvoice() {
        // The loading view is hidden again when the request completes or fails.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The token goes in the accessToken header.
        String accessToken=spUtils.getString("accessTokenVip");

        Map<String, String> params = new HashMap<>();
        params.put("consignee", addressNameEdit.getText().toString());
        params.put("mobileNum", addressPhoneEdit.getText().toString());
        params.put("pca", addressSelectView.getText().toString());
        params.put("address", addressWriteEdit.getText().toString());
        params.put("invoiceType", ""+invoiceType);
        // invoiceStatus is always sent as "1".
        params.put("invoiceStatus","1");

        if (isCompany) {
            params.put("invoiceTitle", companyNameEdit.getText().toString());
        } else {
            params.put("invoiceTitle","个人");
        }
        // Builds key=value& pairs with a trailing ampersand. Values are percent-encoded with
        // Uri.encode, keys are not, and HashMap iteration gives no fixed field order. For example,
        // invoiceTitle=个人 is written as invoiceTitle=%E4%B8%AA%E4%BA%BA&.
        StringBuffer stringBuffer = new StringBuffer();
        Set<String> bodyParams = params.keySet();
        for (String param : bodyParams) {
            stringBuffer.append(param + "=" + Uri.encode(params.get(param)) + "&");
        }
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
        // Despite the variable name, this is a POST to the same URL that the applied screen reads
        // with GET.
        com.lzy.okgo.request.PostRequest putRequest = com.lzy.okgo.OkGo.post(ApiUrls.ordersUrl + orderNo)
                .headers("accessToken",accessToken)
                .upString(stringBuffer.toString(),mediaType);
        putRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            /** 请求成功 */
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // Token expiry is handled on every body before it is parsed.
                SessionUtils.handleTokenExpired(context, body);
                OrderDetailsBean to = JsonParser.parse(body, OrderDetailsBean.class);
                // The loading view is hidden in both branches. A body without data produces no
                // message.
                if (to != null && to.getData() != null) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    InvoiceAppliedFragment invoiceAppliedFragment = new InvoiceAppliedFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("orderDetailsBean", to.getData());
                    invoiceAppliedFragment.setArguments(args);
                    // The replacement fragment finds the returned details under
                    // "orderDetailsBean", the first key it checks, so it renders without a second
                    // request.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_invoice, invoiceAppliedFragment).commit();
                } else if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            /** 请求失败 */
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // The message depends on connectivity at the moment of failure: a generic retry
                // text when connected, and a network error otherwise.
                if (com.blankj.utilcode.utils.NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showShortToast(getActivity(), "阿福开小差啦...请稍后片刻~");
                } else {
                    ToastUtils.showShortToast(getActivity(), "网络异常");
                }
            }

        });
    }

    /**
     * Not used here; both requests handle their results in their own callbacks.
     */
    @Override
    protected <T> void onSuccess(T t) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. data is then read without a null check, so the city screen must
        // return a "city" extra with result code 8.
        if (resultCode == 8 && requestCode == 2) {
            CityBean cityBean = data.getParcelableExtra("city");
            // The parts are joined with no separator, and this text is what is later sent as pca.
            addressSelectView.setText(cityBean.getProvince() + cityBean.getCity() + cityBean.getDistrict());
        }
    }
}
