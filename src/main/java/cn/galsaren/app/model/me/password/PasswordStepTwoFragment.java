/*
 * Second step of the password change flow. It shows the stored account, takes the SMS code the
 * user received, and passes both to PasswordStepThreeFragment. A 60-second ResendCodeTimer starts
 * as soon as the view is built. While it runs, the resend text shows the remaining seconds and
 * cannot be clicked; when it finishes, a tap requests a new code and restarts the countdown.
 * Resend errors only show toasts, and success is silent.
 */
package cn.galsaren.app.model.me.password;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import okhttp3.Call;
import okhttp3.Response;

public class PasswordStepTwoFragment extends BaseFragment {
    /**
     * The field where the user types the received verification code.
     */
    private EditText codeInput;
    /**
     * Read from the "login" preferences; it is shown and is also the number the code is sent to.
     */
    private String loginAccount;
    private Button nextButton;
    private TextView phoneText;
    private SPUtils preferences;
    /**
     * The resend control. ResendCodeTimer changes its text, background and clickability.
     */
    private TextView resendText;
    /**
     * The single countdown instance, restarted on every resend.
     */
    private ResendCodeTimer resendTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_password_step_two, savedInstanceState);
        this.preferences = new SPUtils(this.context, "login");
        // Read before initRefreshLayout, which puts this value into the phone text.
        this.loginAccount = this.preferences.getString("loginAccount");
        initRefreshLayout();
        // Must follow initRefreshLayout, which finds nextButton and resendText; in the other order
        // both would still be null.
        setClickListeners();
    }

    // Requests a new verification code
    private void resendVerifyCode() {
        // Unlike step one, no loading view is shown for this request.
        OkGo.post(ApiUrls.smsUrl).params("mobileNum", this.loginAccount).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                ResponseBean smsBean = JsonParser.fromJson(s, ResponseBean.class);
                if (smsBean == null) {
                    return;
                }
                // Only codes 10 and 10016 give feedback. Code 0 and every other code stay silent,
                // as does a null parse result.
                if (smsBean.getCode() == 10) {
                    ToastUtils.showShortToast(PasswordStepTwoFragment.this.context, "验证码发送失败");
                } else if (smsBean.getCode() == 10016) {
                    ToastUtils.showShortToast(PasswordStepTwoFragment.this.context, "您的操作过于频繁 ，请1分钟后重试");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A connected device gets a generic try-again message, and a disconnected one gets
                // a network error message.
                if (com.blankj.utilcode.utils.NetworkUtils.isConnected(PasswordStepTwoFragment.this.getActivity())) {
                    ToastUtils.showShortToast(PasswordStepTwoFragment.this.getActivity(), "助手君开小差啦...请稍后片刻~");
                } else {
                    ToastUtils.showShortToast(PasswordStepTwoFragment.this.getActivity(), "网络异常");
                }
            }
        });
    }

    private void initRefreshLayout() {
        this.phoneText = (TextView) findContentViewById(R.id.tv_setting_login_phone);
        this.phoneText.setText(this.loginAccount);
        this.codeInput = (EditText) findContentViewById(R.id.et_setting_identity);
        this.resendText = (TextView) findContentViewById(R.id.tv_get_identity_again);
        this.nextButton = (Button) findContentViewById(R.id.btn_password_next);
        // Counts down 60000 ms in 1000 ms ticks and starts at once, so resending is locked for the
        // first minute on this screen. resendText is assigned above because the timer's
        // constructor already uses it.
        this.resendTimer = new ResendCodeTimer(60000, 1000);
        this.resendTimer.start();
    }

    /**
     * Called directly by StepTwoNextClickListener.
     */
    final void onNextClick(View view) {
        goToPasswordStepThree();
    }

    private void setClickListeners() {
        this.nextButton.setOnClickListener(StepTwoNextClickListener.create(this));
        this.resendText.setOnClickListener(StepTwoResendClickListener.create(this));
    }

    /**
     * Reached only through access$3300. It sends the request, resets the background the
     * constructor set, and restarts the countdown, whose ticks make the text unclickable again.
     */
    private void onResendClick(View view) {
        resendVerifyCode();
        this.resendText.setBackgroundResource(R.mipmap._xiugaimimayanzhengma1);
        this.resendTimer.start();
    }

    /**
     * An empty code shows a toast and stops. Otherwise the account and the typed code go to step
     * three, which replaces the change-password container and is kept on the back stack.
     */
    private void goToPasswordStepThree() {
        if (TextUtils.isEmpty(this.codeInput.getText())) {
            ToastUtils.showShortToast(this.context, "请输入验证码");
            return;
        }
        PasswordStepThreeFragment threeFragment = new PasswordStepThreeFragment();
        Bundle bundle = new Bundle();
        // The keys "mobileNum" and "verifyCode" are what PasswordStepThreeFragment.readArguments
        // reads. No "isForgetPassword" is put, so step three falls back to false.
        bundle.putString("mobileNum", this.loginAccount);
        bundle.putString("verifyCode", this.codeInput.getText().toString());
        threeFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_change_password, threeFragment).addToBackStack(null).commit();
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected <T> void onSuccess(T response) {
    }

    @Override
    protected void onRequestError() {
    }

    @Override
    protected void onRequestStart() {
    }

    @Override
    protected void onRequestFinish() {
    }

    // Lets the resend click listener reach the private handler
    static void access$3300(PasswordStepTwoFragment fragment, View view) {
        fragment.onResendClick(view);
    }

    /**
     * An inner countdown bound to the fragment because it updates resendText directly. It must be
     * constructed after resendText is found.
     */
    class ResendCodeTimer extends CountDownTimer {
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            PasswordStepTwoFragment.this.resendText.setBackgroundResource(R.mipmap._xiugaimimayanzhengma1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            PasswordStepTwoFragment.this.resendText.setClickable(false);
            // The seconds shown are millisUntilFinished / 1000 by integer division; for example,
            // 42300 ms left displays 42.
            PasswordStepTwoFragment.this.resendText.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
        }

        @Override
        public void onFinish() {
            // The end of the countdown switches to the other background, drops the seconds from
            // the label and makes the text clickable so a resend can start.
            PasswordStepTwoFragment.this.resendText.setBackgroundResource(R.mipmap._xiugaimimayanzhengma2);
            PasswordStepTwoFragment.this.resendText.setText("重新获取");
            PasswordStepTwoFragment.this.resendText.setClickable(true);
        }
    }
}
