/*
 * Shows the phone-and-password login form and pre-fills the last account saved in the "login"
 * preferences. On submit it validates the input in order, RSA-encrypts the password, and posts it
 * with a client version string to ApiUrls.authenticationUrl. On success, onDataLoaded stores the
 * token, uid, level and screen name, sets the push alias, marks isLogin and navigates on. The
 * "live" and "isNeedBack" intent extras decide where a successful login or a cancel leads. The
 * FloatViewState flags are read on create and after login to re-enable the floating video
 * controller.
 */
package cn.galsaren.app.model.me.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.me.user.LoginBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.receiver.PushManager;
import cn.galsaren.app.util.DeviceUtils;
import cn.galsaren.app.third.util.ImmersiveUtils;
import cn.galsaren.app.util.ContactUtils;
import cn.galsaren.app.util.IntentUtils;
import cn.galsaren.app.util.Logger;
import cn.galsaren.app.util.RsaUtils;
import cn.galsaren.app.widget.videoFloatView.FloatVideoController;
import cn.galsaren.app.widget.videoFloatView.FloatViewState;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {
    private RelativeLayout backArrowLayout;
    private RelativeLayout forgetPasswordLayout;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private Button serviceButton;
    private TextView agreementText;
    /**
     * Preferences file "login": initViews reads loginAccount from it, and onDataLoaded writes the
     * session values into it.
     */
    private SPUtils preferences;
    /**
     * Filled by requestLogin just before the request is built and read only as the password
     * parameter.
     */
    private String encryptedPassword;
    private String clientVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        preferences = new SPUtils(this, "login");
        ImmersiveUtils.setImmersive(this);
        // Views must be looked up before setClickListeners attaches listeners to them. Swapping these
        // two calls would fail on null views.
        initViews();
        setClickListeners();
        handleLoginExpired(this);
    }

    /**
     * 登录失效时重新检查浮窗节目权限
     */
    private static void handleLoginExpired(Context context) {

        // The flag is not cleared here, so the controller is re-enabled every time this page is
        // created while the flag stays set.
        if (FloatViewState.loginExpired) {
            Logger.logInfo("floatvideo_用户登录失效，检查节目权限");
            FloatVideoController.getInstance(context).setEnabled(true);
        }
    }


    /**
     * 一次登录失效
     */
    private static void handleLoginExpiredOnce(Context context) {
        if (FloatViewState.loginExpiredOnce) {
            // Cleared before re-enabling so the re-check happens once; closePage also clears it
            // when the user leaves without logging in.
            FloatViewState.loginExpiredOnce = false;
            Logger.logInfo("floatvideo_用户登录失效，检查节目权限");
            FloatVideoController.getInstance(context).setEnabled(true);
        }
    }

    private void initViews() {
        String loginAccount = preferences.getString("loginAccount");
        backArrowLayout = (RelativeLayout) findViewById(R.id.rl_back_arrow);
        forgetPasswordLayout = (RelativeLayout) findViewById(R.id.rl_forget_password);
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        // loginAccount is written by onDataLoaded after a successful login, so the field is only
        // pre-filled once a login has succeeded before.
        if (!TextUtils.isEmpty(loginAccount)) {
            phoneEdit.setText(loginAccount);
        }
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        serviceButton = (Button) findViewById(R.id.btn_custom_service);
        agreementText = (TextView) findViewById(R.id.tv_agreement_login);
        SpannableString spanableInfo = new SpannableString("点击登录即表示接受《服务协议》");
        // The prefix "点击登录即表示接受" is 9 characters, so the range 9 to 15 (end exclusive) covers
        // exactly "《服务协议》"; any change to the text must move both spans.
        spanableInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.bule_4b)),9,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument true makes 11 a size in dip, not raw pixels.
        spanableInfo.setSpan(new AbsoluteSizeSpan(11,true), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spanableInfo);

    }

    final void onBackArrowClick(View view) {
        closePage();
    }

    private void setClickListeners() {
        // Each view routes to its own handler through a method reference; initViews must already
        // have assigned the fields.
        backArrowLayout.setOnClickListener(this::onBackArrowClick);
        forgetPasswordLayout.setOnClickListener(this::onForgetPasswordClick);
        loginButton.setOnClickListener(this::onLoginClick);
        serviceButton.setOnClickListener(this::onServiceClick);
        agreementText.setOnClickListener(this::onAgreementClick);
    }

    final void onForgetPasswordClick(View view) {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    final void onLoginClick(View view) {
        validateAndLogin();
    }

    private void onServiceClick(View view) {
        ContactUtils.openServiceQq(this);
    }

    private void onAgreementClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "登录协议");
        intent.putExtra("url", "http://m.company.example/agreement/login");
        startActivity(intent);
    }

    private void validateAndLogin() {
        KeyboardUtils.hideSoftInput(this);
        // Checks run in order and stop at the first failure with a toast: an empty phone, then a
        // phone failing RegexUtils.isMobileSimple, then an empty password; only when all pass is a
        // request sent.
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!RegexUtils.isMobileSimple(phoneEdit.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            requestLogin();
        }

    }

    /**
     * 登录请求
     */
    private void requestLogin() {
        try {
            encryptedPassword = RsaUtils.encryptString(passwordEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //登录时上报的版本标识："Android" 加设备信息
        String modelName = DeviceUtils.getModel();
        // The model name is appended without a separator, so a model "X1" gives "AndroidX1"; an
        // empty model gives just "Android".
        if (TextUtils.isEmpty(modelName)) {
            clientVersion = "Android";
        } else {
            clientVersion = "Android" + modelName;
        }

        // The "" + Editable concatenation turns the phone field's content into a String parameter.
        PostRequest request = OkGo.post(ApiUrls.authenticationUrl)
                .params("loginName", "" + phoneEdit.getText())
                .params("password", encryptedPassword)
                .params("device", 2)
                .params("version", clientVersion);
        // The callback is built with LoginBean.DataBean as its type, which is the type
        // onDataLoaded casts its argument to.
        request.execute(new RequestCallback((Type) LoginBean.DataBean.class));
    }

    @Override
    protected <T> void onDataLoaded(T obj) {
        LoginBean.DataBean dataBean = (LoginBean.DataBean) obj;
        // A null result stores nothing and does not navigate, so the user stays on the form.
        if (dataBean != null) {
            preferences.putString("accessTokenVip", dataBean.getAccessToken());
            preferences.putString("loginAccount", "" + phoneEdit.getText());
            preferences.putInt("level", dataBean.getLevel());
            preferences.putInt("uid", dataBean.getUid());
            preferences.putString("screenName", dataBean.getScreenName());
            handleLoginExpiredOnce(this);
            // Logs the uid with the JPush registration ID so the push alias set next can be
            // matched to this device.
            Logger.logError("jpushUid_"+"uid = "+dataBean.getUid()+", RegistrationID = "+ JPushInterface.getRegistrationID(this) );
            PushManager.getInstance().setAlias(String.valueOf(dataBean.getUid()));
            // isLogin is written only after the token, account and uid are stored.
            preferences.putBoolean("isLogin", true);
            goAfterLogin();
        }
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Hides the base class's root layout; the login form comes from activity_login set in
        // onCreate.
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {
        // Keeps the form visible and the error layout hidden, so a failed login request leaves the
        // fields usable for another try.
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through closePage so the "live" and "isNeedBack" extras decide the
        // destination.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }
        return false;
    }

    /**
     * 登陆后跳转的页面
     */
    private void goAfterLogin() {
        String live = getIntent().getStringExtra("live");
        // Without the "live" extra the main activity is opened with 3; with it the page only
        // finishes and returns to the screen that opened it.
        if (!"live".equals(live)) {
            IntentUtils.startMainActivity(this,3);
        } else {
            finish();
        }
    }

    private void closePage(){
        // Leaving without logging in drops the pending one-time re-check.
        FloatViewState.loginExpiredOnce = false;
        String live = getIntent().getStringExtra("live");
        if ("live".equals(live)) {
            IntentUtils.startMainActivity(this,1);
        } else {
            // isNeedBack defaults to true, so a caller that does not set it gets a plain finish;
            // false opens the main activity with 0 instead.
            if(getIntent().getBooleanExtra("isNeedBack",true)){
                finish();
            }else{
                IntentUtils.startMainActivity(this,0);
            }
        }
    }

}
