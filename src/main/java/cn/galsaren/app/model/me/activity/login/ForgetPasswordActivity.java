/*
 * Hosts the forgot-password steps in the fl_forget_password container, starting with
 * ForgetPasswordPhoneFragment on a fresh create. Both the title-bar back arrow and the hardware
 * back key go through goBackOneStep, which pops the fragment back stack and resets the title. When
 * the back stack is empty, it finishes the activity. The network and data callbacks required by
 * BaseActivity do nothing here.
 */
package cn.galsaren.app.model.me.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.model.me.forgetpassword.ForgetPasswordPhoneFragment;

public class ForgetPasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // The phone step is only added on a fresh create; after recreation the fragment manager
        // restores the fragment already in the container, and replacing it would discard that
        // restored state.
        if (savedInstanceState == null) {
            showPhoneStep();
        }
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("忘记密码");
        backArrow.setOnClickListener(this);
    }

    private void showPhoneStep(){
        ForgetPasswordPhoneFragment phoneFragment = new ForgetPasswordPhoneFragment();
        // The transaction is not added to the back stack, so the phone step is the bottom step:
        // backing out of it finds a count of 0.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_forget_password,phoneFragment).commit();
    }

    private void goBackOneStep(){
        // A count of 0 means only the first step is showing, so going back leaves the activity.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            finish();
        }
        getSupportFragmentManager().popBackStack();
        titleView.setText("忘记密码");
    }

    @Override
    protected <T> void onDataLoaded(T obj) {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        goBackOneStep();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through goBackOneStep, so the default handling does not
        // finish the activity while later steps are on the back stack.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            goBackOneStep();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

}
