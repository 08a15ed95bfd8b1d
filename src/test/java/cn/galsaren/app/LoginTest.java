/*
 * Robolectric tests that drive the login, forgot-password and change-password screens by clicking
 * real views and typing into them, against the test backend reached through AppTestSupport. Each
 * test then checks what the user would see: the latest toast or dialog, the next step's views, and
 * the activity started next. Login state is read from the "login" shared preferences, which
 * several tests clear before logging in again. The backend is started once for the class and
 * restarted after each test. The password-changing tests end by logging in with the new password,
 * which shows the server stored it.
 */
package cn.galsaren.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.me.activity.login.ForgetPasswordActivity;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.me.activity.my.ChangePasswordActivity;
import cn.galsaren.app.model.me.activity.my.MyActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.galsaren.app.AppTestSupport.backend;
import static cn.galsaren.app.AppTestSupport.followNextStarted;
import static cn.galsaren.app.AppTestSupport.idleUntil;
import static cn.galsaren.app.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities on the JVM, and its shadows let the tests read the latest toast,
 * the latest dialog and the queue of started activity intents without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startBackend() {
        // Starting the backend here runs once, before any test, so every test in the class talks
        // to the same instance.
        AppTestSupport.backend();
    }

    @After
    public void restoreBackend() throws Exception {
        // This runs after every test, including the one that calls backend().stop(), so the next
        // test does not begin with the server stopped.
        AppTestSupport.restartBackend(null);
    }

    private static SharedPreferences login() {
        // Mode 0 is Context.MODE_PRIVATE; this is the store where the tests find isLogin,
        // loginAccount, screenName and accessTokenVip after a login.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
    }

    /**
     * The view must already exist, or the cast result is null and setText throws. setText replaces
     * the whole text, so the password-case loop can retype the same fields without leftovers.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tapWhenShown(Activity a, int id) {
        // Step views appear only after an asynchronous reply, so this polls until the view both
        // exists and isShown(), which is true only when it and all of its parents are visible. The
        // assertion fails if idleUntil gives up.
        assertTrue(idleUntil(() -> a.findViewById(id) != null && a.findViewById(id).isShown()));
        a.findViewById(id).performClick();
    }

    private static void assertToast(String text) {
        // Only the most recent toast is compared, so an earlier toast with the same text cannot
        // satisfy a later check. The expected text doubles as the failure message.
        assertTrue(text, idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static Intent nextStarted() {
        // A one-element array holds the result because the lambda may only capture effectively
        // final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so repeated calls walk the queue
        // of started activities in order.
        assertTrue(idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Forgot password from the login page up to the code step, for the phone given. */
    private static Activity forgotPasswordUpToCode(String phone) throws Exception {
        Activity loginPage = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        loginPage.findViewById(R.id.rl_forget_password).performClick();
        Activity forgot = followNextStarted();
        assertTrue(forgot instanceof ForgetPasswordActivity);
        type(forgot, R.id.et_phone, phone);
        forgot.findViewById(R.id.btn_phone_next).performClick();
        // et_identity exists only once the phone step has been replaced by the code step, so its
        // appearance marks the transition.
        assertTrue(idleUntil(() -> forgot.findViewById(R.id.et_identity) != null));
        assertEquals(phone, ((TextView) forgot.findViewById(R.id.tv_phone)).getText().toString());
        return forgot;
    }

    @Test
    public void aUserLogsInWithPhoneAndPassword() throws Exception {
        AppTestSupport.logIn("13800000001", "abc12345");
        // Reading "" as the default means a missing token fails the length check instead of
        // throwing.
        assertTrue(login().getString("accessTokenVip", "").length() > 0);
        assertEquals("13800000001", login().getString("loginAccount", null));
        assertEquals("星辰股友", login().getString("screenName", null));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The login hands MainActivity the extra mainfrg=3; the default -1 makes a missing extra
        // fail the assertion.
        assertEquals(3, main.getIntExtra("mainfrg", -1));
    }

    @Test
    public void loginChecksPhoneAndPasswordBeforeSending() throws Exception {
        Activity page = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_login_phone, "1380000");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_login_phone, "13800000001");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndKeepsTheForm() throws Exception {
        Activity page = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(page, R.id.et_login_phone, "13800000001");
        type(page, R.id.et_login_password, "wrong000");
        page.findViewById(R.id.btn_login).performClick();
        // The server's reply arrives asynchronously, so assertToast polls for it rather than
        // reading the toast once.
        assertToast("用户名或密码错误");
        assertFalse(login().getBoolean("isLogin", false));
        // The login button is still shown, so the page stayed on the form after the failed login.
        assertTrue(page.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsAndTheUserIsLoggedInWithIt() throws Exception {
        Activity forgot = forgotPasswordUpToCode("13800000002");
        // The backend records the code it sent to each number, and the test types that code.
        type(forgot, R.id.et_identity, backend().smsCode("13800000002"));
        forgot.findViewById(R.id.btn_identity_next).performClick();
        assertTrue(idleUntil(() -> forgot.findViewById(R.id.et_new_password_one) != null));
        type(forgot, R.id.et_new_password_one, "new12345");
        type(forgot, R.id.et_new_password_two, "new12345");
        forgot.findViewById(R.id.btn_password_next).performClick();
        tapWhenShown(forgot, R.id.btn_back_main);
        // Tapping the final button logs the user in with the new password, which is seen as
        // isLogin becoming true.
        assertTrue(idleUntil(() -> login().getBoolean("isLogin", false)));
        assertEquals("13800000002", login().getString("loginAccount", null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(forgot.isFinishing());

        // Clearing the login store drops the saved session, so the next call checks that the
        // server accepts the new password.
        login().edit().clear().commit();
        AppTestSupport.logIn("13800000002", "new12345");
    }

    @Test
    public void forgotPasswordChecksThePhoneAndTheCode() throws Exception {
        Activity loginPage = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        loginPage.findViewById(R.id.rl_forget_password).performClick();
        Activity forgot = followNextStarted();
        forgot.findViewById(R.id.btn_phone_next).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_phone, "12345");
        forgot.findViewById(R.id.btn_phone_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // A number with no account gets the contact-service dialog, and no code is sent.
        type(forgot, R.id.et_phone, "13900000009");
        forgot.findViewById(R.id.btn_phone_next).performClick();
        // For a number with no account, the app shows a dialog instead of going to the code step.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.iv_forget_password));
        // smsCode returns null here, which shows the backend recorded no code for this number.
        assertEquals(null, backend().smsCode("13900000009"));
        dialog.findViewById(R.id.iv_forget_password_close).performClick();
        assertFalse(dialog.isShowing());

        type(forgot, R.id.et_phone, "13800000001");
        forgot.findViewById(R.id.btn_phone_next).performClick();
        assertTrue(idleUntil(() -> forgot.findViewById(R.id.et_identity) != null));
        // An empty code is rejected locally on the code step.
        forgot.findViewById(R.id.btn_identity_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerIsToldOnTheForgotPasswordPage() throws Exception {
        Activity loginPage = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        loginPage.findViewById(R.id.rl_forget_password).performClick();
        BaseActivity forgot = (BaseActivity) followNextStarted();
        type(forgot, R.id.et_phone, "13800000001");
        // The phone is typed before the server stops, so the only failure left is the network
        // request made by the next click.
        backend().stop();
        forgot.findViewById(R.id.btn_phone_next).performClick();
        assertToast("阿福开小差啦...请稍后片刻~");
        BaseFragment step = (BaseFragment) forgot.getSupportFragmentManager().findFragmentById(R.id.fl_forget_password);
        // The current step fragment lives in fl_forget_password; a GONE loadingView means the
        // spinner was hidden after the failed request.
        assertEquals(View.GONE, step.loadingView.getVisibility());
    }

    @Test
    public void aWrongSmsCodeDoesNotResetThePassword() throws Exception {
        Activity forgot = forgotPasswordUpToCode("13800000001");
        // Putting "1" in front guarantees a value that differs from the sent code. The code step
        // still advances, so the mismatch is reported only when the new password is submitted.
        type(forgot, R.id.et_identity, "1" + backend().smsCode("13800000001"));
        forgot.findViewById(R.id.btn_identity_next).performClick();
        assertTrue(idleUntil(() -> forgot.findViewById(R.id.et_new_password_one) != null));
        type(forgot, R.id.et_new_password_one, "new12345");
        type(forgot, R.id.et_new_password_two, "new12345");
        forgot.findViewById(R.id.btn_password_next).performClick();
        assertToast("验证码不正确，请重新获取验证码");
        // The done step's button never appears, and the original password still works afterwards.
        assertEquals(null, forgot.findViewById(R.id.btn_back_main));
        AppTestSupport.logIn("13800000001", "abc12345");
    }

    /** From the user's page, logged in, to the change-password screen. */
    private static Activity openChangePassword() throws Exception {
        AppTestSupport.logIn("13800000001", "abc12345");
        // logIn queues a MainActivity intent; discarding it makes followNextStarted pick up the
        // activity opened from the settings row.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity me = launch(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        me.findViewById(R.id.rl_setting_password).performClick();
        Activity change = followNextStarted();
        assertTrue(change instanceof ChangePasswordActivity);
        return change;
    }

    @Test
    public void aLoggedInUserChangesThePasswordWithAnSmsCode() throws Exception {
        Activity change = openChangePassword();
        assertTrue(idleUntil(() -> change.findViewById(R.id.tv_setting_login_phone) != null));
        // The change screen shows the logged-in account's number before any code is requested.
        assertEquals("13800000001", ((TextView) change.findViewById(R.id.tv_setting_login_phone)).getText().toString());
        change.findViewById(R.id.btn_setting_change_password).performClick();
        assertTrue(idleUntil(() -> change.findViewById(R.id.et_setting_identity) != null));
        type(change, R.id.et_setting_identity, backend().smsCode("13800000001"));
        change.findViewById(R.id.btn_password_next).performClick();
        assertTrue(idleUntil(() -> change.findViewById(R.id.et_new_password_one) != null));
        type(change, R.id.et_new_password_one, "chg12345");
        type(change, R.id.et_new_password_two, "chg12345");
        change.findViewById(R.id.btn_password_next).performClick();
        tapWhenShown(change, R.id.btn_back_main);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(change.isFinishing());

        login().edit().clear().commit();
        // This login succeeds only if the server stored the changed password.
        AppTestSupport.logIn("13800000001", "chg12345");
    }

    @Test
    public void changePasswordChecksTheCodeAndTheNewPassword() throws Exception {
        Activity change = openChangePassword();
        tapWhenShown(change, R.id.btn_setting_change_password);
        assertTrue(idleUntil(() -> change.findViewById(R.id.et_setting_identity) != null));
        change.findViewById(R.id.btn_password_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(change, R.id.et_setting_identity, backend().smsCode("13800000001"));
        change.findViewById(R.id.btn_password_next).performClick();
        assertTrue(idleUntil(() -> change.findViewById(R.id.et_new_password_one) != null));
        // Each row holds the first password, the confirmation and the expected toast. The rows
        // cover an empty password, a missing confirmation, 2 characters (below the minimum of 3),
        // 17 characters (above the limit of 16) and two values that differ.
        String[][] cases = {
                {"", "", "请输入密码"},
                {"abc", "", "请确认密码"},
                {"ab", "ab", "输入密码过短，请保证在3个字符以上"},
                {"abcdefghijklmnopq", "abcdefghijklmnopq", "输入密码过长，请保证在16个字符以下"},
                {"abc123", "abc124", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            type(change, R.id.et_new_password_one, c[0]);
            type(change, R.id.et_new_password_two, c[1]);
            change.findViewById(R.id.btn_password_next).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid cases reached the done step.
        assertEquals(null, change.findViewById(R.id.btn_back_main));

        // opened on the new-password step with a number and a code, one back press closes the screen
        Activity reset = launch(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)
                .putExtra("isForgetPassword", true).putExtra("mobileNum", "13800000001").putExtra("verifyCode", "1234"));
        assertTrue(idleUntil(() -> reset.findViewById(R.id.et_new_password_one) != null));
        reset.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A single back press finishes the activity instead of returning to the code step.
        assertTrue(reset.isFinishing());
    }
}
