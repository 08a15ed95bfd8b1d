/*
 * Exercises the user pages for a logged-in user and for a guest against the local backend. It
 * covers the user page and profile, editing the screen name, name and gender, the message list,
 * and the settings page's cache, push switch, logout and update check. Helpers open activities
 * directly or follow the one just started, and they poll with idleUntil because page data arrives
 * asynchronously. Results are checked in the views, in the login preferences, and on the backend
 * itself, either by reopening pages or by calling the profile endpoint directly.
 */
package cn.galsaren.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import cn.galsaren.app.model.info.activity.ConsultDetailActivity;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.me.activity.my.MyActivity;
import cn.galsaren.app.model.me.activity.my.MyInfoActivity;
import cn.galsaren.app.model.me.activity.my.MyInfoDetailsActivity;
import cn.galsaren.app.model.me.activity.my.MyMessageActivity;
import cn.galsaren.app.model.me.activity.my.SettingActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static cn.galsaren.app.AppTestSupport.followNextStarted;
import static cn.galsaren.app.AppTestSupport.idleUntil;
import static cn.galsaren.app.AppTestSupport.launch;
import static cn.galsaren.app.AppTestSupport.logIn;
import static cn.galsaren.app.AppTestSupport.restartBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @After
    public void restoreBackend() throws Exception {
        // Profile edits made by one test are kept by the backend, as the reopen checks show, so
        // this restart is what lets later tests expect the original profile.
        restartBackend(null);
    }

    private static SharedPreferences login() {
        // These preferences hold isLogin, screenName and the visitor and VIP access tokens that
        // the tests read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity open(Class<? extends Activity> type) throws Exception {
        // Clearing the recorded starts first means a later nextStarted sees only intents started
        // from this page, not leftovers from earlier steps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static Intent nextStarted() {
        // A one-element array lets the lambda keep the intent it popped, since a lambda may only
        // capture effectively final locals; the assertion fails the test if idleUntil gives up
        // before any start is recorded.
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The user's page once the profile has come in. */
    private static Activity myPage(String screenName) throws Exception {
        Activity me = open(MyActivity.class);
        // Polls until the shown screen name equals the expected one, so the page has loaded the
        // profile before the caller uses it.
        assertTrue(idleUntil(() -> text(me, R.id.tv_me_screen_name).equals(screenName)));
        return me;
    }

    /** Logged in as 13800000001: the user's page, then the profile, then the row's edit screen. */
    private static Activity editProfileRow(int row) throws Exception {
        // Logs in only when not already logged in, so a test that calls this twice reuses the
        // first session.
        if (!login().getBoolean("isLogin", false)) logIn("13800000001", "abc12345");
        myPage("星辰股友").findViewById(R.id.civ_me_head).performClick();
        Activity info = followNextStarted();
        info.findViewById(row).performClick();
        Activity details = followNextStarted();
        assertTrue(details instanceof MyInfoDetailsActivity);
        // A condition that is already true gives the new edit screen a pass of idling before the
        // caller reads or edits its fields.
        idleUntil(() -> true);
        return details;
    }

    private static void save(Activity details) {
        details.getWindow().findViewById(R.id.tv_commend).performClick();
    }

    private static Activity followProfile() throws Exception {
        Activity info = followNextStarted();
        assertTrue(info instanceof MyInfoActivity);
        return info;
    }

    private static AlertDialog alertShown() {
        // Waits until the newest dialog is a showing AlertDialog, so a dialog of another type, or
        // one already dismissed, does not count.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theUsersPageAndProfileShowWhatTheBackendHolds() throws Exception {
        logIn("13800000001", "abc12345");
        Activity me = myPage("星辰股友");
        assertEquals("详细资料", text(me, R.id.tv_me_info_or_login));
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_me_vip).getVisibility());
        me.findViewById(R.id.tv_me_info_or_login).performClick();
        Activity info = followProfile();
        assertEquals("138****0001", text(info, R.id.tv_info_account));
        assertEquals("星辰股友", text(info, R.id.tv_info_screen_name));
        assertEquals("张三", text(info, R.id.tv_info_name));
        assertEquals("男", text(info, R.id.tv_info_gender));
    }

    @Test
    public void aGuestsPageShowsAVisitorAndAsksToLogIn() throws Exception {
        Activity me = open(MyActivity.class);
        assertTrue(idleUntil(() -> text(me, R.id.tv_me_screen_name).startsWith("游客")));
        assertEquals("登录", text(me, R.id.tv_me_info_or_login));
        assertEquals(View.GONE, me.findViewById(R.id.iv_me_vip).getVisibility());
        assertTrue(login().getString("accessTokenVisitor", "").length() > 0);

        me.findViewById(R.id.civ_me_head).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        me.findViewById(R.id.rl_setting_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_login).performClick();
        assertFalse(dialog.isShowing());
        Intent loginPage = nextStarted();
        assertEquals(LoginActivity.class.getName(), loginPage.getComponent().getClassName());
        assertTrue(loginPage.getBooleanExtra("isNeedBack", false));
    }

    @Test
    public void aUserChangesTheScreenName() throws Exception {
        Activity details = editProfileRow(R.id.rl_info_screen_name);
        ((EditText) details.findViewById(R.id.tv_screen_name)).setText("新昵称");
        save(details);
        Activity info = followProfile();
        assertEquals("新昵称", text(info, R.id.tv_info_screen_name));
        // Saving both opens a fresh profile screen showing the new name and finishes the edit
        // screen.
        assertTrue(details.isFinishing());
        // The user page must show the new name and the login preferences must hold it, so the
        // change reaches both the profile and local storage.
        myPage("新昵称");
        assertEquals("新昵称", login().getString("screenName", null));
    }

    @Test
    public void aUserChangesTheName() throws Exception {
        Activity details = editProfileRow(R.id.rl_info_name);
        assertEquals("张三", text(details, R.id.et_info_name));
        ((EditText) details.findViewById(R.id.et_info_name)).setText("王五");
        save(details);
        assertEquals("王五", text(followProfile(), R.id.tv_info_name));
        // Reopening the profile from a newly opened user page reloads it, so the new name must
        // come from the backend and not from the screen just left.
        myPage("星辰股友").findViewById(R.id.civ_me_head).performClick();
        assertEquals("王五", text(followProfile(), R.id.tv_info_name));
    }

    @Test
    public void aUserChangesTheGender() throws Exception {
        Activity details = editProfileRow(R.id.rl_info_gender);
        // Picking a gender row saves at once; unlike the text fields, no save tap is needed.
        details.findViewById(R.id.rl_gender_nv).performClick();
        assertEquals("女", text(followProfile(), R.id.tv_info_gender));
        assertTrue(details.isFinishing());
        myPage("星辰股友").findViewById(R.id.civ_me_head).performClick();
        assertEquals("女", text(followProfile(), R.id.tv_info_gender));
    }

    @Test
    public void profileEditsRefuseAnEmptyScreenNameAndCloseWhenNothingChanged() throws Exception {
        Activity details = editProfileRow(R.id.rl_info_screen_name);
        // This tap leaves the field empty, as the toast checked below requires, and the save is
        // refused with the screen left open.
        details.findViewById(R.id.iv_screen_name).performClick();
        save(details);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        ((EditText) details.findViewById(R.id.tv_screen_name)).setText("星辰股友");
        save(details);
        assertTrue(details.isFinishing());

        Activity gender = editProfileRow(R.id.rl_info_gender);
        gender.findViewById(R.id.rl_gender_nan).performClick();
        assertTrue(gender.isFinishing());
        // Choosing the gender already held closes the screen without starting a profile screen.
        // The starts were cleared when editProfileRow reopened the user page, so null here covers
        // only this step.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void tapRow(RecyclerView list, int position) {
        // getChildAt counts laid-out rows, so position matches the adapter position only while the
        // list is scrolled to the top.
        View row = list.getChildAt(position);
        // Coordinates are in the list's own space, since getLeft and getTop are relative to it.
        // The touch lands one pixel in from the row's left edge, at its vertical middle; for
        // example, a row from top 100 to bottom 180 is hit at y 140.
        float x = row.getLeft() + 1, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair reads as a tap
        // rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void messagesListTheBackendsMessagesAndOpenTheirArticle() throws Exception {
        logIn("13800000001", "abc12345");
        myPage("星辰股友").findViewById(R.id.rl_me_message).performClick();
        Activity messages = followNextStarted();
        assertTrue(messages instanceof MyMessageActivity);
        RecyclerView list = messages.findViewById(R.id.rlv_me_message);
        // Polls until two rows are laid out; all three items are checked on the adapter instead,
        // since not every item need be laid out.
        assertTrue(idleUntil(() -> list.getChildCount() >= 2));
        assertEquals("市场早知道已更新", ((TextView) list.getChildAt(0).findViewById(R.id.me_message_title)).getText().toString());
        assertEquals("新课上线：均线的用法", ((TextView) list.getChildAt(1).findViewById(R.id.me_message_title)).getText().toString());
        assertEquals(3, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        tapRow(list, 1);
        Intent detail = nextStarted();
        assertEquals(ConsultDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing id fail instead of passing by chance.
        assertEquals(401, detail.getIntExtra("info_detail_id", 0));
        assertEquals("新课上线：均线的用法", detail.getStringExtra("info_detail_title"));
    }

    @Test
    public void noMessagesShowTheEmptyImage() throws Exception {
        // An empty messages array leaves the list nothing to show.
        restartBackend(data -> data.add("messages", new JsonArray()));
        logIn("13800000001", "abc12345");
        Activity messages = open(MyMessageActivity.class);
        assertTrue(idleUntil(() -> messages.findViewById(R.id.message_none).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, messages.findViewById(R.id.message_bga_rv).getVisibility());
    }

    @Test
    public void aGuestOpeningMessagesIsSentToLogIn() throws Exception {
        Activity me = open(MyActivity.class);
        assertTrue(idleUntil(() -> text(me, R.id.tv_me_screen_name).startsWith("游客")));
        me.findViewById(R.id.rl_me_message).performClick();
        // The first start is the message page itself. The login page is started after it, as the
        // guest's session is refused, and a default of true for isNeedBack makes the check fail if
        // that extra is missing.
        followNextStarted();
        Intent loginPage = nextStarted();
        assertEquals(LoginActivity.class.getName(), loginPage.getComponent().getClassName());
        assertFalse(loginPage.getBooleanExtra("isNeedBack", true));
        assertTrue(idleUntil(() -> "用户登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        // A 4096-byte file in the cache directory, dated a minute back, gives the settings page a
        // non-zero size to show before clearing.
        Files.write(cached.toPath(), new byte[4096]);
        cached.setLastModified(System.currentTimeMillis() - 60000);
        Activity settings = open(SettingActivity.class);
        assertFalse("0KB".equals(text(settings, R.id.tv_setting_cache_size)));
        settings.findViewById(R.id.rl_setting_clean_cache).performClick();
        // The clear runs only after the confirm dialog's positive button is pressed.
        alertShown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0KB", text(settings, R.id.tv_setting_cache_size));
        assertFalse(cached.exists());
    }

    @Test
    public void thePushSwitchKeepsTheUsersChoice() throws Exception {
        Switch push = open(SettingActivity.class).findViewById(R.id.switch_setting_push);
        // In a fresh app, with nothing stored yet, the switch starts on.
        assertTrue(push.isChecked());
        push.performClick();
        // The default of true makes this pass only if the click stored isPush as false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).getBoolean("isPush", true));
        // A newly opened settings page must read the stored false back into the switch.
        assertFalse(((Switch) open(SettingActivity.class).findViewById(R.id.switch_setting_push)).isChecked());
    }

    private static int profileCode(String token) throws Exception {
        // Calls the profile endpoint directly, outside the app, and returns the code field of the
        // JSON reply, so the test can see how the backend treats a token.
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend().baseUrl() + "v1/user/profile/me").openConnection();
        c.setRequestProperty("accessToken", token);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("code").getAsInt();
        }
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginPage() throws Exception {
        logIn("13800000001", "abc12345");
        // Code 0 shows that the VIP token is accepted before logout.
        assertEquals(0, profileCode(login().getString("accessTokenVip", "")));
        Activity settings = open(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_setting_exit_login).getVisibility());
        settings.findViewById(R.id.rl_setting_exit_login).performClick();
        assertFalse(login().getBoolean("isLogin", true));
        // The token read after logout now gets code 30000, so logout ended the session on the
        // backend as well as clearing isLogin.
        assertEquals(30000, profileCode(login().getString("accessTokenVip", null)));
        Intent loginPage = nextStarted();
        assertEquals(LoginActivity.class.getName(), loginPage.getComponent().getClassName());
        assertFalse(loginPage.getBooleanExtra("isNeedBack", true));
        assertTrue(settings.isFinishing());
        // A freshly opened user page falls back to the login prompt.
        assertEquals("登录", text(open(MyActivity.class), R.id.tv_me_info_or_login));
    }

    @Test
    public void checkForUpdateOffersTheNewerVersionAndDownloadsIt() throws Exception {
        restartBackend(data -> data.getAsJsonObject("upgrade").addProperty("iterationVer", 2));
        // With the storage permission granted and storage mounted, accepting the update goes
        // straight to the download, with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity settings = open(SettingActivity.class);
        // No one is logged in, so the logout row stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_setting_exit_login).getVisibility());
        acceptTheOffer(settings);
        assertTrue(idleUntil(settings::isFinishing));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent's data points at the downloaded APK.
        assertTrue(install.getData().toString().endsWith("Acme.apk"));
    }

    private static void acceptTheOffer(Activity settings) {
        settings.findViewById(R.id.rl_setting_checkUp).performClick();
        AlertDialog offer = alertShown();
        // The offer shows the summary served with the upgrade.
        assertEquals("修复已知问题。", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aFailedDownloadClosesItsProgressAndSaysSo() throws Exception {
        restartBackend(data -> data.getAsJsonObject("upgrade").addProperty("iterationVer", 2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rl_setting_checkUp).performClick();
        AlertDialog offer = alertShown();
        // The backend is stopped only after the offer is shown, so the version check succeeds but
        // the download that follows fails.
        AppTestSupport.backend().stop();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // The latest dialog is now the download's progress dialog, and it must be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void refusingTheStoragePermissionCancelsTheUpdate() throws Exception {
        restartBackend(data -> data.getAsJsonObject("upgrade").addProperty("iterationVer", 2));
        Activity settings = open(SettingActivity.class);
        acceptTheOffer(settings);
        // Without a granted permission the app asks for it with request code 100; the test answers
        // that request itself with a denial.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertTrue(idleUntil(() -> shadowOf(settings).getLastRequestedPermission() != null));
        assertEquals(100, shadowOf(settings).getLastRequestedPermission().requestCode);
        settings.onRequestPermissionsResult(100, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("取消更新", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void checkForUpdateSaysWhenUpToDateOrUnreachable() throws Exception {
        Activity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rl_setting_checkUp).performClick();
        // With the default data the upgrade is not newer, so the check reports the app as up to
        // date.
        assertEquals("已经是新版本了", ((TextView) alertShown().findViewById(android.R.id.message)).getText().toString());
        // Dismissed so that the second tap starts from a page with no dialog open.
        ShadowDialog.getLatestDialog().dismiss();

        // With the backend stopped, the check cannot reach it and reports the failure in a toast.
        AppTestSupport.backend().stop();
        settings.findViewById(R.id.rl_setting_checkUp).performClick();
        assertTrue(idleUntil(() -> "小Acme开小差啦...请稍后片刻~".equals(ShadowToast.getTextOfLatestToast())));
    }
}
