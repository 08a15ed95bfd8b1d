/*
 * Runs the checkout screen for one product. It fills in price and validity from intent extras or
 * from a product-detail request. A guest enters a phone number and an SMS or voice code, and any
 * user picks a pay channel and accepts the purchase agreement. Confirming posts an order, and on
 * code 0 the response data starts Alipay on a worker thread, the WeChat SDK, or the UnionPay
 * plugin. Each channel reports back through the handler, an EventBus ValueHolder or
 * onActivityResult, and success leads to queryOrderStatus, which checks the payment two seconds
 * later and opens the success screen once. The submitReady flag blocks repeat orders while one is
 * in progress.
 */
package cn.galsaren.app.model.me.activity.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.me.data.ValueHolder;
import cn.galsaren.app.util.ContactUtils;
import cn.galsaren.app.util.DialogUtils;
import cn.galsaren.app.util.SessionUtils;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.info.ProductDetailsBean;
import cn.galsaren.app.bean.live.ResponseBean;
import cn.galsaren.app.bean.me.order.OrderBean;
import cn.galsaren.app.bean.me.order.OrderSuccessBean;
import cn.galsaren.app.bean.me.pay.AliPayResult;
import cn.galsaren.app.bean.me.pay.WXPayBean;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.third.json.JsonParser;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 商品支付页：支持支付宝、微信、银联支付；未登录时通过手机号和验证码下单。
 */
public class ProductPayActivity extends BaseActivity {

    private ImageView ivWxPayCheck;
    private RelativeLayout rlUnionPay;
    private ImageView ivUnionPayCheck;
    private Button btnConfirmPay;
    private TextView tvConfirmPrice;
    private TextView tvProtocol;
    private ImageView ivProtocolCheck;
    /**
     * Sixty-second resend countdown, started by startCountDown after a code is sent successfully.
     */
    private SmsCountDownTimer smsCountDownTimer;
    private SPUtils loginPrefs;
    private TextView tvExpDate;
    private TextView tvProductName;
    /**
     * Holds the latest delayed status query. Each queryOrderStatus call replaces it, and
     * handleOrderQueryResult, onOrderQueryFailed and onDestroy cancel it.
     */
    private Subscription orderQuerySubscription;
    private ProductDetailsBean.DataBean productBean;
    /**
     * Set by handlePayCharge for Alipay and UnionPay, or by launchWeChatPay, and appended to
     * paymentsUrl by queryOrderStatus, so it must be set before any status query runs.
     */
    private String orderNo;
    private OrderSuccessBean orderSuccessBean;
    /**
     * A new dialog is created on each showLoginDialog call, and the two dialog handlers dismiss
     * whichever one is current.
     */
    private Dialog loginDialog;
    private TextView tvExpDesc;
    private LinearLayout llSmsHint;
    private TextView tvPhoneHint;
    private TextView tvIdentityHint;
    private LinearLayout llGetCodeAgain;
    private Button btnGetSmsAgain;
    private Button btnGetVoiceAgain;
    /**
     * Rebuilt on each send in doHandlerSmsCode from the sms or voice URL.
     */
    private com.lzy.okgo.request.PostRequest smsRequest;
    private TextView tvPhoneError;
    private TextView tvProductPrice;
    private TextView tvOriginalPrice;
    private RelativeLayout rlContinueExpData;
    private RelativeLayout rlProductExpData;
    private TextView tvContinueExpTime;
    private LinearLayout llPhone;
    private LinearLayout llMyInfo;
    private EditText etPhone;
    private EditText etIdentity;
    private Button btnGetIdentity;
    private RelativeLayout rlAliPay;
    private ImageView ivAliPayCheck;
    private RelativeLayout rlWxPay;
    /**
     * The chosen channel. It is sent as paymentType, and handlePayCharge uses it to pick which SDK
     * to launch.
     */
    private String payType = "";
    private boolean agreementChecked = true;    //协议默认是选中状态

    /**
     * True while a new order may be submitted. submitOrder clears it, and the failure and cancel
     * paths set it back.
     */
    private boolean submitReady = true;
    /**
     * Stays 0 until the success screen is launched, then becomes 1, so that screen opens at most
     * once.
     */
    private int orderNavigated = 0;
    // 银联支付插件的环境模式
    private final String unionPayMode = "00";

    // 支付宝支付在子线程中返回结果，经此 handler 回到主线程处理
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Alipay thread posts the Map from payV2 as msg.obj. This handler was created on
            // the main thread when the activity was constructed, so the status is read and the UI
            // updated there. Only status 9000 goes on to the server-side order check. Every other
            // status shows a toast, hides loading and sets submitReady back to true so the user
            // can pay again.
            @SuppressWarnings("unchecked")
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // resultStatus 为9000时向服务端查询订单状态
            if (resultStatus.equals("9000")) {
                queryOrderStatus();
            } else {
                if (resultStatus.equals("6001")) {
                    ToastUtils.showShortToast(ProductPayActivity.this, "");
                } else if (resultStatus.equals("6002")) {
                    ToastUtils.showShortToast(ProductPayActivity.this, "");
                } else if (resultStatus.equals("8000")) {
                    ToastUtils.showShortToast(ProductPayActivity.this, "");
                } else if (resultStatus.equals("4000")) {
                    ToastUtils.showShortToast(ProductPayActivity.this, "");
                } else {
                    ToastUtils.showShortToast(ProductPayActivity.this, "");
                }
                submitReady = true;
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pay);
        // This registration lets onEventMainThread receive ValueHolder events, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        showLoading = true;
        // Login state and the access token are read from the "login" preferences by
        // showProductInfo and submitOrder.
        loginPrefs = new SPUtils(this, "login");
        initViews();
        // The order matters here: showProductInfo uses views found by initViews, and it may bind
        // the confirm button before initListeners wires the other listeners.
        showProductInfo();
        initListeners();
    }

    private void initViews() {
        tvOriginalPrice = (TextView) findViewById(R.id.tv_product_price_original);
        // setFlags replaces all paint flags, so anti-alias is set again alongside strike-through
        // for the original price.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //删除线

        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        rlContinueExpData = (RelativeLayout) findViewById(R.id.rl_continue_product_exp_data);
        tvContinueExpTime = (TextView) findViewById(R.id.tv_continue_product_exp_time);

        rlProductExpData = (RelativeLayout) findViewById(R.id.rl_product_exp_data);
        tvExpDate = (TextView) findViewById(R.id.tv_product_exp_date);
        tvExpDesc = (TextView) findViewById(R.id.tv_product_exp_data_des);
        tvProductName = (TextView) findViewById(R.id.tv_product_pay_product);
        llPhone = (LinearLayout) findViewById(R.id.ll_product_pay_phone);
        llMyInfo = (LinearLayout) findViewById(R.id.ll_my_info);
        etPhone = (EditText) findViewById(R.id.et_product_pay_phone);
        llSmsHint = (LinearLayout) findViewById(R.id.ll_sms_hint);
        etIdentity = (EditText) findViewById(R.id.et_product_pay_identity);
        btnGetIdentity = (Button) findViewById(R.id.btn_product_pay_identity);
        tvPhoneHint = (TextView) findViewById(R.id.tv_product_phone_hint);
        tvIdentityHint = (TextView) findViewById(R.id.tv_product_pay_identity_hint);
        tvPhoneError = (TextView) findViewById(R.id.tv_phone_error_hint);
        llGetCodeAgain = (LinearLayout) findViewById(R.id.ll_get_identity_again);
        btnGetSmsAgain = (Button) findViewById(R.id.btn_get_identity_again_sms);
        btnGetVoiceAgain = (Button) findViewById(R.id.btn_get_identity_again_voice);
        rlAliPay = (RelativeLayout) findViewById(R.id.rl_order_confirm_aliPay);
        ivAliPayCheck = (ImageView) findViewById(R.id.iv_order_confirm_aliPay);
        rlWxPay = (RelativeLayout) findViewById(R.id.rl_order_confirm_wxPay);
        ivWxPayCheck = (ImageView) findViewById(R.id.iv_order_confirm_wxPay);
        rlUnionPay = (RelativeLayout) findViewById(R.id.rl_order_confirm_unionPay);
        ivUnionPayCheck = (ImageView) findViewById(R.id.iv_order_confirm_unionPay);
        tvProtocol = (TextView) findViewById(R.id.tv_product_protocol);
        ivProtocolCheck = (ImageView) findViewById(R.id.iv_product_protocol);
        btnConfirmPay = (Button) findViewById(R.id.btn_order_confirm_pay);
        tvConfirmPrice = (TextView) findViewById(R.id.tv_product_confirm_price);
        smsCountDownTimer = new SmsCountDownTimer(1000 * 60, 1000);
    }


    private void showProductInfo() {
        // A logged-in user needs no phone or code, so the guest inputs are hidden and the confirm
        // button is enabled right away. For guests, only IdentityTextWatcher enables it, once a
        // code is typed.
        if (loginPrefs.getBoolean("isLogin")) {
            llMyInfo.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            btnConfirmPay.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_c8));
            btnConfirmPay.setClickable(true);
            bindConfirmPayClick();
        }

        // A continuation purchase swaps the validity row for the continuation row filled from
        // TimeUtils.getDateRange. Like the logged-in case, it enables confirm without a code.
        if (getIntent().getBooleanExtra("isContinuePay", false)) {
            rlContinueExpData.setVisibility(View.VISIBLE);
            rlProductExpData.setVisibility(View.GONE);
            llMyInfo.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            btnConfirmPay.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_c8));
            btnConfirmPay.setClickable(true);
            tvContinueExpTime.setText(TimeUtils.getDateRange());
            bindConfirmPayClick();
        }

        // Product data can come from three extras, and later ones overwrite the titles.
        // onDataLoaded accepts the ProductDetailsBean.DataBean type that loadProductDetail
        // requests, and it refills these same views and replaces productBean.
        productBean = getIntent().getParcelableExtra("mProductBean");
        if (null != productBean) {
            // Prices are shown divided by 100, while submitOrder sends the undivided values to the
            // server.
            tvProductPrice.setText(productBean.getPrice() / 100 + "");
            tvConfirmPrice.setText(productBean.getPrice() / 100 + "");
            tvOriginalPrice.setText(productBean.getOriginalPrice() / 100 + "");
            tvExpDate.setText(productBean.getDuration() + "");
            tvExpDesc.setText("经合规确认后，产品即刻生效。有效期即指购买成功后的" + productBean.getDuration() + "");
            tvProductName.setText(productBean.getGroupName());
            titleView.setText(productBean.getGroupName());
            if (productBean.getGroupName().contains("")) {
                rlUnionPay.setVisibility(View.GONE);
            }
        }
        // A value of 0 means the extra was absent, so no detail request is made.
        int mProductId = getIntent().getIntExtra("mProductId", 0);
        if (0 != mProductId) {
            loadProductDetail(mProductId);
        }

        // An existing order supplies only the title and product id. productBean and the prices
        // come from the detail request it starts.
        OrderBean.DataBean.OrdersBean ordersBean = getIntent().getParcelableExtra("ordersBean");
        if (ordersBean != null) {
            titleView.setText(ordersBean.getGroupName());
            loadProductDetail(ordersBean.getProductId());
            if (ordersBean.getGroupName().contains("")) {
                rlUnionPay.setVisibility(View.GONE);
            }
        }
    }

    private void initListeners() {
        //跳转至webview页面，加载购买协议
        String str = "未注册过的手机号将自动创建为乐享账号，登录即代表您已经阅读并同意《购买协议》";
        SpannableString spannableString = new SpannableString(str);
        // The message is 38 characters long, and index 32 is the opening 《. The span therefore
        // covers the last six characters, 《购买协议》, and makes only the agreement title clickable.
        spannableString.setSpan(new AgreementSpan(this), 32, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpan receive taps. The transparent highlight keeps
        // a pressed link from showing a colored background.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(Color.TRANSPARENT);
        btnGetIdentity.setOnClickListener(ProductPaySmsCodeListener.create(this));
        btnGetSmsAgain.setOnClickListener(ProductPaySmsCodeAgainListener.create(this));
        btnGetVoiceAgain.setOnClickListener(ProductPayClickOne.create(this));
        rlWxPay.setOnClickListener(ProductPayWxPayListener.create(this));
        rlAliPay.setOnClickListener(ProductPayAliPayListener.create(this));
        rlUnionPay.setOnClickListener(ProductPayClickTwo.create(this));
        ivProtocolCheck.setOnClickListener(ProductPayAgreementListener.create(this));
        // For a guest, this watcher on the code field is the only thing that enables the confirm
        // button.
        etIdentity.addTextChangedListener(new IdentityTextWatcher());
    }

    /**
     * Both the first "get code" button and the "again by SMS" button take the same
     * validate-and-send path with type "sms".
     */
    final void onSmsCodeClick(View view) {
        validatePhoneAndSendCode("sms");
    }

    final void onSmsCodeAgainClick(View view) {
        validatePhoneAndSendCode("sms");
    }

    void onVoiceCodeClick(View view) {
        validatePhoneAndSendCode("voice");
    }

    /**
     * Resets payType to its initial value. Following the pattern of the other two selectors, the
     * chosen row gets _zhifugouxuanlan and the others get _zhifugouxuanhui, so here only the
     * WeChat check image is marked.
     */
    void onNoPayTypeSelected(View view) {
        payType = "";
        ivAliPayCheck.setImageResource(R.mipmap._zhifugouxuanhui);
        ivWxPayCheck.setImageResource(R.mipmap._zhifugouxuanlan);
        ivUnionPayCheck.setImageResource(R.mipmap._zhifugouxuanhui);
    }

    /**
     * "alipay" and "upacp" are sent as paymentType. handlePayCharge then reads data.charge and
     * data.orderNo for both of them.
     */
    void onAliPaySelected(View view) {
        payType = "alipay";
        ivAliPayCheck.setImageResource(R.mipmap._zhifugouxuanlan);
        ivWxPayCheck.setImageResource(R.mipmap._zhifugouxuanhui);
        ivUnionPayCheck.setImageResource(R.mipmap._zhifugouxuanhui);
    }

    void onUnionPaySelected(View view) {
        payType = "upacp";
        ivAliPayCheck.setImageResource(R.mipmap._zhifugouxuanhui);
        ivWxPayCheck.setImageResource(R.mipmap._zhifugouxuanhui);
        ivUnionPayCheck.setImageResource(R.mipmap._zhifugouxuanlan);
    }

    /**
     * Flips agreementChecked and its icon. onConfirmPayClick refuses to submit while the flag is
     * false.
     */
    void onAgreementToggle(View view) {
        if (agreementChecked) {
            ivProtocolCheck.setImageResource(R.mipmap._xiaoxuexuanze);
            agreementChecked = false;
        } else {
            ivProtocolCheck.setImageResource(R.mipmap._goumaixieyi);
            agreementChecked = true;
        }
    }

    /**
     * setOnClickListener replaces any earlier listener, so the several places that call this still
     * leave exactly one handler on the button.
     */
    private void bindConfirmPayClick() {
        btnConfirmPay.setOnClickListener(ProductPayClickThree.create(this));

    }

    /**
     * Checks run in this order: the agreement first; then, when payType holds the value that
     * handlePayCharge routes to launchWeChatPay, whether WeChat is installed; then submitReady. A
     * false submitReady silently ignores the tap while an order or payment is in progress.
     */
    void onConfirmPayClick(View view) {
        if (!agreementChecked) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.equals(payType, "") && !ContactUtils.isWeChatInstalled(this)) {
            ToastUtils.showShortToast(this, "您没有安装微信或安装的版本不支持");
        } else if (submitReady) {
            submitOrder();
        }
    }

    private void loadProductDetail(int mProductId) {
        // The product id is appended to productsUrl, and the callback is given
        // ProductDetailsBean.DataBean as the type to parse, which is the type onDataLoaded checks
        // for.
        OkGo.get(ApiUrls.productsUrl + "" + mProductId).execute(new RequestCallback((Type) ProductDetailsBean.DataBean.class));
    }

    private void submitOrder() {
        // Cleared first so a second tap cannot post another order. The onError callback below and
        // the failure codes in handleOrderResponse set it back.
        submitReady = false;
        if (null != productBean) {
            boolean isLogin = loginPrefs.getBoolean("isLogin");
            String accessToken = loginPrefs.getString("accessTokenVip");
            // The chosen channel is captured here so the callback launches the channel picked at
            // submit time, even if another row is tapped while the request is running.
            String payTypeValue = payType;
            // 请求下单
            com.lzy.okgo.request.PostRequest request = OkGo.post(ApiUrls.ordersListUrl);
            request.params("productId", productBean.getProductId() + "");
            request.params("actuallyPaid", productBean.getPrice() + "");
            request.params("orderPrice", productBean.getOriginalPrice() + "");
            request.params("paymentType", payType);

            // A logged-in order sends the accessToken header. A guest order instead sends the
            // typed phone number and verification code as parameters.
            if (isLogin) {
                request.headers("accessToken", accessToken);
            } else {
                request.params("mobileNum", etPhone.getText().toString());
                request.params("verifyCode", etIdentity.getText().toString());
            }
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    handleOrderResponse(s, payTypeValue);
                }

                @Override
                public void onBefore(BaseRequest baseRequest) {
                    super.onBefore(baseRequest);
                    // Loading is shown before sending and stays visible through payment, until a
                    // result or a failure path hides it.
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    submitReady = true;
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showShortToast(activity, "");
                }
            });
        }
    }

    /**
     * 处理下单接口的响应。
     */
    private void handleOrderResponse(String s, String payTypeValue) {
        String payType = payTypeValue;
        SessionUtils.handleTokenExpired(activity, s);
        ResponseBean responseBean = JsonParser.fromJson(s, ResponseBean.class);
        // Code 0 goes on to payment. Code 20007 opens the login dialog and leaves loading shown
        // and submitReady false, and only the dialog's close button resets them. Every other code
        // shows a message, hides loading and unlocks submission.
        if (responseBean.getCode() == 20005) {
            ToastUtils.showShortToast(activity, "");
            loadingView.setVisibility(View.GONE);
            submitReady = true;

        } else if (responseBean.getCode() == 20006) {
            ToastUtils.showShortToast(activity, "下单失败，请稍后重试");
            loadingView.setVisibility(View.GONE);
            submitReady = true;
        } else if (responseBean.getCode() == 20007) {
            showLoginDialog();
        } else if (responseBean.getCode() == 20301) {
            ToastUtils.showShortToast(activity, "您的登录状态已失效，请重新登录后尝试");
            loadingView.setVisibility(View.GONE);
            submitReady = true;
        } else if (responseBean.getCode() == 10001) {
            ToastUtils.showShortToast(activity, "服务器开小差了~请稍后再试");
            loadingView.setVisibility(View.GONE);
            submitReady = true;
        } else if (responseBean.getCode() == 0) {
            handlePayCharge(s, payType);
        } else {
            ToastUtils.showShortToast(activity, responseBean.getMessage());
            loadingView.setVisibility(View.GONE);
            submitReady = true;
        }
    }

    /**
     * 下单成功后按支付方式发起支付。
     */
    private void handlePayCharge(String s, String payType) {
        // For Alipay, orderNo is kept for queryOrderStatus and charge is the order string handed
        // to PayTask. A JSONException is only printed.
        if (TextUtils.equals(payType, "alipay")) {
            try {
                JSONObject object = new JSONObject(s).getJSONObject("data");
                orderNo = object.getString("orderNo");
                String charge = object.getString("charge");
                launchAliPay(charge);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(payType, "")) {
            try {
                JSONObject json = new JSONObject(s);
                String object = json.getString("data");
                launchWeChatPay(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(payType, "upacp")) {
            try {
                JSONObject object = new JSONObject(s).getJSONObject("data");
                String charge = object.getString("charge");
                orderNo = object.getString("orderNo");
                System.out.println("data data" + charge);
                launchUnionPay(charge);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void launchWeChatPay(String s) {
        // The request fields are copied from the server's WXPayBean, and nothing is sent when
        // parsing gives null. This method does not wait for an outcome; onEventMainThread handles
        // the values that arrive later as ValueHolder events.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "");
        WXPayBean bean = JsonParser.fromJson(s, WXPayBean.class);
        PayReq req = new PayReq();
        if (null != bean) {
            orderNo = bean.getOrderNo() + "";
            req.appId = "";
            req.partnerId = bean.getPartnerId();
            req.prepayId = bean.getPrepayId();
            req.nonceStr = bean.getNonceStr();
            req.timeStamp = bean.getTimestamp();
            req.packageValue = bean.getPackageX();
            req.sign = bean.getSign();
            msgApi.sendReq(req);
        }
    }

    @Subscribe
    public void onEventMainThread(ValueHolder valueHolder) {
        // Only these three values have an effect, and any other value is ignored. "cancle" must
        // match the posted text exactly. Success does not finish the screen directly; it runs the
        // server status query first.
        switch (valueHolder.getValue()) {
            case "success":
                ToastUtils.showShortToast(this, "");
                queryOrderStatus();
                break;
            case "cancle":
                submitReady = true;
                loadingView.setVisibility(View.GONE);
                ToastUtils.showShortToast(this, "");
                break;
            case "fail":
                submitReady = true;
                loadingView.setVisibility(View.GONE);
                ToastUtils.showShortToast(this, "");
                break;
        }
    }


    private void launchAliPay(final String charge) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result map
        // is posted to handler for processing on the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                PayTask aliPay = new PayTask(ProductPayActivity.this);
                Map<String, String> result = aliPay.payV2(charge, true);

                Message message = new Message();
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        thread.start();

    }

    private void launchUnionPay(String charge) {
        // The plugin gets the charge string from the order response and the unionPayMode field.
        // Its reply comes back through onActivityResult.
        UPPayAssistEx.startPay(this, null, null, charge, unionPayMode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned Intent is read as a UnionPay reply through its pay_result extra. "success" in
        // any letter case runs the status query. "fail" and "cancel" unlock submission and hide
        // loading. Any other non-empty value only shows a toast, and an empty value shows a
        // separate toast.
        if (data != null) {
            String tip;
            String result = data.getExtras().getString("pay_result");
            if (TextUtils.isEmpty(result)) {
                ToastUtils.showShortToast(this, "");
            } else {
                if (result.equalsIgnoreCase("success")) {
                    tip = "";
                    queryOrderStatus();
                } else if (result.equalsIgnoreCase("fail")) {
                    tip = "";
                    submitReady = true;
                    loadingView.setVisibility(View.GONE);
                } else if (result.equalsIgnoreCase("cancel")) {
                    tip = "";
                    submitReady = true;
                    loadingView.setVisibility(View.GONE);
                } else {
                    tip = "";
                }
                ToastUtils.showShortToast(this, tip);
            }
        }
    }


    /**
     * 延时2秒后向服务端查询订单支付状态。
     */
    private void queryOrderStatus() {

        // The request waits two seconds after this call, then a GET to paymentsUrl plus orderNo
        // runs inside the timer callback. The Subscription is kept so the result handlers and
        // onDestroy can cancel it.
        loadingView.setVisibility(View.VISIBLE);
        orderQuerySubscription = Observable.timer(2000L, TimeUnit.MILLISECONDS).subscribe(
                new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        OkGo.get(ApiUrls.paymentsUrl + orderNo).execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                handleOrderQueryResult(s);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                onOrderQueryFailed();
                            }
                        });
                    }
                });
    }

    /**
     * orderQuery 响应：支付成功时启动成功页面
     */
    private void handleOrderQueryResult(String s) {
        // A null body or null data ends the check and unlocks submission. Order status 1 counts as
        // paid. Any other status goes through onOrderQueryFailed, and no new query is scheduled.
        orderSuccessBean = JsonParser.fromJson(s, OrderSuccessBean.class);
        if (null == orderSuccessBean) {
            loadingView.setVisibility(View.GONE);
            submitReady = true;
            orderQuerySubscription.unsubscribe();
            return;
        }
        if (null == orderSuccessBean.getData()) {
            loadingView.setVisibility(View.GONE);
            submitReady = true;
            orderQuerySubscription.unsubscribe();
            return;
        }
        if (1 == orderSuccessBean.getData().getOrderStatus()) {
            loadingView.setVisibility(View.GONE);
            orderQuerySubscription.unsubscribe();
            // orderNavigated moves from 0 to 1 after the first launch, so even if two queries
            // report status 1, only one success screen opens before finish.
            if (orderQuerySubscription.isUnsubscribed()) {
                if (0 == orderNavigated) {
                    Intent intent = new Intent(activity, ProductPaySuccessActivity.class);
                    intent.putExtra("orderSuccessBean", orderSuccessBean.getData());
                    startActivity(intent);
                    orderNavigated = 1;
                    submitReady = true;
                    finish();
                }
            }
        } else {
            onOrderQueryFailed();
        }
    }

    /**
     * 支付状态查询失败后的UI恢复。
     */
    private void onOrderQueryFailed() {
        // Shared by HTTP errors and an unpaid status. It hides loading, allows a new submit and
        // cancels the subscription, whose timer has already fired by the time either caller runs.
        loadingView.setVisibility(View.GONE);
        submitReady = true;
        orderQuerySubscription.unsubscribe();
    }


    /// =====登录dialog.============/


    private void showLoginDialog() {
        // Unless the class-name string matches, the inherited activity field is pointed at this
        // instance, so later toasts and intents that use it refer to this screen.
        if (!activity.getClass().toString().equals("class cn.galsaren.app.activity.ProductPayActivity")) {
            activity = this;
        }
        // Inflating against a throwaway LinearLayout parent with attachToRoot false gives the root
        // LinearLayout layout params without attaching it anywhere.
        LinearLayout loginDialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_pay_login,
                new LinearLayout(this), false);
        loginDialog = new Dialog(this, R.style.MyDialog);
        if (loginDialog.getWindow() != null) {
            loginDialog.getWindow().setContentView(loginDialogView);
        }
        loginDialog.show();
        ImageView ivLogin = loginDialogView.findViewById(R.id.iv_pay_to_login);
        ImageView ivClose = loginDialogView.findViewById(R.id.iv_pay_to_login_close);
        // One image opens login and the other closes the dialog. The close handler is a method
        // reference to onLoginDialogCloseClick.
        ivLogin.setOnClickListener(ProductPayClickFour.create(this));
        ivClose.setOnClickListener(this::onLoginDialogCloseClick);
    }

    /**
     * Opens LoginActivity with isNeedBack set and dismisses the dialog. Unlike the close button,
     * it leaves submitReady false and loading shown.
     */
    void onGoLoginClick(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isNeedBack", true);
        startActivity(intent);
        loginDialog.dismiss();
    }

    /**
     * Closing the dialog returns the page to a state that accepts another submit.
     */
    private void onLoginDialogCloseClick(View view) {
        loginDialog.dismiss();
        submitReady = true;
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 验证获取的手机号是否合法
     *
     * @param type sms or voice
     */
    private void validatePhoneAndSendCode(String type) {
        // The error hint is cleared first so it reappears only if this attempt fails the format
        // check. Only a number that passes RegexUtils.isMobileSimple focuses the code field and
        // sends the request.
        tvPhoneError.setVisibility(View.GONE);
        if (TextUtils.isEmpty(etPhone.getText())) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            tvPhoneError.setVisibility(View.VISIBLE);
            llSmsHint.setVisibility(View.GONE);
            tvPhoneHint.setVisibility(View.VISIBLE);
        } else {
            etIdentity.setFocusable(true);
            etIdentity.setFocusableInTouchMode(true);
            etIdentity.requestFocus();
            tvPhoneHint.setVisibility(View.GONE);
            doHandlerSmsCode(type);
        }
    }

    /**
     * All three code buttons are made unclickable until the response or error arrives, so a second
     * send cannot start meanwhile. The callers pass only "sms" or "voice", and that value picks
     * the URL.
     */
    private void doHandlerSmsCode(final String type) {
        setCodeButtonsEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        if (TextUtils.equals("sms", type)) {
            smsRequest = OkGo.post(ApiUrls.smsUrl);
        } else if (TextUtils.equals("voice", type)) {
            smsRequest = OkGo.post(ApiUrls.smsVoiceUrl);
        }
        smsRequest.params("mobileNum", etPhone.getText().toString()).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        loadingView.setVisibility(View.GONE);
                        handleSendCodeResponse(s, type);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingView.setVisibility(View.GONE);
                        onSendCodeFailed();
                    }
                });
    }

    private void setCodeButtonsEnabled(boolean enable) {
        btnGetIdentity.setClickable(enable);
        btnGetVoiceAgain.setClickable(enable);
        btnGetSmsAgain.setClickable(enable);
    }

    /**
     * The buttons are re-enabled first in every case. Code 0 starts the countdown. Codes 10 and
     * 10016 show fixed messages, code 15 shows the server's own message, and all three hide the
     * SMS hint. A null parse or any other code gives no feedback.
     */
    private void handleSendCodeResponse(String s, String type) {
        setCodeButtonsEnabled(true);
        ResponseBean responseBean = JsonParser.fromJson(s, ResponseBean.class);
        if (null != responseBean) {
            switch (responseBean.getCode()) {
                case 0:
                    startCountDown(type);
                    break;
                case 10:
                    ToastUtils.showShortToast(activity, "验证码发送失败");
                    llSmsHint.setVisibility(View.GONE);
                    break;
                case 15:
                    ToastUtils.showLongToast(activity, responseBean.getMessage());
                    llSmsHint.setVisibility(View.GONE);
                    break;
                case 10016:
                    ToastUtils.showShortToast(activity, "您的操作过于频繁 ，请1分钟后重试");
                    llSmsHint.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void startCountDown(String type) {
        // While the timer runs, the get-code button and the retry row are hidden and onTick
        // updates the hint text. onFinish then shows the retry row.
        btnGetIdentity.setVisibility(View.GONE);
        tvIdentityHint.setVisibility(View.VISIBLE);
        llGetCodeAgain.setVisibility(View.GONE);
        smsCountDownTimer.start();
        if (TextUtils.equals("sms", type)) {
            tvPhoneHint.setVisibility(View.GONE);
            llSmsHint.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("voice", type)) {
            llSmsHint.setVisibility(View.GONE);
            tvPhoneHint.setVisibility(View.GONE);
            // For a voice code, an alert is shown with characters 18 to 30 of its message colored
            // bule_4b.
            SpannableString spannableString = new SpannableString("");
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.bule_4b)),
                    18, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AlertDialog.Builder builder = DialogUtils.createAlertBuilder(this);
            builder.setTitle("");
            builder.setMessage(spannableString);
            builder.setNegativeButton("", null);
            builder.show();
        }
    }

    private void onSendCodeFailed() {
        setCodeButtonsEnabled(true);

        // A failure while connected and a failure with no connectivity show different toasts, and
        // both hide the SMS hint.
        if (NetworkUtils.isConnected(this)) {
            ToastUtils.showShortToast(this, "乐小享开小差啦...请稍后片刻~");
            llSmsHint.setVisibility(View.GONE);
        } else {
            ToastUtils.showShortToast(this, "");
            llSmsHint.setVisibility(View.GONE);
        }

    }


    @Override
    protected <T> void onDataLoaded(T data) {
        // build productBean.
        if (null != data && data instanceof ProductDetailsBean.DataBean) {
            // Replaces any productBean taken from the intent, so submitOrder uses the fetched
            // product id and prices.
            productBean = (ProductDetailsBean.DataBean) data;
            tvProductPrice.setText(productBean.getPrice() / 100 + "");
            tvOriginalPrice.setText(productBean.getOriginalPrice() / 100 + "");
            tvConfirmPrice.setText(productBean.getPrice() / 100 + "");
            tvExpDate.setText(productBean.getDuration() + "");
            tvExpDesc.setText("经合规确认后，产品即刻生效。有效期即指购买成功后的" + productBean.getDuration() + "");
            titleView.setText(productBean.getGroupName());
            tvProductName.setText(productBean.getGroupName());
            if (productBean.getGroupName().contains("")) {
                rlUnionPay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // Sets the screen background to mainColor.
        setRootBackground(R.color.mainColor);
    }


    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("");
        // The back arrow gets a listener from ProductPayBackListener, built with this activity.
        backArrow.setOnClickListener(ProductPayBackListener.create(this));
    }

    @Override
    protected void onNetworkError() {
        // When the base reports a network error, its error layout is hidden and the content is
        // kept visible, so the form stays usable.
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRequestStart() {
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onDataError() {

    }

    /**
     * 购买协议跳转
     */
    private class AgreementSpan extends ClickableSpan {
        private Context context;

        AgreementSpan(Context context1) {
            this.context = context1;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Replaces the default link color and removes the underline.
            ds.setColor(Color.parseColor(""));
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View widget) {
            // Opens the purchase agreement in WebViewActivity, passing title and url extras.
            Intent intent = new Intent(ProductPayActivity.this, WebViewActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", "http://m.example/agreement/pay");
            startActivity(intent);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate. Cancelling a pending query stops a
        // timer that has not fired yet from starting the status request after the activity is
        // gone.
        EventBus.getDefault().unregister(this);
        if (null != orderQuerySubscription && !orderQuerySubscription.isUnsubscribed()) {
            orderQuerySubscription.unsubscribe();
        }
    }

    /**
     * 验证码重新获取倒计时。
     */
    private class SmsCountDownTimer extends CountDownTimer {
        SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the remaining time in milliseconds, so with 45600 left the hint shows 45
            // because long division truncates.
            tvIdentityHint.setText("没收到验证码？" + "\n" + l / 1000 + "秒后可重新获取或使用语音验证码");
        }

        @Override
        public void onFinish() {
            // At the end the retry row with the SMS and voice buttons appears, and btnGetIdentity
            // stays hidden.
            llGetCodeAgain.setVisibility(View.VISIBLE);
            btnGetIdentity.setVisibility(View.GONE);
            tvIdentityHint.setVisibility(View.GONE);
        }
    }

    private class IdentityTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only emptiness is checked. Any non-empty code turns the button red_c8, makes it
            // clickable and rebinds the confirm listener. Clearing the field turns it gary_c5 and
            // makes it unclickable.
            if (TextUtils.isEmpty(s)) {
                btnConfirmPay.setBackgroundColor(ContextCompat.getColor(activity, R.color.gary_c5));
                btnConfirmPay.setClickable(false);
            } else {
                btnConfirmPay.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_c8));
                btnConfirmPay.setClickable(true);
                bindConfirmPayClick();
            }
        }
    }
}
