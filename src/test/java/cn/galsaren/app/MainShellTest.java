/*
 * Robolectric tests drive MainActivity, the app's four-tab shell, against the backend reached
 * through AppTestSupport. They cover tab switching and title-bar states, the first-start and
 * no-network dialogs, login expiry, leaving the app with the back key, home-tab content and the
 * screens its taps open, the live tab's assistant dialog and the services main starts. Every
 * screen is opened through launchMain, which clears the info tab's static fragments and calls
 * AppTestSupport.prepareHost before setup, then records the controller in launched. The @After
 * method unwinds those controllers and calls restartBackend(null), so the next test begins with a
 * working backend. Navigation is checked by reading the next started Intent from the shadow
 * application rather than by running the target screen. State carried inside a test lives in the
 * "login" and "setting" preferences, EventBus's default instance, ShadowDialog and ShadowToast.
 */
package cn.galsaren.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galsaren.app.model.info.fragment.InfoCJKXFragment;
import cn.galsaren.app.model.info.fragment.InfoNKSPFragment;
import cn.galsaren.app.model.info.fragment.InfoTJCJFragment;
import cn.galsaren.app.model.info.fragment.TotalInfoFragment;
import cn.galsaren.app.model.live.home.LiveHomeFragment;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.main.c.IntPair;
import cn.galsaren.app.model.main.d.GalsarenFragment;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.product.activation.VipProductFragment;
import cn.galsaren.app.model.product.activity.UNLoginActivity;
import cn.galsaren.app.service.GrayService;
import cn.galsaren.app.service.LiveBaseService;
import cn.galsaren.app.util.IntentUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static cn.galsaren.app.AppTestSupport.idleUntil;
import static cn.galsaren.app.AppTestSupport.logIn;
import static cn.galsaren.app.AppTestSupport.restartBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Runs once before any test of the class and calls AppTestSupport.backend(); tests later read
     * its baseUrl, stop it, or bring it back with restartBackend.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    /**
     * Holds the controller of each MainActivity a test opened, in opening order. JUnit makes a new
     * instance for each test, so the list starts empty each time.
     * mainStartedAgainWithAJumpShowsTheNamedTab reads index 0 to hand new intents to the first
     * screen.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    /** Destroys the screens a test opened, as Android would, so none stays subscribed to the next test's events. */
    @After
    public void closeScreensAndRestoreBackend() throws Exception {
        // Walks the list backwards so the most recently opened screen is torn down first, as a
        // back stack unwinds. Each controller is moved through pause, stop and destroy because a
        // Robolectric controller only changes state when told to.
        for (int i = launched.size() - 1; i >= 0; i--) launched.get(i).pause().stop().destroy();
        // The null argument passes no data edit, unlike the lambdas OrderPaymentTest passes.
        // aFailedHomeLoadShowsTheErrorPageAndItsRetryLoadsAgain shows that this call brings back a
        // backend that had been stopped.
        restartBackend(null);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The same name returns the same preferences the app reads and
     * writes, so tests can seed and check the "login" and "setting" values directly.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * The shadow application keeps queues of started activities and services, which the tests
     * drain with getNextStartedActivity and getNextStartedService.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Opens MainActivity as AppTestSupport.launch does, keeping its controller to close it after the test. */
    private MainActivity launchMain() throws Exception {
        // The singletons must be cleared before setup, because setup creates the activity and with
        // it the tab fragments.
        dropInfoTabSingletons();
        AppTestSupport.prepareHost();
        // setup() runs create, start, postCreate, resume and visible in turn, so the shell is laid
        // out in a window before the test touches it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        launched.add(main);
        return main.get();
    }

    /**
     * The info tab keeps its fragments in static fields, which a new app process starts without; Robolectric keeps
     * static fields from test to test, so they are dropped here as a new process would.
     */
    private static void dropInfoTabSingletons() throws Exception {
        // Only static fields whose declared type is exactly the fragment's own class are cleared.
        // These are the singleton holders; static fields of any other type, such as constants, are
        // left alone.
        for (Class<?> c : new Class<?>[]{TotalInfoFragment.class, InfoCJKXFragment.class, InfoNKSPFragment.class, InfoTJCJFragment.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    // setAccessible allows private fields to be written. The null target works
                    // because the field is static.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** The image of the carousel page that shows this title. */
    private static View bannerImage(MainActivity main, String title) {
        // Only pages the ViewPager has already created are its children, so a title on a page not
        // yet built gives null rather than a view.
        ViewPager pager = main.findViewById(R.id.carousel_vewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (withText(pager.getChildAt(i), title) != null) {
                return pager.getChildAt(i).findViewById(R.id.item_home_carousel_image);
            }
        }
        return null;
    }

    /** The tab fragment that MainActivity shows (added and not hidden). */
    private static Fragment visibleTab(MainActivity main) {
        // Walks tab indices 0 to 3 and fails at once if two fragments are added and not hidden. It
        // returns null when none is visible, which makes the instanceof checks in the tests fail.
        Fragment shown = null;
        for (int i = 0; i < 4; i++) {
            Fragment f = main.getFragment(i);
            if (f.isAdded() && !f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The first view under root that shows this text. */
    private static View withText(View root, String text) {
        // Depth-first search that returns the first match in child order. The match is exact:
        // "市场早知道" finds a TextView that reads just that, but not one reading "市场早知道：三大指数小幅上行". A
        // null root matches neither instanceof test and gives null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** True once the home tab shows its news list and both banners. */
    private static boolean homeLoaded(MainActivity main) {
        // news is null until the home fragment has inflated its list, and home may be null too.
        // withText then returns null for the banner checks, so this returns false instead of
        // throwing while idleUntil polls it.
        RecyclerView news = main.findViewById(R.id.recommend_info_recycler);
        View home = main.findViewById(R.id.home);
        return news != null && news.getAdapter() != null && news.getAdapter().getItemCount() > 0
                && withText(home, "服务保障") != null && withText(home, "市场早知道") != null;
    }

    /**
     * The one-element array lets the lambda store the intent it pops. Each call therefore consumes
     * exactly one started activity, and the assertion fails if none arrives before idleUntil gives
     * up.
     */
    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = app().getNextStartedActivity()) != null));
        return next[0];
    }

    /**
     * position is an index among the rows currently laid out, not an adapter position. getLeft and
     * getTop are relative to the list, so x and y are already in the list's coordinates. A DOWN
     * then an UP 50 ms later at the same point reads as a tap to the row's click handling.
     */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Activity starts tracking the back key on its DOWN and calls onBackPressed on the matching
     * UP, so both events are needed for one press.
     */
    private static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabTapsShowEachTabWithItsTitleBar() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.tab_two).performClick();
        // The condition is already true, so the result is ignored. The call is there for the
        // queued main-thread work it lets run first, such as the tab's fragment transaction.
        idleUntil(() -> true);
        assertTrue(visibleTab(main) instanceof LiveHomeFragment);
        // The live tab hides the shared title bar, while the info and products tabs show it with
        // their own titles.
        assertEquals(View.GONE, visibility(main, R.id.main_title_bar));

        main.findViewById(R.id.tab_three).performClick();
        idleUntil(() -> true);
        assertTrue(visibleTab(main) instanceof TotalInfoFragment);
        assertEquals(View.VISIBLE, visibility(main, R.id.main_title_bar));
        assertEquals("资讯", ((TextView) main.findViewById(R.id.maintitle_text)).getText().toString());
        assertEquals(View.VISIBLE, visibility(main, R.id.maintitle_messages));
        assertEquals(View.GONE, visibility(main, R.id.maintitle_gerenzhognxin));

        main.findViewById(R.id.tab_four).performClick();
        idleUntil(() -> true);
        assertTrue(visibleTab(main) instanceof VipProductFragment);
        assertEquals("我的产品", ((TextView) main.findViewById(R.id.maintitle_text)).getText().toString());
        assertEquals(View.GONE, visibility(main, R.id.maintitle_messages));

        main.findViewById(R.id.tab_one).performClick();
        idleUntil(() -> true);
        assertTrue(visibleTab(main) instanceof GalsarenFragment);
        assertEquals(View.GONE, visibility(main, R.id.maintitle_text));
        assertEquals(View.VISIBLE, visibility(main, R.id.maintitle_gerenzhognxin));
        assertEquals(View.VISIBLE, visibility(main, R.id.maintitle_galsaren));
        assertEquals(View.VISIBLE, visibility(main, R.id.tv_login));
        main.findViewById(R.id.tv_login).performClick();
        // The login link is checked only through the component of the intent it starts;
        // LoginActivity itself is never created.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserSeesTheMedalOfTheirLevelAndNoLoginLink() throws Exception {
        // screenName is blanked after logging in, so the final check shows that MainActivity
        // fetched the name and wrote "星辰股友" back, not that logIn left it there.
        logIn("13800000001", "abc12345");
        prefs("login").edit().putString("screenName", "").apply();
        MainActivity main = launchMain();
        assertTrue(idleUntil(() -> main.findViewById(R.id.maintitle_vip).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, visibility(main, R.id.tv_login));
        assertEquals("星辰股友", prefs("login").getString("screenName", null));
    }

    @Test
    public void anExpiredSessionLogsTheUserOutAndOpensLogin() throws Exception {
        // The session is seeded by hand with a token the backend won't accept. The poll reads
        // isLogin with a default of true, so it ends only once the app writes false into the
        // preference.
        prefs("login").edit().putBoolean("isLogin", true).putString("accessTokenVip", "expired").apply();
        MainActivity main = launchMain();
        assertTrue(idleUntil(() -> !prefs("login").getBoolean("isLogin", true)));
        assertEquals("用户登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, visibility(main, R.id.maintitle_vip));
    }

    @Test
    public void theFirstStartOffersLoginOnceAndItsButtonOpensLogin() throws Exception {
        launchMain();
        // No preferences are seeded, so this is the first start the prompt is meant for. Opening
        // it also writes is_first_in_main false and stores the version code in "setting".
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertFalse(prefs("setting").getBoolean("is_first_in_main", true));
        assertEquals(1, prefs("setting").getInt("current_version_code", 0));
        prompt.findViewById(R.id.btn_goto_login).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Clearing ShadowDialog means the null check below concerns only the second launch. The
        // "setting" values written by the first launch are still there, so the prompt is not shown
        // again.
        ShadowDialog.reset();
        launchMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFirstStartPromptClosesWithItsCancelImage() throws Exception {
        launchMain();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.img_cancel).performClick();
        assertFalse(prompt.isShowing());
        // Closing with the cancel image starts nothing, unlike the login button in the test above.
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void withoutANetworkMainOffersTheSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active NetworkInfo, ConnectivityManager.getActiveNetworkInfo returns null, which
        // the shell treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = launchMain();
        AlertDialog prompt = null;
        // Other dialogs, such as the first-start prompt, may be shown as well. The loop keeps the
        // last AlertDialog among them.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) prompt = (AlertDialog) d;
        assertNotNull(prompt);
        assertEquals("当前网络不可用，是否打开网络设置???",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button opens the system settings, and the main screen is not finished by
        // it.
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnTheLiveTabGoesHomeThenTwiceExits() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.tab_two).performClick();
        idleUntil(() -> true);
        // The first back on the live tab switches to the home tab instead of leaving. The second
        // press only warns with a toast, and a third press right after exits.
        pressBack(main);
        idleUntil(() -> true);
        assertTrue(visibleTab(main) instanceof GalsarenFragment);
        assertFalse(main.isFinishing());

        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // -1 is a marker the app can't pass to exit, so the final check for 0 proves that exit
        // really ran.
        final int[] exitStatus = {-1};
        // System.exit would end the test JVM. The installed manager allows every other check
        // through its empty checkPermission. It records the exit status and throws, which unwinds
        // out of the app's exit call into the catch below, and the finally block puts the earlier
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {
            }

            @Override public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            pressBack(main);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // finish must have run before the exit call, because the SecurityException stops
        // everything after that call.
        assertTrue(main.isFinishing());
        assertEquals(0, exitStatus[0]);
    }

    @Test
    public void theNewsMoreButtonAndIntPairEventsJumpToTabs() throws Exception {
        MainActivity main = launchMain();
        // The news-more button is only usable once the home tab has loaded its list.
        assertTrue(idleUntil(() -> homeLoaded(main)));
        main.findViewById(R.id.recommend_news_more).performClick();
        idleUntil(() -> true);
        assertTrue(visibleTab(main) instanceof TotalInfoFragment);
        assertEquals("资讯", ((TextView) main.findViewById(R.id.maintitle_text)).getText().toString());

        // Tab indices count from 0 here: 1 is the live tab and 2 the info tab. The second value
        // selects the info pager's page, so (2, 3) leaves vp_total_info on page 3.
        EventBus.getDefault().post(new IntPair(2, 3));
        assertTrue(idleUntil(() -> main.findViewById(R.id.vp_total_info) != null
                && ((ViewPager) main.findViewById(R.id.vp_total_info)).getCurrentItem() == 3));

        EventBus.getDefault().post(new IntPair(1));
        idleUntil(() -> true);
        assertTrue(visibleTab(main) instanceof LiveHomeFragment);
    }

    @Test
    public void mainStartedAgainWithAJumpShowsTheNamedTab() throws Exception {
        MainActivity main = launchMain();
        // startMainActivity only queues an intent. nextStarted takes it, and newIntent delivers it
        // to the already open screen, as a second start of a running activity would.
        IntentUtils.startMainActivity(main, 3);
        launched.get(0).newIntent(nextStarted());
        idleUntil(() -> true);
        assertTrue(visibleTab(main) instanceof VipProductFragment);
        assertEquals("我的产品", ((TextView) main.findViewById(R.id.maintitle_text)).getText().toString());

        // The tab stays on products, so a "mainfrg" value of 0 on a new intent does not send the
        // shell back to the home tab.
        launched.get(0).newIntent(new Intent(main, MainActivity.class).putExtra("mainfrg", 0));
        idleUntil(() -> true);
        assertTrue(visibleTab(main) instanceof VipProductFragment);
    }

    @Test
    public void theHomeTabShowsBannersQuotationsProductsAchievementsAndNews() throws Exception {
        MainActivity main = launchMain();
        assertTrue(idleUntil(() -> homeLoaded(main)));
        View home = visibleTab(main).getView();
        // The quotation row fills in after the news and banners, so it is awaited separately.
        assertTrue(idleUntil(() -> "上证指数".equals(((TextView) main.findViewById(R.id.index_1)).getText().toString())));
        assertEquals("3088.64", ((TextView) main.findViewById(R.id.index_11)).getText().toString());
        assertEquals("+12.35", ((TextView) main.findViewById(R.id.index_11_left)).getText().toString());
        assertEquals("+0.40%", ((TextView) main.findViewById(R.id.index_11_right)).getText().toString());
        assertEquals("-20.41", ((TextView) main.findViewById(R.id.index_21_left)).getText().toString());
        assertEquals("-0.21%", ((TextView) main.findViewById(R.id.index_21_right)).getText().toString());
        // Colour follows sign: +12.35 is drawn in red_ff and -20.41 in green.
        assertEquals(main.getResources().getColor(R.color.red_ff), ((TextView) main.findViewById(R.id.index_11_left)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.green), ((TextView) main.findViewById(R.id.index_21_left)).getCurrentTextColor());
        assertEquals("999", ((TextView) main.findViewById(R.id.duan_jin_price)).getText().toString());
        assertEquals("30天", ((TextView) main.findViewById(R.id.duan_jin_period)).getText().toString());
        assertEquals("1999", ((TextView) main.findViewById(R.id.hai_niu_price)).getText().toString());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.galsaren_zhanji_rv)).getAdapter().getItemCount());
        assertNotNull(withText(home, "35.2%"));
        assertNotNull(withText(home, "市场早知道：三大指数小幅上行"));
    }

    @Test
    public void tappingABannerOpensItsLinkOrItsArticle() throws Exception {
        MainActivity main = launchMain();
        assertTrue(idleUntil(() -> homeLoaded(main)));
        // The two banners lead to different screens. "服务保障" opens WebViewActivity on a page under
        // the backend's baseUrl, while "市场早知道" opens an article by id and title. Each tap is
        // followed by nextStarted so the two intents are read in order.
        bannerImage(main, "服务保障").performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppTestSupport.backend().baseUrl() + "web/H5/fwbz.html", web.getStringExtra("url"));

        bannerImage(main, "市场早知道").performClick();
        Intent article = nextStarted();
        assertEquals(301, article.getIntExtra("info_detail_id", 0));
        assertEquals("市场早知道", article.getStringExtra("info_detail_title"));
    }

    @Test
    public void tappingAProductCardOpensItsProductPage() throws Exception {
        MainActivity main = launchMain();
        // duan_jin_not_login is the product card a guest sees, and it appears after the home data,
        // so the wait includes it.
        assertTrue(idleUntil(() -> homeLoaded(main) && main.findViewById(R.id.duan_jin_not_login) != null));
        main.findViewById(R.id.duan_jin_not_login).performClick();
        Intent product = nextStarted();
        assertEquals(UNLoginActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(11, product.getIntExtra("productId", 0));
        assertEquals("短线掘金", product.getStringExtra("GroupName"));
    }

    @Test
    public void tappingAnAchievementOpensItsDetail() throws Exception {
        MainActivity main = launchMain();
        assertTrue(idleUntil(() -> homeLoaded(main)));
        RecyclerView list = main.findViewById(R.id.galsaren_zhanji_rv);
        // tapRow picks a laid-out child, so the wait is for both achievement rows to be laid out,
        // not only for the adapter count.
        assertTrue(idleUntil(() -> list.getChildCount() == 2));
        tapRow(list, 1);
        Intent detail = nextStarted();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").endsWith("602"));
    }

    @Test
    public void aFailedHomeLoadShowsTheErrorPageAndItsRetryLoadsAgain() throws Exception {
        // The backend is stopped before launch, so the home load fails. isShown also requires
        // every ancestor to be visible, not just the error image.
        AppTestSupport.backend().stop();
        MainActivity main = launchMain();
        assertTrue(idleUntil(() -> main.findViewById(R.id.reload_error_img) != null
                && main.findViewById(R.id.reload_error_img).isShown()));
        restartBackend(null);
        main.findViewById(R.id.reload_error_img).performClick();
        assertTrue(idleUntil(() -> homeLoaded(main)));
    }

    /** Taps the live tab's floating assistant button as a finger would. */
    private static void tapAssistant(MainActivity main) {
        // The floating button belongs to the live tab and appears once that tab is shown. The
        // touch at (5, 5) is in the button's own coordinates, so it lands inside any button larger
        // than 5 px.
        assertTrue(idleUntil(() -> main.findViewById(R.id.live_dragview) != null
                && main.findViewById(R.id.live_dragview).getVisibility() == View.VISIBLE));
        View button = main.findViewById(R.id.live_dragview);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void aGuestOnTheLiveTabAsksTheAssistantAndQqOpensAChat() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package under QQ's name with the shadow package manager is enough for the
        // app to treat QQ as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        MainActivity main = launchMain();
        main.findViewById(R.id.tab_two).performClick();
        tapAssistant(main);
        Dialog assistants = ShadowDialog.getLatestDialog();
        assertTrue(assistants.isShowing());
        assistants.findViewById(R.id.iv_3).performClick();
        Intent chat = nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The regex accepts either of two uin values, so the test passes whichever one the
        // dialog's row leads to. The dialog closes after the chat starts, possibly later, hence
        // the poll.
        assertTrue(chat.getDataString(), chat.getDataString().matches(
                "mqqwpa://im/chat\\?chat_type=wpa&uin=80000000[23]&version=1"));
        assertTrue(idleUntil(() -> !assistants.isShowing()));
    }

    @Test
    public void withoutQqTheAssistantSaysSoAndCloses() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.tab_two).performClick();
        tapAssistant(main);
        Dialog assistants = ShadowDialog.getLatestDialog();
        assistants.findViewById(R.id.iv_0).performClick();
        // The expected text includes its leading space, since the comparison is exact. The dialog
        // is closed at once and no activity is started.
        assertEquals(" 未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
        assertFalse(assistants.isShowing());
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void eachTabOnceLaidOutAsksForNoFurtherLayoutPass() throws Exception {
        MainActivity main = launchMain();
        // Only the home, live and products tabs are checked. After each tap the main looper is
        // advanced 30 times by 100 ms, which is 3 s of looper time, before the decor view must
        // have no layout pending.
        for (int tab : new int[]{R.id.tab_one, R.id.tab_two, R.id.tab_four}) {
            main.findViewById(tab).performClick();
            for (int frame = 0; frame < 30; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(main.getWindow().getDecorView().isLayoutRequested());
        }
    }

    @Test
    public void mainStartsTheLiveAndKeepAliveServices() throws Exception {
        launchMain();
        boolean live = false, gray = false;
        // Every started-service intent is drained. The |= flags make order and duplicates
        // irrelevant; only the presence of both services matters.
        for (Intent i; (i = app().getNextStartedService()) != null; ) {
            live |= LiveBaseService.class.getName().equals(i.getComponent().getClassName());
            gray |= GrayService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(live);
        assertTrue(gray);
    }

    @Test
    public void theHomeLiveStripShowsTheScheduleAndAnAvatarOpensTheGuestCard() throws Exception {
        MainActivity main = launchMain();
        Intent service = null;
        // Keeps the last LiveBaseService intent main started, so the service is built with the
        // same intent the app used.
        for (Intent i; (i = app().getNextStartedService()) != null; ) {
            if (LiveBaseService.class.getName().equals(i.getComponent().getClassName())) service = i;
        }
        // startCommand(0, 1) passes no flags and start id 1. The schedule strip on the home tab
        // fills only once the service is running.
        ServiceController<LiveBaseService> live = Robolectric.buildService(LiveBaseService.class, service).create().startCommand(0, 1);
        ViewGroup strip = main.findViewById(R.id.zhibo_schedule_content);
        assertTrue(idleUntil(() -> strip.getChildCount() == 3));
        assertNotNull(withText(strip, "午间盘面解读"));
        // The first schedule entry's avatar opens the guest card dialog, which cancel closes.
        strip.getChildAt(0).findViewById(R.id.layout_live_image).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("周老师", ((TextView) card.findViewById(R.id.guest_name)).getText().toString());
        assertEquals("A0000000000001", ((TextView) card.findViewById(R.id.guest_id)).getText().toString());
        card.findViewById(R.id.guest_cancel).performClick();
        assertFalse(card.isShowing());
        // A quick double tap opens two cards, and each one's cancel closes that card.
        View avatar = strip.getChildAt(0).findViewById(R.id.layout_live_image);
        avatar.performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        avatar.performClick();
        first.findViewById(R.id.guest_cancel).performClick();
        assertFalse(first.isShowing());
        // The second tap's card was created after the first, so getLatestDialog returns it even
        // though the first was closed in between.
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.findViewById(R.id.guest_cancel).performClick();
        assertFalse(second.isShowing());
        // The service is destroyed here because the @After method only tears down the activity
        // controllers in launched.
        live.destroy();
    }
}
