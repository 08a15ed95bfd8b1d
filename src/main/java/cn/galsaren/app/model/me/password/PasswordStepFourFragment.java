/*
 * Final screen of the password flow: it sets a success title, and every way out goes through
 * finishStep. The back arrow, the back-to-main button and the hardware back key all lead there. In
 * a forgotten-password flow, finishStep first logs in again with the new password from the
 * arguments and stores the returned session in the "login" preferences. Otherwise, and after most
 * login outcomes, goToMain restarts MainActivity, schedules an EventBus post 50 ms later and
 * finishes the host activity. The previous step must supply the arguments before initView runs.
 */
package cn.galsaren.app.model.me.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.me.user.LoginBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.main.c.IntPair;
import cn.galsaren.app.util.DeviceUtils;
import cn.galsaren.app.third.json.JsonParser;
import cn.galsaren.app.util.RsaUtils;
import cn.galsaren.app.receiver.PushManager;

import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

public class PasswordStepFourFragment extends BaseFragment {
    private RelativeLayout backArrow;
    /**
     * Built in loginWithPassword as "Android" followed by the OS version, and sent as the version
     * parameter.
     */
    private String deviceVersion;
    /**
     * Holds the result of RsaUtils.encryptString on password, and is sent as the login password.
     */
    private String encryptedPassword;
    /**
     * Read from the arguments. It decides in finishStep whether a re-login comes before the return
     * to the main screen.
     */
    private boolean isForgetPassword;
    private String mobileNum;
    /**
     * The plain new password handed over under the argument key "Password".
     */
    private String password;
    /**
     * The "login" preferences file that a successful re-login writes its session values into.
     */
    private SPUtils preferences;

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.preferences = new SPUtils(this.context, "login");
        setContentLayout(R.layout.fragment_password_step_four, savedInstanceState);
        // Loads the flag, password and mobile number from the arguments before any listener that
        // could use them is attached.
        initRefreshLayout();
        setupTitleAndListeners();
    }

    private void initRefreshLayout() {
        // getArguments must be non-null here. The keys match the ones PasswordStepThreeFragment
        // puts in its bundle.
        Bundle bundle = getArguments();
        this.isForgetPassword = bundle.getBoolean("isForgetPassword", false);
        this.password = bundle.getString("Password");
        this.mobileNum = bundle.getString("mMobileNum");
    }

    /**
     * Sets the activity title to the success text and wires the back arrow and the back-to-main
     * button, both of which end in finishStep.
     */
    private void setupTitleAndListeners() {
        ((TextView) getActivity().getWindow().findViewById(R.id.tv_title)).setText("修改密码成功");
        // The title and back arrow are looked up in the host activity's window rather than in this
        // fragment's content view.
        this.backArrow = (RelativeLayout) getActivity().getWindow().findViewById(R.id.left_back_arrow);
        this.backArrow.setOnClickListener(BackArrowClickListener.create(this));
        ((Button) findContentViewById(R.id.btn_back_main)).setOnClickListener(BackMainClickListener.create(this));
    }

    /**
     * Called directly by BackArrowClickListener, with the same outcome as the back-main button and
     * the hardware back key.
     */
    final void onBackArrowClick(View view) {
        finishStep();
    }

    private void onBackMainClick(View view) {
        finishStep();
    }

    // Logs in again with the new password after a forgotten-password reset
    private void loginWithPassword() {
        // If encryption throws, the stack trace is printed and the request below still sends
        // whatever encryptedPassword already holds.
        try {
            this.encryptedPassword = RsaUtils.encryptString(this.password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: an OS version of "10" gives "Android10", and an empty one gives just "Android".
        String version = DeviceUtils.getOsVersion();
        if (TextUtils.isEmpty(version)) {
            this.deviceVersion = "Android";
        } else {
            this.deviceVersion = "Android" + version;
        }
        // Posts the mobile number as loginName, the encrypted password, the fixed device value 2
        // and the version string.
        OkGo.post(ApiUrls.authenticationUrl).params("loginName", this.mobileNum).params("password", this.encryptedPassword).params("device", 2).params("version", this.deviceVersion).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoginBean loginBean = JsonParser.fromJson(s, LoginBean.class);
                // A nonzero code shows the server's message and still leaves for the main screen.
                // Code 0 with null data does nothing, so the fragment stays.
                if (loginBean.getCode() != 0) {
                    ToastUtils.showShortToast(PasswordStepFourFragment.this.getActivity(), loginBean.getMessage());
                    PasswordStepFourFragment.this.goToMain();
                } else if (loginBean.getData() != null) {
                    // Token, account, level and uid are written before isLogin, so the flag turns
                    // true only after the other values are stored.
                    PasswordStepFourFragment.this.preferences.putString("accessTokenVip", loginBean.getData().getAccessToken());
                    PasswordStepFourFragment.this.preferences.putString("loginAccount", PasswordStepFourFragment.this.mobileNum);
                    PasswordStepFourFragment.this.preferences.putInt("level", loginBean.getData().getLevel());
                    PasswordStepFourFragment.this.preferences.putInt("uid", loginBean.getData().getUid());
                    PushManager.getInstance();
                    // The push alias is the uid as a decimal string; for example, uid 1024 becomes
                    // "1024".
                    PushManager.setAlias(String.valueOf(loginBean.getData().getUid()));
                    PasswordStepFourFragment.this.preferences.putBoolean("isLogin", true);
                    PasswordStepFourFragment.this.goToMain();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a failed request the user sees a login-failed toast, and the flow still goes
                // to the main screen.
                super.onError(call, response, e);
                ToastUtils.showShortToast(PasswordStepFourFragment.this.getActivity(), "登录失败");
                PasswordStepFourFragment.this.goToMain();
            }
        });
    }

    @Override
    protected void onRequestStart() {
    }

    @Override
    protected void onRequestFinish() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-bound on every resume so the back key keeps reaching finishStep whenever the fragment
        // returns to the front.
        bindBackKeyListener();
    }

    private void bindBackKeyListener() {
        if (getView() != null) {
            // The root view has to be focusable and focused, or key events are not delivered to
            // this listener.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 4 is the back key
                    if (keyCode != 4) {
                        return false;
                    }
                    PasswordStepFourFragment.this.finishStep();
                    // Consumes the back key so the default back-stack pop does not happen;
                    // finishStep decides where to go instead.
                    return true;
                }
            });
        }
    }

    /**
     * The single exit path shared by every back control. With isForgetPassword true the login
     * callbacks call goToMain themselves, so it is not called here as well.
     */
    private void finishStep() {
        if (this.isForgetPassword) {
            loginWithPassword();
        } else {
            goToMain();
        }
    }

    /**
     * Starts MainActivity with the flags set below, posts LoginEventRunnable 50 ms later, and
     * finishes the fragment's activity.
     */
    private void goToMain() {
        Intent intent = new Intent(this.context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The Handler is bound to the calling thread's looper, so postLoginEvent runs on that
        // thread 50 ms after startActivity and finish have been issued.
        new Handler().postDelayed(LoginEventRunnable.create(), 50);
        getActivity().finish();
    }

    /**
     * Posts an IntPair built from 0 on the default EventBus. LoginEventRunnable calls it.
     */
    static void postLoginEvent() {
        EventBus.getDefault().post(new IntPair(0));
    }

    /**
     * Left empty, as are the hooks below; the requests in this fragment handle their own results
     * in OkGo callbacks.
     */
    @Override
    protected <T> void onSuccess(T response) {
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void onRequestError() {
    }

    // Lets the back-to-main click listener reach the private handler
    static void access$3600(PasswordStepFourFragment fragment, View view) {
        fragment.onBackMainClick(view);
    }
}
