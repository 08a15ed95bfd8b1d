/*
 * Second forgot-password step. It shows the number passed from the phone step and runs a 60-second
 * countdown that keeps the resend label disabled. On Next, it forwards the number and the typed
 * code to PasswordStepThreeFragment with isForgetPassword set. The resend label and Next button
 * reach this fragment through ResendClickListener and VerifyNextListener. ResendTimer is an inner
 * class that writes straight to resendText, so resendText must be assigned before the timer is
 * built.
 */
package cn.galsaren.app.model.me.forgetpassword;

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
import cn.galsaren.app.model.me.password.PasswordStepThreeFragment;
import cn.galsaren.app.third.json.JsonParser;

import com.blankj.utilcode.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 忘记密码-验证码
 */
public class VerifyCodeFragment extends BaseFragment {

    private EditText codeEdit;
    private TextView resendText;
    private Button nextButton;
    private ResendTimer resendTimer;
    private String mobileNum;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_forget_password_two, savedInstanceState);
        // mobileNum must be read before initRefreshLayout displays it. The views must exist before
        // setClickListeners attaches listeners.
        readMobileNum();
        initRefreshLayout();
        setClickListeners();
    }

    private void readMobileNum() {
        // ForgetPasswordPhoneFragment puts the number under this key in the arguments bundle. If
        // the key is missing, mobileNum is left null.
        mobileNum = getArguments().getString("mobileNum");
    }

    private void initRefreshLayout() {
        TextView phone = (TextView) findContentViewById(R.id.tv_phone);
        //发送验证码的手机号
        phone.setText(mobileNum);
        codeEdit = (EditText) findContentViewById(R.id.et_identity);
        resendText = (TextView) findContentViewById(R.id.tv_identity);
        nextButton = (Button) findContentViewById(R.id.btn_identity_next);
        // The timer is built after resendText is assigned, because its constructor sets the
        // label's background. It counts down from 60 seconds in one-second steps.
        resendTimer = new ResendTimer(60 * 1000, 1000);
        resendTimer.start();
    }

    final void onNextClick(View v) {
        goToResetPassword();
    }

    private void setClickListeners() {
        nextButton.setOnClickListener(VerifyNextListener.create(this));
        resendText.setOnClickListener(ResendClickListener.create(this));
    }

    /**
     * The label becomes clickable only in onFinish, so a resend is reachable once per countdown. A
     * resend requests a new code, restores the waiting background and restarts the countdown,
     * whose ticks disable the label again.
     */
    void onResendClick(View v) {
        requestVerifyCode();
        resendText.setBackgroundResource(R.mipmap._xiugaimimayanzhengma1);
        resendTimer.start();
    }

    private void goToResetPassword() {
        // Only emptiness is checked here. The code itself travels on in the bundle with the number
        // and the isForgetPassword flag.
        if (TextUtils.isEmpty(codeEdit.getText())) {
            ToastUtils.showShortToast(context, "请输入验证码");
        } else {
            PasswordStepThreeFragment nextFragment = new PasswordStepThreeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isForgetPassword", true);
            bundle.putString("mobileNum", mobileNum);
            bundle.putString("verifyCode", codeEdit.getText().toString());
            nextFragment.setArguments(bundle);
            // The replacement goes onto the back stack, so Back returns to this code step.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_forget_password, nextFragment).addToBackStack(null).commit();
        }
    }

    private void requestVerifyCode() {
        // Unlike the phone step's SMS call, this one touches no loading view and ignores code 0
        // and unknown codes. Only codes 10 and 10016 produce toasts.
        com.lzy.okgo.OkGo.post(ApiUrls.smsUrl).params("mobileNum", mobileNum)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(String str, Call call, Response response) {
                        ResponseBean bean = JsonParser.fromJson(str, ResponseBean.class);
                        if (bean == null) return;
                        if (bean.getCode() == 10) {
                            ToastUtils.showShortToast(context, "验证码发送失败");
                        } else if (bean.getCode() == 10016) {
                            ToastUtils.showShortToast(context, "您的操作过于频繁 ，请1分钟后重试");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        if (com.blankj.utilcode.utils.NetworkUtils.isConnected(getActivity())) {
                            ToastUtils.showShortToast(getActivity(), "阿福开小差啦...请稍后片刻~");
                        } else {
                            ToastUtils.showShortToast(getActivity(), "网络异常");
                        }
                    }

                });
    }

    /**
     * Controls the resend label. Each tick disables it and shows the remaining whole seconds, and
     * onFinish swaps the background, resets the text and enables it again.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            resendText.setBackgroundResource(R.mipmap._xiugaimimayanzhengma1);
        }

        @Override
        public void onFinish() {
            resendText.setBackgroundResource(R.mipmap._xiugaimimayanzhengma2);
            resendText.setText("重新获取");
            resendText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendText.setClickable(false);
            // Integer division truncates, so for example 59500 ms left is shown as 59s.
            resendText.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
