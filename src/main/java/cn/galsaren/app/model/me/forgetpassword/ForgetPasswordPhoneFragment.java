/*
 * Drives the first forgot-password step. It checks the typed phone number locally, then asks the
 * server whether that number is registered. A registered number gets an SMS code request, and this
 * fragment is replaced with a VerifyCodeFragment that carries the number. An unregistered number
 * gets a dialog whose icons either open customer service or close it. The small listener classes
 * in this package call back into the package-private handlers here. Both network calls share the
 * inherited loadingView, which is shown in onBefore and hidden in the success and error handlers.
 */
package cn.galsaren.app.model.me.forgetpassword;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.live.ResponseBean;
import cn.galsaren.app.bean.me.user.RegistrationBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.ContactUtils;

import com.blankj.utilcode.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 忘记密码-输入手机
 */
public class ForgetPasswordPhoneFragment extends BaseFragment {
    private EditText phoneEdit;
    private Button nextButton;
    /**
     * Null until the first unregistered result. Each showRegisterDialog call replaces it, and the
     * dismiss handlers only run from icons on the dialog it currently holds.
     */
    private Dialog dialog;
    boolean loading = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initRefreshLayout assigns nextButton and setClickListeners dereferences it, so swapping
        // these two calls throws a NullPointerException.
        setContentLayout(R.layout.fragment_forget_password_one, savedInstanceState);
        initRefreshLayout();
        setClickListeners();
    }

    private void setClickListeners() {
        nextButton.setOnClickListener(NextClickListener.create(this));
    }

    private void initRefreshLayout() {
        phoneEdit = (EditText) findContentViewById(R.id.et_phone);
        nextButton = (Button) findContentViewById(R.id.btn_phone_next);
    }

    /**
     * NextClickListener calls this, and all checks and requests start from here.
     */
    final void onNextClick(View v) {
        validateAndCheckPhone();
    }

    /**
     * The checks run in order and stop at the first failure. An empty field and a number rejected
     * by RegexUtils.isMobileSimple each get their own toast. Only a number that passes both
     * reaches the server.
     */
    private void validateAndCheckPhone() {
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtils.showShortToast(context, "请输入手机号");
        } else if (!com.blankj.utilcode.utils.RegexUtils.isMobileSimple(phoneEdit.getText().toString())) {
            ToastUtils.showShortToast(context, "请输入正确的手机号");
        } else {
            checkRegistered();
        }
    }

    private void checkRegistered() {
        // The number is appended straight onto the registration URL instead of being sent as a
        // form parameter.
        com.lzy.okgo.OkGo.post(ApiUrls.registrationUrl + phoneEdit.getText().toString())
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(String str, Call call, Response response) {
                        loadingView.setVisibility(View.GONE);
                        RegistrationBean bean = JsonParser.fromJson(str, RegistrationBean.class);
                        // If the body can't be parsed or has no data object, the flow ends
                        // silently with the loading view already hidden.
                        if (bean == null || bean.getData() == null) return;
                        if (bean.getData().isRegisted()) {
                            // The loading view hidden above reappears in the SMS request's
                            // onBefore, so it is briefly off between the two calls.
                            sendVerifyCode();
                        } else {
                            showRegisterDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        loadingView.setVisibility(View.GONE);
                        // The toast depends on connectivity. A connected device gets the generic
                        // retry toast, and a disconnected one gets the network-error toast.
                        if (com.blankj.utilcode.utils.NetworkUtils.isConnected(getActivity())) {
                            ToastUtils.showShortToast(getActivity(), "阿福开小差啦...请稍后片刻~");
                        } else {
                            ToastUtils.showShortToast(getActivity(), "网络异常");
                        }
                    }

                    @Override
                    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
                        super.onBefore(request);
                        // Shown here and hidden in the response and error handlers, so these
                        // overrides must stay paired.
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * 注册的号码   ---- 进行发送验证短信操作  并将 手机号 带到下一页面
     */
    private void sendVerifyCode() {
        com.lzy.okgo.OkGo.post(ApiUrls.smsUrl).params("mobileNum", phoneEdit.getText().toString())
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(String str, Call call, Response response) {
                        loadingView.setVisibility(View.GONE);
                        ResponseBean bean = JsonParser.fromJson(str, ResponseBean.class);
                        if (bean == null) return;
                        // Code 10 shows the send-failure toast and code 10016 shows the
                        // too-frequent toast. Only code 0 moves on to the next step, and any other
                        // code shows the server's own message.
                        if (bean.getCode() == 10) {
                            ToastUtils.showShortToast(context, "验证码发送失败");
                        } else if (bean.getCode() == 10016) {
                            ToastUtils.showShortToast(context, "您的操作过于频繁 ，请1分钟后重试");
                        } else if (bean.getCode() == 0) {
                            // VerifyCodeFragment reads the number from its arguments under the
                            // mobileNum key, so this key has to match readMobileNum there.
                            VerifyCodeFragment fragment = new VerifyCodeFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("mobileNum", phoneEdit.getText().toString());
                            fragment.setArguments(bundle);
                            // The replacement goes onto the back stack, so Back returns to this
                            // phone step.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_forget_password, fragment).addToBackStack(null).commit();
                        } else {
                            ToastUtils.showShortToast(context, bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        loadingView.setVisibility(View.GONE);
                        if (com.blankj.utilcode.utils.NetworkUtils.isConnected(getActivity())) {
                            ToastUtils.showShortToast(getActivity(), "阿福开小差啦...请稍后片刻~");
                        } else {
                            ToastUtils.showShortToast(getActivity(), "网络异常");
                        }
                    }

                    @Override
                    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
                        super.onBefore(request);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showRegisterDialog() {
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the root's
        // layout attributes resolve without attaching the view anywhere.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_forget_password, new LinearLayout(context), false);
        dialog = new Dialog(context, R.style.MyDialog);
        // The layout is placed on the window only when getWindow is non-null. The icon listeners
        // below are attached either way.
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(layout);
        }
        ImageView confirm = layout.findViewById(R.id.iv_forget_password);
        confirm.setOnClickListener(DialogConfirmListener.create(this));
        ImageView close = layout.findViewById(R.id.iv_forget_password_close);
        close.setOnClickListener(DialogCloseListener.create(this));
    }

    /**
     * Hands off to ContactUtils.openServiceQq, then closes the dialog stored in the field.
     */
    final void onDialogConfirm(View v) {
        ContactUtils.openServiceQq(context);
        dialog.dismiss();
    }

    void dismissDialog(View v) {
        dialog.dismiss();
    }


}
