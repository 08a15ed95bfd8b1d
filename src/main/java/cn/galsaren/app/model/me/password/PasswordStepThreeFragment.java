/*
 * Third step of the password flow: it checks two new-password fields and posts the password reset.
 * The reset sends the encrypted password with the mobile number and verification code that came in
 * the arguments. If the server answers code 0, PasswordStepFourFragment is shown with the flag,
 * the plain password and the number in its bundle. In a forgotten-password flow step four goes
 * into the forget container, otherwise into the change-password one. Validation failures, error
 * responses and network errors each end in a toast and leave the user on this screen.
 */
package cn.galsaren.app.model.me.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.me.ChangePasswordBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.RsaUtils;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class PasswordStepThreeFragment extends BaseFragment {
    /**
     * The first password entry. Its length is checked, and it must equal newPasswordTwo.
     */
    private EditText newPasswordOne;
    /**
     * The confirmation entry. After validation it is the value that gets encrypted and handed on.
     */
    private EditText newPasswordTwo;
    private Button nextButton;
    private SPUtils preferences;
    /**
     * Result of RsaUtils.encryptString on the confirmed password, sent as the reset password.
     */
    private String encryptedPassword;
    /**
     * The code the user typed in step two, taken from the arguments.
     */
    private String verifyCode;
    private String mobileNum;
    /**
     * Defaults to false when the arguments lack the key. It picks the container for step four and
     * is passed on to it.
     */
    private boolean isForgetPassword;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_password_step_three, savedInstanceState);
        this.preferences = new SPUtils(this.context, "login");
        findViews();
        initRefreshLayout();
        // Arguments are read after the listener is attached; their values are first needed when a
        // click reaches submitNewPassword.
        readArguments();
    }

    private void findViews() {
        this.newPasswordOne = (EditText) findContentViewById(R.id.et_new_password_one);
        this.newPasswordTwo = (EditText) findContentViewById(R.id.et_new_password_two);
        this.nextButton = (Button) findContentViewById(R.id.btn_password_next);
    }

    /**
     * Reached only through access$3200 from NextClickListener.
     */
    private void onNextClick(View view) {
        validateInput();
    }

    private void initRefreshLayout() {
        this.nextButton.setOnClickListener(NextClickListener.create(this));
    }

    private void readArguments() {
        // getArguments must be non-null. The keys match what PasswordStepTwoFragment puts in its
        // bundle.
        Bundle bundle = getArguments();
        this.mobileNum = bundle.getString("mobileNum");
        this.verifyCode = bundle.getString("verifyCode");
        this.isForgetPassword = bundle.getBoolean("isForgetPassword", false);
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops: first field empty,
     * second empty, too short, too long, mismatch. Only when all pass is the password submitted.
     */
    private void validateInput() {
        if (TextUtils.isEmpty(this.newPasswordOne.getText())) {
            ToastUtils.showShortToast(this.context, "请输入密码");
        } else if (TextUtils.isEmpty(this.newPasswordTwo.getText())) {
            ToastUtils.showShortToast(this.context, "请确认密码");
        } else if (this.newPasswordOne.getText().toString().length() < 3) {
            ToastUtils.showShortToast(this.context, "输入密码过短，请保证在3个字符以上");
        } else if (this.newPasswordOne.getText().toString().length() > 16) {
            ToastUtils.showShortToast(this.context, "输入密码过长，请保证在16个字符以下");
        } else if (!this.newPasswordOne.getText().toString().equals(this.newPasswordTwo.getText().toString())) {
            ToastUtils.showShortToast(this.context, "两次输入的密码不一致");
        } else {
            submitNewPassword();
        }
    }

    private void submitNewPassword() {
        try {
            // If encryption throws, the stack trace is printed and the request still goes out with
            // the field's previous value.
            this.encryptedPassword = RsaUtils.encryptString(this.newPasswordTwo.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts the mobile number, the verification code and the encrypted password to the reset
        // endpoint.
        OkGo.post(ApiUrls.passwordResetUrl).params("mobileNum", this.mobileNum).params("verifyCode", this.verifyCode).params("password", this.encryptedPassword).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                PasswordStepThreeFragment.this.onPasswordChangeResponse(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network or HTTP failure shows a retry-later toast and keeps the user on this
                // step.
                ToastUtils.showShortToast(PasswordStepThreeFragment.this.context, "密码修改失败，请稍后重试");
            }
        });
    }

    /**
     * A null parse result shows nothing. Code 0 moves to step four, and any other code is reported
     * as a wrong verification code.
     */
    private void onPasswordChangeResponse(String s) {
        ChangePasswordBean change = JsonParser.fromJson(s, ChangePasswordBean.class);
        if (change != null) {
            if (change.getCode() == 0) {
                PasswordStepFourFragment fourFragment = new PasswordStepFourFragment();
                Bundle bundle = new Bundle();
                // These three keys are the ones PasswordStepFourFragment reads in its
                // initRefreshLayout.
                bundle.putBoolean("isForgetPassword", this.isForgetPassword);
                // The plain password goes to step four, which encrypts it again if it must log in.
                bundle.putString("Password", this.newPasswordTwo.getText().toString());
                bundle.putString("mMobileNum", this.mobileNum);
                fourFragment.setArguments(bundle);
                // The forgotten-password flow uses the forget container and the change flow uses
                // the change-password one; both keep this step on the back stack.
                if (this.isForgetPassword) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_forget_password, fourFragment).addToBackStack(null).commit();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_change_password, fourFragment).addToBackStack(null).commit();
                }
            } else {
                ToastUtils.showShortToast(this.context, "验证码不正确，请重新获取验证码");
            }
        }
    }

    @Override
    protected <T> void onSuccess(T response) {
    }

    @Override
    protected void onReload() {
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

    // Lets the next-button click listener reach the private handler
    static void access$3200(PasswordStepThreeFragment fragment, View view) {
        fragment.onNextClick(view);
    }
}
