/*
 * Robolectric tests for the live room on the main screen's second tab. They cover the programme on
 * air and its schedule, chat polling and sending, the guest page and the emoji keyboard, members'
 * programmes and payment, error pages and full screen. Each test starts from static state a new
 * process would have. After it, a tap on the first tab stops the room's polling and the backend
 * restarts from its own data. The main field holds the activity that the helpers search, set by
 * the opening helpers or by the test itself. Payments go straight to the backend's HTTP API
 * through OkHttp, and then the backend marks the order paid.
 */
package cn.galsaren.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.galsaren.app.model.live.chatfragment.emoji.EmojiGridAdapter;
import cn.galsaren.app.model.live.chatfragment.fragment.GuestLiveFragment;
import cn.galsaren.app.model.live.chatfragment.fragment.LiveChatFragment;
import cn.galsaren.app.model.live.home.LiveHomeFragment;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.me.activity.my.MySeniorCourseActivity;
import cn.galsaren.app.model.video.activity.LivePlaybackActivity;
import cn.galsaren.app.widget.ContactQQDialog;
import cn.galsaren.app.widget.MyLittePlayer;
import cn.galsaren.app.widget.MyLiveVodPlayer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.galsaren.app.AppTestSupport.backend;
import static cn.galsaren.app.AppTestSupport.idleUntil;
import static cn.galsaren.app.AppTestSupport.launch;
import static cn.galsaren.app.AppTestSupport.restartBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities, the looper and preferences on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private Activity main;

    @BeforeClass
    public static void startBackend() {
        // backend() sets the server's address and key properties once, before the first test opens
        // the app.
        backend();
    }

    /**
     * Each test is a fresh start of the app: the room's tab pages are kept in static fields (and the
     * event bus in one), which a new process would not have.
     */
    @Before
    public void freshProcess() throws Exception {
        // getDeclaredField throws NoSuchFieldException for a name that does not exist, which would
        // fail every test at this step.
        clearStatic(LiveChatFragment.class, "instance");
        clearStatic(LiveChatFragment.class, "chatList");
        clearStatic(GuestLiveFragment.class, "instance");
        clearStatic(ContactQQDialog.class, "instance");
        // With the default instance null, EventBus.getDefault() builds a new bus, so subscribers
        // registered in earlier tests get none of this test's events.
        clearStatic(EventBus.class, "defaultInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        // set(null, …) works only for a static field, which each of the names above must be.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void leaveLiveTab() throws Exception {
        // leaving the tab stops the room's pollers, which would otherwise outlive the test
        if (main != null) main.findViewById(R.id.tab_one).performClick();
        // One looper pass lets the tab switch take effect before the server restarts under any
        // polling still pending.
        idleUntil(() -> true);
        // The restart without an edit brings back the unedited data and a running server for the
        // next test.
        restartBackend(null);
    }

    /**
     * The app keeps the login flag and both tokens in the preference file named login.
     */
    private static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
    }

    /** A guest starts the app from the launcher and taps the live tab. */
    private Activity openAsGuest() throws Exception {
        // The launcher activity fetches a visitor token before it starts the main screen, so the
        // wait on that token comes before following the start.
        launch(AppTestSupport.launcherIntent());
        assertTrue(idleUntil(() -> login().getString("accessTokenVisitor", null) != null));
        // followNextStarted launches main through AppTestSupport.launch, which turnAsRequested
        // relies on.
        main = AppTestSupport.followNextStarted();
        main.findViewById(R.id.tab_two).performClick();
        return main;
    }

    /** A user logs in, opens the main screen and taps the live tab. */
    private Activity openAsUser(String phone, String password) throws Exception {
        AppTestSupport.logIn(phone, password);
        // The login screen stays open under main. Only main is kept for the checks.
        return openMainOnLiveTab();
    }

    private Activity openMainOnLiveTab() throws Exception {
        // launch records the controller in AppTestSupport.launched, which the full-screen tests
        // turn.
        main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_two).performClick();
        return main;
    }

    /** Runs the looper for a while, for what must not happen. */
    private static void idleFor(long millis) {
        // idleUntil gives up after about 10 s, so this runs the looper for millis only when millis
        // is below that. For example, 4000 runs it for about 4 s.
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private View liveTab() {
        // This returns the view of the first LiveHomeFragment attached to main, or null before the
        // tab has attached it.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof LiveHomeFragment) return f.getView();
        return null;
    }

    /** A field of the live tab's page, for what the page shows nowhere. */
    private Object liveFragmentField(String name) throws Exception {
        // This reads an instance field by reflection and returns null while no LiveHomeFragment is
        // attached. A missing field name throws NoSuchFieldException.
        Field field = LiveHomeFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof LiveHomeFragment) return field.get(f);
        return null;
    }

    private MyLiveVodPlayer player() {
        return main.findViewById(R.id.galsaren_live_player);
    }

    private String playerTitle() {
        return ((TextView) player().findViewById(R.id.title)).getText().toString();
    }

    private boolean shown(int id) {
        // This checks only the view's own visibility, not its parents'. The tests that need the
        // view on screen use isShown instead.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The lines the chat list shows. */
    private List<String> chatLines() {
        List<String> lines = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.lv_chat_list);
        // An empty list is returned while the chat list or its adapter is missing, so callers can
        // poll from the start.
        if (list == null || list.getAdapter() == null) return lines;
        // Only the rows the RecyclerView has laid out are its children, so this reads the rows on
        // screen in their order, not every message.
        for (int i = 0; i < list.getChildCount(); i++) {
            lines.add(((TextView) list.getChildAt(i).findViewById(R.id.chat_msg_content)).getText().toString());
        }
        return lines;
    }

    private boolean chatShows(String text) {
        for (String line : chatLines()) if (line.contains(text)) return true;
        return false;
    }

    private void selectRoomTab(int index) {
        ((TabLayout) main.findViewById(R.id.tab_course_title)).getTabAt(index).select();
    }

    private static void editSchedule(JsonObject data, int index, String key, String value) {
        // index is the position in the data's schedules array. The value is stored as a JSON
        // string even for offsets.
        data.getAsJsonArray("schedules").get(index).getAsJsonObject().addProperty(key, value);
    }

    @Test
    public void theProgrammeOnAirPlaysAndTheScheduleListMarksIt() throws Exception {
        // Against the unedited data, the first schedule is on air and plays for a guest. The tip,
        // VIP and countdown overlays stay hidden.
        openAsGuest();
        assertTrue(idleUntil(() -> "午间盘面解读".equals(playerTitle())));
        assertTrue(player().livePlayer.isPlaying());
        assertTrue(shown(R.id.galsaren_live_player));
        assertFalse(shown(R.id.include_live_tips));
        assertFalse(shown(R.id.include_gold_vip));
        assertFalse(shown(R.id.live_vip_count_down));

        selectRoomTab(1);
        // The schedule list is created only when its tab is chosen, so the wait allows for a null
        // list.
        assertTrue(idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.rv_course_list);
            return list != null && list.getChildCount() == 3;
        }));
        RecyclerView list = main.findViewById(R.id.rv_course_list);
        View onAir = list.getChildAt(0);
        assertEquals("午间盘面解读", ((TextView) onAir.findViewById(R.id.tv_home_course_name)).getText().toString());
        assertEquals("嘉宾:周老师", ((TextView) onAir.findViewById(R.id.tv_live_teacher_name)).getText().toString());
        // Only the programme on air carries the live tag. The second row, a members' programme,
        // has it gone.
        assertEquals(View.VISIBLE, onAir.findViewById(R.id.iv_live_tag).getVisibility());
        assertEquals("会员专场：行业研究", ((TextView) list.getChildAt(1).findViewById(R.id.tv_home_course_name)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_live_tag).getVisibility());
    }

    @Test
    public void aMembersProgrammeStartingWithinHalfAnHourIsCountedDown() throws Exception {
        // With the second programme's startOffset set to 20, the countdown is expected to show and
        // to read 19: followed by seconds.
        restartBackend(data -> editSchedule(data, 1, "startOffset", "20"));
        openAsGuest();
        assertTrue(idleUntil(() -> shown(R.id.live_vip_count_down)));
        assertTrue(idleUntil(() -> ((TextView) main.findViewById(R.id.live_vip_count_down)).getText().toString().startsWith("19:")));
    }

    @Test
    public void theChatListShowsTheRoomsMessages() throws Exception {
        openAsGuest();
        // The unedited room has 2 messages: the first from the room's assistant, the second from a
        // user.
        assertTrue(idleUntil(() -> chatLines().size() == 2));
        assertTrue(chatLines().get(0).contains("直播小秘书"));
        assertTrue(chatLines().get(0).contains("欢迎来到直播间，投资有风险，入市需谨慎。"));
        assertTrue(chatLines().get(1).contains("价值投资者"));
        assertTrue(chatLines().get(1).contains("老师好，今天关注哪个板块？"));
        // the room is polled every 3 s; a poll with nothing new adds no row
        idleFor(4000);
        assertEquals(2, chatLines().size());
    }

    @Test
    public void aUserSendsAChatMessageThatReachesTheRoom() throws Exception {
        // User 13800000001 is expected to be shown as 星辰股友, the name that the sent line and the
        // server's reply both carry.
        openAsUser("13800000001", "abc12345");
        assertTrue(idleUntil(() -> chatLines().size() == 2));
        ((EditText) main.findViewById(R.id.bar_edit_text)).setText("看好科技板块");
        main.findViewById(R.id.bar_btn_send).performClick();
        assertTrue(idleUntil(() -> chatShows("星辰股友") && chatShows("看好科技板块")));
        assertEquals("", ((EditText) main.findViewById(R.id.bar_edit_text)).getText().toString());

        // The backend is asked directly, with the user's member token, for channel 3's messages,
        // to prove that the message reached the server and not just the list.
        Request request = new Request.Builder().url(backend().baseUrl() + "v1/live/chatMessages?liveChannelId=3")
                .header("accessToken", login().getString("accessTokenVip", "")).build();
        String room = new OkHttpClient().newCall(request).execute().body().string();
        assertTrue(room, room.contains("看好科技板块") && room.contains("星辰股友"));

        // A touch outside the chat box while it has the focus puts the keyboard away.
        EditText box = main.findViewById(R.id.bar_edit_text);
        box.requestFocus();
        // The shadow's current focus is set so that getCurrentFocus() returns the box when the
        // activity handles the touch.
        shadowOf(main).setCurrentFocus(box);
        // A down event at (1, 1) lands outside the chat box, so the box loses the focus.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(box.hasFocus());
    }

    @Test
    public void theGuestTabShowsThePageOfTheGuestOnAir() throws Exception {
        // The guest tab loads the page of the guest who hosts the programme on air, here guest
        // 201.
        openAsGuest();
        assertTrue(idleUntil(() -> "午间盘面解读".equals(playerTitle())));
        selectRoomTab(2);
        assertTrue(idleUntil(() -> {
            WebView page = main.findViewById(R.id.guest_webview);
            return page != null && (backend().baseUrl() + "web/guest_app/201").equals(shadowOf(page).getLastLoadedUrl());
        }));
        // The emoji panel belongs to the chat tab. It is hidden on the guest tab and back when tab
        // 0 is chosen.
        assertFalse(shown(R.id.fl_emotionview_main));
        selectRoomTab(0);
        assertTrue(shown(R.id.fl_emotionview_main));
    }

    @Test
    public void anEmojiTappedInTheEmojiKeyboardGoesIntoTheChatBox() throws Exception {
        openAsGuest();
        assertTrue(idleUntil(() -> shown(R.id.emotion_button)));
        EditText box = main.findViewById(R.id.bar_edit_text);
        // The cursor after 好 makes the emoji go after the text, so the expected box reads 好 plus
        // the emoji.
        box.setText("好");
        box.setSelection(1);
        main.findViewById(R.id.emotion_button).performClick();
        assertTrue(idleUntil(() -> shown(R.id.vp_emotionview_layout)));
        // The emoji pager builds its grids after it is shown, so the search waits for a grid with
        // laid-out cells.
        assertTrue(idleUntil(() -> firstGrid(main.findViewById(R.id.vp_emotionview_layout)) != null
                && firstGrid(main.findViewById(R.id.vp_emotionview_layout)).getChildCount() > 0));
        GridView grid = firstGrid(main.findViewById(R.id.vp_emotionview_layout));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The expected text is built from the adapter's own emoji at position 0, so the test does
        // not depend on which emoji comes first.
        assertEquals("好" + ((EmojiGridAdapter) grid.getAdapter()).getEmojicon(0).getEmoji(), box.getText().toString());
    }

    @Test
    public void aCourseReplayOpensInThePlaybackScreen() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The first course is placed in March of this year, which the month row at position 3
        // selects.
        restartBackend(data -> {
            JsonObject course = data.getAsJsonArray("courses").get(0).getAsJsonObject();
            course.addProperty("start", year + "-03-15 20:00");
            course.addProperty("end", year + "-03-15 21:00");
        });
        AppTestSupport.logIn("13800000001", "abc12345");
        // Buying product 13 is what the test expects to open this course to the user.
        pay(13);
        Activity courses = launch(new Intent(RuntimeEnvironment.getApplication(), MySeniorCourseActivity.class));
        RecyclerView months = courses.findViewById(R.id.rlv_senior_course_left);
        assertTrue(idleUntil(() -> months.findViewHolderForAdapterPosition(3) != null));
        months.findViewHolderForAdapterPosition(3).itemView.performClick();
        RecyclerView list = courses.findViewById(R.id.rlv_senior_course_right);
        assertTrue(idleUntil(() -> list.getChildCount() == 1));
        list.getChildAt(0).performClick();

        Activity playback = AppTestSupport.followNextStarted();
        assertTrue(playback instanceof LivePlaybackActivity);
        MyLittePlayer player = playback.findViewById(R.id.playback_player);
        assertTrue(player.livePlayer.isPlaying());
        // The intent carries the HD stream address of course 701, and the player bar shows the
        // title 高级课.
        assertEquals(backend().baseUrl() + "files/video/c701hd.m3u8", playback.getIntent().getStringExtra("url_url"));
        assertEquals("高级课", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // The player's back button finishes the playback screen.
        player.findViewById(R.id.back).performClick();
        assertTrue(playback.isFinishing());
    }

    // ---------------------------------------------------------------- what the room checks

    @Test
    public void aGuestMeetsTheVipPanelInAMembersProgrammeAndItsLoginButtonOpensLogin() throws Exception {
        // authList 11,12 makes the programme on air a members' programme, closed to a guest.
        restartBackend(data -> editSchedule(data, 0, "authList", "11,12"));
        openAsGuest();
        assertTrue(idleUntil(() -> shown(R.id.include_gold_vip)));
        assertFalse(player().livePlayer.isPlaying());
        // A cover lies over the chat input, and the hint says the guest may not speak.
        assertTrue(shown(R.id.edit_fl_cover));
        assertEquals("您暂时没有权限发言…", ((EditText) main.findViewById(R.id.bar_edit_text)).getHint().toString());
        idleFor(4000);
        // Four seconds of polling still bring no chat, so a guest in a members' programme receives
        // no messages.
        assertTrue(chatLines().isEmpty());

        main.findViewById(R.id.i_am_vip_img_degnlu).performClick();
        // Read without a wait, so the login screen must be started by the tap itself.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra live tells the login screen that it was opened from the live room.
        assertEquals("live", next.getStringExtra("live"));
    }

    @Test
    public void aMembersProgrammeStaysClosedToAUserWithoutTheProductAndPlaysForOneWhoPaid() throws Exception {
        restartBackend(data -> editSchedule(data, 0, "authList", "11,12"));
        // User 13800000002 has neither product 11 nor 12, so the VIP panel and input cover stay.
        openAsUser("13800000002", "test6789");
        assertTrue(idleUntil(() -> shown(R.id.include_gold_vip)));
        assertFalse(player().livePlayer.isPlaying());
        assertTrue(shown(R.id.edit_fl_cover));
        main.findViewById(R.id.tab_one).performClick();

        String before = login().getString("accessTokenVip", "");
        AppTestSupport.logIn("13800000001", "abc12345");
        // logIn only waits for isLogin, which is still true from the first user, so it can return
        // before the new user's token is stored. This wait covers that.
        assertTrue(idleUntil(() -> !before.equals(login().getString("accessTokenVip", ""))));
        // Product 11 is in the programme's authList.
        pay(11);
        // A second main screen is opened, and main now points at it.
        openMainOnLiveTab();
        // The room decides on the programme's rights when the schedule comes, with the member answer it has
        // by then, and not again when that answer comes later: once it is in, the user opens the room again.
        assertTrue(idleUntil(() -> liveFragmentField("groupId") != null && "午间盘面解读".equals(playerTitle())));
        main.findViewById(R.id.tab_one).performClick();
        idleUntil(() -> true);
        main.findViewById(R.id.tab_two).performClick();
        assertTrue(idleUntil(() -> player().livePlayer.isPlaying() && "午间盘面解读".equals(playerTitle())));
        assertFalse(shown(R.id.include_gold_vip));
        assertFalse(shown(R.id.edit_fl_cover));
        // The open input hint replaces the one that refused the user.
        assertEquals("我也说两句...", ((EditText) main.findViewById(R.id.bar_edit_text)).getHint().toString());
    }

    /** The user of this session buys the product and the payment provider confirms it. */
    private static void pay(int productId) throws Exception {
        Request request = new Request.Builder().url(backend().baseUrl() + "v1/orders")
                .header("accessToken", login().getString("accessTokenVip", ""))
                .post(new FormBody.Builder().add("productId", "" + productId).add("paymentType", "alipay").build()).build();
        String reply = new OkHttpClient().newCall(request).execute().body().string();
        // The order number is read from the data object of the JSON reply.
        String orderNo = new com.google.gson.JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("orderNo").getAsString();
        // markPaid returns true only for an order it found and marked. A false here means the
        // order was not recorded.
        assertTrue(backend().markPaid(orderNo));
    }

    @Test
    public void theChatBarRefusesAnEmptyMessageAndASecondOneWithinFiveSeconds() throws Exception {
        openAsGuest();
        assertTrue(idleUntil(() -> shown(R.id.bar_btn_send)));
        // With the box empty, the tap is refused with a toast.
        main.findViewById(R.id.bar_btn_send).performClick();
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.bar_edit_text)).setText("第二句");
        // The tap right after the first, now with text, is refused for the 5 s interval, and the
        // text stays in the box.
        main.findViewById(R.id.bar_btn_send).performClick();
        assertEquals("发言间隔需为5秒", ShadowToast.getTextOfLatestToast());
        assertEquals("第二句", ((EditText) main.findViewById(R.id.bar_edit_text)).getText().toString());
    }

    @Test
    public void withNothingOnAirTheTipOpensTheScheduleOrSaysThereIsNone() throws Exception {
        // An empty schedules array leaves nothing on air, so the tip shows, and its tap reports an
        // empty programme list.
        restartBackend(data -> data.add("schedules", new JsonArray()));
        openAsGuest();
        assertTrue(idleUntil(() -> shown(R.id.include_live_tips)));
        main.findViewById(R.id.on_live_img).performClick();
        assertEquals("节目为空，请稍后再试", ShadowToast.getTextOfLatestToast());

        restartBackend(data -> {
            // Offsets of 30 and 90 leave the first programme not yet on air but scheduled, so the
            // tip now opens the schedule dialog.
            editSchedule(data, 0, "startOffset", "30");
            editSchedule(data, 0, "endOffset", "90");
        });
        // Leaving the tab and coming back makes the room fetch the new schedule from the restarted
        // server.
        main.findViewById(R.id.tab_one).performClick();
        assertTrue(idleUntil(() -> !main.findViewById(R.id.include_live_tips).isShown()));
        main.findViewById(R.id.tab_two).performClick();
        assertTrue(idleUntil(() -> {
            // The tap is repeated on each pass because it opens the dialog only once the new
            // schedule has arrived.
            main.findViewById(R.id.on_live_img).performClick();
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.dialog_live_schedule_rv) != null;
        }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.dialog_live_schedule_rv);
        // The dialog lists the 3 scheduled programmes, first the one at offset 30, and the tip
        // stays under it.
        assertTrue(idleUntil(() -> rows.getChildCount() == 3));
        assertEquals("午间盘面解读", ((TextView) rows.getChildAt(0).findViewById(R.id.dialog_live_schedule_column)).getText().toString());
        assertTrue(shown(R.id.include_live_tips));
        dialog.findViewById(R.id.dialog_live_schedule_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedRoomRequestShowsTheErrorPageWhoseRetryLoadsTheRoom() throws Exception {
        launch(AppTestSupport.launcherIntent());
        assertTrue(idleUntil(() -> login().getString("accessTokenVisitor", null) != null));
        main = AppTestSupport.followNextStarted();
        // The server is stopped after the visitor token arrived but before the live tab opens, so
        // only the room's own request fails.
        backend().stop();
        main.findViewById(R.id.tab_two).performClick();
        assertTrue(idleUntil(() -> liveTab() != null && liveTab().findViewById(R.id.reload_error_img).isShown()));

        restartBackend(null);
        // After the restart, the retry loads the room and starts the programme on air.
        liveTab().findViewById(R.id.reload_error_img).performClick();
        assertTrue(idleUntil(() -> "午间盘面解读".equals(playerTitle())));
        assertTrue(player().livePlayer.isPlaying());
    }

    @Test
    public void aLoginThatExpiredIsToldWhenTheRoomChecksVip() throws Exception {
        AppTestSupport.logIn("13800000001", "abc12345");
        main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Three seconds let the main screen's startup requests finish with a valid login.
        idleFor(3000);
        // The restart is expected to drop the session, so the room's VIP check meets an expired
        // login.
        restartBackend(null);
        // Older starts are cleared, so the intent read at the end is the one caused by the expired
        // login.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.tab_two).performClick();
        assertTrue(idleUntil(() -> "用户登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login().getBoolean("isLogin", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStreamThePlayerCannotTakeShowsTheErrorOverlay() throws Exception {
        // A stream address ending in .m3u8 is not one the live player accepts, so it shows its
        // error overlay and a toast.
        restartBackend(data -> editSchedule(data, 0, "qcFlvUrl", "{base}files/live/3.m3u8"));
        openAsGuest();
        assertTrue(idleUntil(() -> shown(R.id.include_live_play_error)));
        assertEquals("直播 目前仅支持rtmp,flv播放方式!", ShadowToast.getTextOfLatestToast());
        assertFalse(player().livePlayer.isPlaying());
        // Tapping the overlay brings the player view back.
        main.findViewById(R.id.include_live_play_error).performClick();
        assertTrue(shown(R.id.galsaren_live_player));
    }

    @Test
    public void theFullScreenButtonTurnsTheScreenInTheSameMainScreenAndBackTurnsItBack() throws Exception {
        openAsGuest();
        assertTrue(idleUntil(() -> "午间盘面解读".equals(playerTitle())));
        player().findViewById(R.id.full_or_not).performClick();
        // The button only asks for landscape. turnAsRequested changes the qualifiers and delivers
        // the configuration change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        AppTestSupport.turnAsRequested();
        // assertSame proves that the change was handled in the same activity instead of recreating
        // it, which would lose the room.
        assertSame(main, AppTestSupport.launched.get());
        assertTrue(liveFragmentShown());
        assertTrue(player().isFullScreen);
        // In full screen, the video view takes the whole landscape height.
        assertEquals(main.getResources().getDisplayMetrics().heightPixels,
                player().findViewById(R.id.tx_live_player).getLayoutParams().height);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Back in full screen asks for portrait instead of leaving the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        AppTestSupport.turnAsRequested();
        assertSame(main, AppTestSupport.launched.get());
        assertTrue(liveFragmentShown());
        assertFalse(player().isFullScreen);
    }

    @Test
    public void inFullScreenTheMessagesOfOthersRunOverTheVideoButNotTheUsersOwn() throws Exception {
        restartBackend(data -> {
            // The author of the first chat message gets the logged-in user's name and uid 1001, so
            // that message counts as the user's own.
            JsonObject author = data.getAsJsonArray("chat").get(0).getAsJsonObject().getAsJsonObject("user");
            author.addProperty("screenName", "星辰股友");
            author.addProperty("uid", 1001);
        });
        openAsUser("13800000001", "abc12345");
        // full screen before the room's first chat poll, which brings the user's message and then another's
        assertTrue(idleUntil(() -> "午间盘面解读".equals(playerTitle())));
        // The chat must still be empty here, so full screen starts before the first poll brings
        // the messages.
        assertTrue(chatLines().isEmpty());
        player().findViewById(R.id.full_or_not).performClick();
        AppTestSupport.turnAsRequested();
        boolean[] ownRan = {false};
        assertTrue(idleUntil(() -> {
            // This is OR-ed over every pass, so a brief showing of the user's own message still
            // fails the check after the loop.
            ownRan[0] |= danmakuShows("欢迎来到直播间，投资有风险，入市需谨慎。");
            return danmakuShows("老师好，今天关注哪个板块？");
        }));
        assertFalse(ownRan[0]);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The test turns back to portrait so the @After step finds the main screen as other tests
        // leave it.
        AppTestSupport.turnAsRequested();
    }

    private boolean danmakuShows(String text) {
        // Scrolling messages are direct TextView children of the player. Only visible ones count.
        for (int i = 0; i < player().getChildCount(); i++) {
            View child = player().getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && text.equals(((TextView) child).getText().toString())) return true;
        }
        return false;
    }

    private boolean liveFragmentShown() {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof LiveHomeFragment) return f.isVisible();
        return false;
    }

    private static GridView firstGrid(View view) {
        // The search is depth-first in child order, so the first grid of the first emoji page is
        // found.
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = firstGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }
}
