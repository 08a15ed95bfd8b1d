/*
 * Hosts the password change flow as fragments in fl_change_password and handles back navigation
 * between them. The launch intent picks the first fragment. A forget-password launch with both a
 * mobile number and a verify code goes straight to PasswordStepThreeFragment with those values as
 * arguments, and any non-forget launch starts at PasswordStepOneFragment. The back key and the
 * title bar back both run goBackOneStep, which pops the fragment back stack and restores the
 * title.
 */
package cn.galsaren.app.model.me.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.model.me.password.PasswordStepOneFragment;
import cn.galsaren.app.model.me.password.PasswordStepThreeFragment;

public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        showInitialStep();
    }

    private void showInitialStep() {
        // showLoading is an inherited flag, and it is set before the first fragment is shown.
        showLoading = true;

        Intent intent = getIntent();
        boolean isForgetPassword = intent.getBooleanExtra("isForgetPassword", false);
        String mobileNum = intent.getStringExtra("mobileNum");
        String verifyCode = intent.getStringExtra("verifyCode");

        // When isForgetPassword is true but either value is null or empty, no fragment is added
        // and the container stays empty.
        if(isForgetPassword) {
            if(!TextUtils.isEmpty(mobileNum)
                    && !TextUtils.isEmpty(verifyCode)) {
                PasswordStepThreeFragment stepThreeFragment = new PasswordStepThreeFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isForgetPassword", true);
                bundle.putString("mobileNum", mobileNum);
                bundle.putString("verifyCode", verifyCode);
                stepThreeFragment.setArguments(bundle);

                // Like step one, this first step is not on the back stack, so a back press finishes
                // the activity.
                getSupportFragmentManager()
                        .beginTransaction().replace(R.id.fl_change_password, stepThreeFragment)
                        .commit();
            }
        } else {
            getSupportFragmentManager()
                    .beginTransaction().replace(R.id.fl_change_password, new PasswordStepOneFragment())
                    .commit();
        }
    }

    private void goBackOneStep() {
        // With zero back stack entries the shown fragment is the first step, so back leaves the
        // activity.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
        getSupportFragmentManager().popBackStack();
        // Resets the title to the same text initPage sets, 修改登录密码 ("change login password").
        titleView.setText("修改登录密码");
    }

    /**
     * Returning true consumes the back key, so the default finish never runs and goBackOneStep
     * decides instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBackOneStep();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("修改登录密码");
        backArrow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        // Title bar back takes the same path as the hardware back key in onKeyDown, so the two
        // behave alike.
        goBackOneStep();
    }

    @Override
    protected <T> void onDataLoaded(T obj) {

    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }
}
