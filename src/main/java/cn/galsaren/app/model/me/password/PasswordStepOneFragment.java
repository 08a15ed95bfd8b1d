/*
 * First screen of the password change flow. It shows the account stored in the "login" preferences
 * and, when the change-password button is pressed, asks the SMS endpoint to send a code to that
 * account. A reply with code 0 replaces the change-password container with PasswordStepTwoFragment
 * and keeps this screen on the back stack. Other codes and network failures show toasts. The
 * loading view is shown before the request and hidden on both success and error.
 */
package cn.galsaren.app.model.me.password;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.live.ResponseBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.third.json.JsonParser;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class PasswordStepOneFragment extends BaseFragment {
    private Button changePasswordButton;
    /**
     * Read from preferences. It is shown on screen and also sent as mobileNum when requesting the
     * code.
     */
    private String loginAccount;
    private TextView phoneText;
    /**
     * Handle on the "login" preferences file.
     */
    private SPUtils preferences;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_password_step_one, savedInstanceState);
        // Must exist before showLoginAccount reads loginAccount from it.
        this.preferences = new SPUtils(this.context, "login");
        showLoginAccount();
        // Must come after showLoginAccount, which assigns changePasswordButton; in the other order
        // the listener would be set on a null button.
        initRefreshLayout();
    }

    /**
     * Fills the phone text with the stored account and finds the button that initRefreshLayout
     * wires up.
     */
    private void showLoginAccount() {
        this.showLoading = true;
        this.loginAccount = this.preferences.getString("loginAccount");
        this.phoneText = (TextView) findContentViewById(R.id.tv_setting_login_phone);
        this.phoneText.setText(this.loginAccount);
        this.changePasswordButton = (Button) findContentViewById(R.id.btn_setting_change_password);
    }

    /**
     * Reached only through access$3000 from ChangePasswordClickListener.
     */
    private void onChangePasswordClick(View view) {
        sendVerifyCode();
    }

    private void initRefreshLayout() {
        this.changePasswordButton.setOnClickListener(ChangePasswordClickListener.create(this));
    }

    // Requests a verification code and moves on to step two once it is sent
    private void sendVerifyCode() {
        // Each click sends a new request; nothing here disables the button while one is in flight.
        OkGo.post(ApiUrls.smsUrl).params("mobileNum", this.loginAccount).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Hidden before parsing, so the loading view disappears even when the body parses
                // to null and no toast follows.
                PasswordStepOneFragment.this.loadingView.setVisibility(View.GONE);
                ResponseBean smsBean = JsonParser.fromJson(s, ResponseBean.class);
                if (smsBean != null) {
                    // Code 10 means send failed and 10016 means too frequent, and both have fixed
                    // texts. Code 0 advances, and any other code shows the server's own message.
                    if (smsBean.getCode() == 10) {
                        ToastUtils.showShortToast(PasswordStepOneFragment.this.context, "验证码发送失败");
                    } else if (smsBean.getCode() == 10016) {
                        ToastUtils.showShortToast(PasswordStepOneFragment.this.context, "您的操作过于频繁 ，请1分钟后重试");
                    } else if (smsBean.getCode() == 0) {
                        // Nothing is passed to step two, which reads the account from preferences
                        // itself. addToBackStack lets the back key return here.
                        PasswordStepOneFragment.this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_change_password, new PasswordStepTwoFragment()).addToBackStack(null).commit();
                    } else {
                        ToastUtils.showShortToast(PasswordStepOneFragment.this.context, smsBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                PasswordStepOneFragment.this.loadingView.setVisibility(View.GONE);
                // A connected device gets a generic try-again message, and a disconnected one gets
                // a network error message.
                if (com.blankj.utilcode.utils.NetworkUtils.isConnected(PasswordStepOneFragment.this.getActivity())) {
                    ToastUtils.showShortToast(PasswordStepOneFragment.this.getActivity(), "助手君开小差啦...请稍后片刻~");
                } else {
                    ToastUtils.showShortToast(PasswordStepOneFragment.this.getActivity(), "网络异常");
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Shown before the request is sent; both callbacks above hide it again.
                PasswordStepOneFragment.this.loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    // Lets the change-password click listener reach the private handler
    static void access$3000(PasswordStepOneFragment fragment, View view) {
        fragment.onChangePasswordClick(view);
    }
}
