/*
 * Robolectric tests that drive the info tab, the column screens and the video course screens
 * against the local Backend that AppTestSupport starts. Each test opens its screens through open,
 * which records their controllers so the @After step can destroy them in reverse order and then
 * restart the backend from its own data file. A test that needs other server data calls
 * restartBackend with an edit of the JSON before it opens any screen. The tests act through taps,
 * synthetic touches and idleUntil, which runs the main looper while the app waits on the network.
 * They check adapter rows, view text, toasts, started intents and WebView URLs.
 */
package cn.galsaren.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.model.info.activity.ConsultDetailActivity;
import cn.galsaren.app.model.info.activity.NewsColumnActivity;
import cn.galsaren.app.model.info.activity.PicFinanceColumnActivity;
import cn.galsaren.app.model.info.activity.RealtimeStockNewsActivity;
import cn.galsaren.app.model.info.fragment.InfoCJKXFragment;
import cn.galsaren.app.model.info.fragment.InfoNKSPFragment;
import cn.galsaren.app.model.info.fragment.InfoTJCJFragment;
import cn.galsaren.app.model.info.fragment.TotalInfoFragment;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.me.activity.my.MySeniorCourseActivity;
import cn.galsaren.app.model.video.activity.CoursePracticePlayActivity;
import cn.galsaren.app.model.video.activity.LivePlaybackActivity;
import cn.galsaren.app.model.video.activity.VideoColumnActivity;
import cn.galsaren.app.model.video.activity.VideoCourseDetailActivity;
import cn.galsaren.app.widget.share.ShareDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static cn.galsaren.app.AppTestSupport.backend;
import static cn.galsaren.app.AppTestSupport.idleUntil;
import static cn.galsaren.app.AppTestSupport.logIn;
import static cn.galsaren.app.AppTestSupport.restartBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities, the main looper and shared preferences on the JVM, so each test
 * can read views and preferences directly.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoVideoTest {

    @BeforeClass
    public static void startBackend() {
        // backend() starts the server once and sets the system properties for its address and key,
        // so this call has to come before any test opens a screen of the app.
        backend();
    }

    private final List<ActivityController<?>> launched = new ArrayList<>();

    /** The info fragments are process-wide singletons: each test starts as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        // The fragments of the four info sub-tabs are cached in static fields. A field of the
        // class's own type counts as that cache.
        for (Class<?> c : new Class<?>[]{TotalInfoFragment.class, InfoCJKXFragment.class, InfoNKSPFragment.class, InfoTJCJFragment.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    // A null target object works only for static fields, so this loop relies on
                    // every field of the class's own type being static.
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void closeScreensAndRestoreBackend() throws Exception {
        // Pause, stop and destroy follow the lifecycle order. Doing it from the last screen down
        // means a screen is never destroyed while one opened on top of it is still alive.
        for (int i = launched.size() - 1; i >= 0; i--) launched.get(i).pause().stop().destroy();
        // Without an edit, the restart clears the edited-data property. The next test therefore
        // meets the unedited data and a running server, even when this test stopped the server or
        // changed its data.
        restartBackend(null);
    }

    /**
     * The cast to T is unchecked: the caller's declared type must be the class the intent names,
     * or the assignment fails with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws Exception {
        // Pausing the Choreographer and setting external storage must happen before setup, which
        // runs onCreate through onResume.
        AppTestSupport.prepareHost();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The controller is kept here rather than in AppTestSupport.launched, so every screen of
        // the test is torn down and not just the last one.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        launched.add(c);
        return (T) c.get();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue. A test that wants only
     * the next start must drain older intents first.
     */
    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda. Without it, the poll could
        // not hand back what it took from the queue.
        assertTrue("no activity was started", idleUntil(() -> (next[0] = app().getNextStartedActivity()) != null));
        return next[0];
    }

    private static Intent column(Class<?> screen, String callName, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("info_video_callname", callName).putExtra("columns_name", name);
    }

    /** Opens MainActivity, taps the info tab and swipes to the sub-tab. */
    private ViewPager infoTab(int subTab) throws Exception {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_three).performClick();
        // The pager lives in the fragment that the tab click attaches, so it stays null until the
        // looper has run that transaction.
        assertTrue(idleUntil(() -> main.findViewById(R.id.vp_total_info) != null));
        ViewPager pager = main.findViewById(R.id.vp_total_info);
        pager.setCurrentItem(subTab);
        // The page's view exists only once the pager has created the fragment at that position, so
        // the helpers below can read it only after this wait.
        assertTrue(idleUntil(() -> page(pager, subTab) != null));
        return pager;
    }

    private static View page(ViewPager pager, int subTab) {
        // getView is null until the fragment at that position has created its view, so callers
        // reach this only after a wait.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(subTab).getView();
    }

    private static RecyclerView list(ViewPager pager, int subTab) {
        return page(pager, subTab).findViewById(R.id.info_RV);
    }

    private static int rows(RecyclerView list) {
        // This counts the adapter's data list rather than getItemCount, so the load-more footer is
        // left out. Before the adapter is set, the count is 0.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static void scrollToEnd(RecyclerView list) {
        // The last adapter position is the load-more footer. Bringing it on screen is what makes
        // the list ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // One looper pass lays out the scrolled list before the caller waits on the result.
        idleUntil(() -> true);
    }

    /** A finger's tap on the row at this adapter position. */
    private static void tapRow(RecyclerView list, int position) {
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list, and the list's dispatchTouchEvent takes
        // coordinates in that same space, so this is the row's centre.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The touch goes through the list, not the row's performClick, so the adapter's item-click
        // handling sees a down and an up 50 ms apart, as from a finger.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean shows(View root, String text) {
        return idleUntil(() -> withText(root, text) != null);
    }

    /** The first view under root that shows this text. */
    private static View withText(View root, String text) {
        // The search is depth-first in child order, and the text must match exactly, so a row that
        // only contains the text does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String title(Activity screen) {
        // titleView is a BaseActivity field, so this works only for screens that extend
        // BaseActivity.
        return ((BaseActivity) screen).titleView.getText().toString();
    }

    private static String loadedUrl(Activity screen, int webViewId) {
        // The shadow WebView records the last URL handed to loadUrl, so no page is fetched.
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** Scrolls to the end of the list until its footer tells there is no more; first and all are the rows shown. */
    private static void pagesTo(RecyclerView list, int first, int all) {
        // The first page must reach exactly first rows before the scroll, or the second page could
        // be counted in the first.
        assertTrue(idleUntil(() -> rows(list) == first));
        scrollToEnd(list);
        assertTrue(idleUntil(() -> rows(list) == all));
        scrollToEnd(list);
        // Only the no-more footer tells that the last page came back empty. The final equality
        // check then proves that this page added no rows.
        assertTrue(idleUntil(() -> withText(list, "没有更多数据") != null));
        assertEquals(all, rows(list));
    }

    /** Adds this many flash news articles, older than those of the data, so the timeline has more pages. */
    private static void addOlderNews(JsonObject data, int count) {
        // The articles are added to the end of the data's array, so their order there does not
        // depend on time.
        JsonArray articles = data.getAsJsonArray("articles");
        for (int i = 0; i < count; i++) {
            JsonObject a = new JsonObject();
            // Ids start at 900, so count 8 gives ids 900 to 907.
            a.addProperty("articleId", 900 + i);
            a.addProperty("title", "快讯");
            a.addProperty("categoryName", "财经快讯");
            a.addProperty("categoryNameEn", "cjkx");
            a.addProperty("presentation", "更早的快讯" + i);
            a.addProperty("image", "");
            // Each article is 1000 s older than the one before it. For count 8, publicTime runs
            // from 1713000000 down to 1712993000.
            a.addProperty("publicTime", 1713000000 - i * 1000);
            a.addProperty("recommendFlag", 0);
            articles.add(a);
        }
    }

    private static JsonObject course(JsonObject data, int courseId) {
        // The search is linear by courseId. An AssertionError makes a wrong id in a test's edit
        // fail loudly instead of leaving the data unchanged.
        for (JsonElement c : data.getAsJsonArray("courses")) {
            if (c.getAsJsonObject().get("courseId").getAsInt() == courseId) return c.getAsJsonObject();
        }
        throw new AssertionError("no course " + courseId);
    }

    private static String token() {
        // This reads the member token that logIn stores. It is an empty string when nobody has
        // logged in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("accessTokenVip", "");
    }

    // ---------------------------------------------------------------- info tab

    @Test
    public void theFlashNewsSubTabPagesItsTimelineUntilTheEnd() throws Exception {
        restartBackend(data -> addOlderNews(data, 8));
        ViewPager pager = infoTab(0);
        RecyclerView list = list(pager, 0);
        pagesTo(list, 10, 15);
        assertTrue(shows(list, "财经快讯"));
        // the titles of the sub-tabs not chosen are black
        ViewGroup titles = (ViewGroup) ((ViewGroup) pager.getRootView().findViewById(R.id.total_info_magic_indicator)).getChildAt(0);
        assertEquals(Color.BLACK, ((TextView) titles.getChildAt(1)).getCurrentTextColor());

        // the main screen closed and opened again, as after leaving the app, lists the news again
        for (int i = launched.size() - 1; i >= 0; i--) launched.get(i).pause().stop().destroy();
        // The controllers were destroyed just above, so clearing the list keeps the @After step
        // from destroying them again.
        launched.clear();
        // The fragment singletons are not cleared between the two openings, so this checks that a
        // cached fragment lists its news again on a new main screen.
        RecyclerView again = list(infoTab(0), 0);
        assertTrue(idleUntil(() -> rows(again) == 10));
    }

    @Test
    public void theRecommendedSubTabShowsTheRecommendationsFirstThenPagesToTheLastArticle() throws Exception {
        // Five older articles make a timeline of 12. Paging 10 at a time after the 4
        // recommendations gives 14 rows first and 16 in all.
        restartBackend(data -> addOlderNews(data, 5));
        ViewPager pager = infoTab(4);
        RecyclerView list = list(pager, 4);
        // the four recommended items, then ten of the twelve articles of the timeline
        assertTrue(idleUntil(() -> rows(list) == 14));
        TextView recommended = page(pager, 4).findViewById(R.id.tv_info_recommend_count);
        assertEquals(View.VISIBLE, recommended.getVisibility());
        assertTrue(recommended.getText().toString().contains("推荐4"));
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        // The first row's time label is expected to read 刚刚.
        assertTrue(shows(list.findViewHolderForAdapterPosition(0).itemView, "刚刚"));
        assertTrue(idleUntil(() -> recommended.getVisibility() == View.GONE));
        pagesTo(list, 14, 16);
    }

    @Test
    public void theArticlesSubTabPagesToTheLastArticleAndOpensOneInItsWebPage() throws Exception {
        // The articles sub-tab pages the same timeline, so the counts are the same 14 and 16 as
        // the recommended sub-tab.
        restartBackend(data -> addOlderNews(data, 5));
        RecyclerView list = list(infoTab(1), 1);
        pagesTo(list, 14, 16);

        // After paging, the first row may have been recycled off screen. Without this scroll,
        // tapRow would wait in vain for its holder.
        list.scrollToPosition(0);
        tapRow(list, 0);
        Intent open = nextStarted();
        assertEquals(ConsultDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = open(open);
        assertEquals("市场早知道：三大指数小幅上行", title(detail));
        // The detail page URL is the base URL, the web path and the article id, here 301.
        assertEquals(backend().baseUrl() + "web/information_app/301", loadedUrl(detail, R.id.wb_consult_detail));
    }

    @Test
    public void aVideoOfTheVideosSubTabPlaysFromItsCoverAndOffersRelatedVideos() throws Exception {
        ViewPager pager = infoTab(3);
        RecyclerView list = list(pager, 3);
        // This sub-tab is run against the unedited data, which lists 3 videos.
        assertTrue(idleUntil(() -> rows(list) == 3));
        assertTrue(shows(list, "操盘课：均线的用法"));

        tapRow(list, 0);
        Intent open = nextStarted();
        // The first row of the videos sub-tab carries video id 401.
        assertEquals(401, open.getIntExtra("video_detail_id", 0));
        CoursePracticePlayActivity play = open(open);
        assertTrue(idleUntil(() -> "操盘课：均线的用法".equals(((TextView) play.findViewById(R.id.knowledge_play_title)).getText().toString())));
        RecyclerView related = (RecyclerView) play.findViewById(R.id.course_practice_play_recycler);
        // The related list under the player holds 2 entries for video 401.
        assertEquals(2, related.getAdapter().getItemCount());

        // The cover tap swaps the cover for the player at once, with no looper pass, so the next
        // two checks can follow straight away.
        play.findViewById(R.id.vod_player_cover).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.my_live_vod_player).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.player_cover).getVisibility());
        play.findViewById(R.id.cover_share).performClick();
        // ShadowDialog remembers the last dialog created. The test needs it to be a ShareDialog
        // and to be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

        idleUntil(() -> related.findViewHolderForAdapterPosition(0) != null);
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening a related video finishes the current play screen before the next one is started,
        // so the finishing check comes before nextStarted.
        assertTrue(play.isFinishing());
        assertEquals(402, nextStarted().getIntExtra("video_detail_id", 0));
    }

    @Test
    public void aFailedListShowsTheErrorPageWhoseReloadLoadsIt() throws Exception {
        // The server is stopped before the tab opens, so the sub-tab's first request fails and its
        // error page comes up.
        backend().stop();
        ViewPager pager = infoTab(0);
        View reload = page(pager, 0).findViewById(R.id.reload_error_img);
        assertTrue(idleUntil(reload::isShown));

        // The server comes back with the unedited data, so the reload brings the 7 rows of flash
        // news.
        restartBackend(null);
        reload.performClick();
        // Both parts are needed: the rows arrive, and the list is shown again in place of the
        // error page.
        assertTrue(idleUntil(() -> rows(list(pager, 0)) == 7 && list(pager, 0).isShown()));
    }

    @Test
    public void aFailedNextPageOffersARetryInTheFooterThatLoadsItWhenTheServerIsBack() throws Exception {
        // Again 8 older articles: 10 rows on the first page and 5 more on the next.
        restartBackend(data -> addOlderNews(data, 8));
        ViewPager pager = infoTab(0);
        RecyclerView list = list(pager, 0);
        assertTrue(idleUntil(() -> rows(list) == 10));
        // Stopping the server after the first page makes only the next-page request fail, which
        // shows the retry footer.
        backend().stop();
        scrollToEnd(list);
        assertTrue(idleUntil(() -> withText(list, "加载失败，请点我重试") != null));
        // A failed page adds nothing, so the 10 rows of the first page remain.
        assertEquals(10, rows(list));

        // the retry, with the server back, asks the page that failed
        restartBackend(data -> addOlderNews(data, 8));
        withText(list, "加载失败，请点我重试").performClick();
        assertTrue(idleUntil(() -> rows(list) == 15));
        scrollToEnd(list);
        assertTrue(idleUntil(() -> withText(list, "没有更多数据") != null));
        assertEquals(15, rows(list));
    }

    // ---------------------------------------------------------------- column screens

    @Test
    public void aNewsColumnListsItsArticlesAndOpensThem() throws Exception {
        // With call name cjtt, the news column lists one article. Its detail is the same page 301
        // that the info tab opens.
        Activity column = open(column(NewsColumnActivity.class, "cjtt", "财经头条"));
        assertEquals("财经头条", title(column));
        RecyclerView list = column.findViewById(R.id.info_RV);
        assertTrue(idleUntil(() -> rows(list) == 1));
        tapRow(list, 0);
        Activity detail = open(nextStarted());
        assertEquals(backend().baseUrl() + "web/information_app/301", loadedUrl(detail, R.id.wb_consult_detail));

        Activity pictures = open(column(PicFinanceColumnActivity.class, "tjcj", "投教财经"));
        RecyclerView pictureList = pictures.findViewById(R.id.info_RV);
        assertTrue(idleUntil(() -> rows(pictureList) == 1));
        assertTrue(shows(pictureList, "投教财经：分散投资的意义"));
        tapRow(pictureList, 0);
        Activity pictureDetail = open(nextStarted());
        // Picture columns open their detail under another web path, here for article 304.
        assertEquals(backend().baseUrl() + "web/info_tjcj_app/304", loadedUrl(pictureDetail, R.id.wb_consult_detail));
    }

    @Test
    public void theRealtimeNewsColumnListsTheFlashNews() throws Exception {
        // Call name cjkx opens the realtime column. Against the unedited data it lists 2 flash
        // news items.
        Activity column = open(column(RealtimeStockNewsActivity.class, "cjkx", "7x24快讯"));
        assertEquals("7x24快讯", title(column));
        RecyclerView list = column.findViewById(R.id.info_RV);
        assertTrue(idleUntil(() -> rows(list) == 2));
        assertTrue(shows(list, "某行业协会发布月度数据，产量同比增长。"));
        assertTrue(shows(list, "两市融资余额小幅回升。"));
    }

    // ---------------------------------------------------------------- video courses

    @Test
    public void aVideoColumnListsItsVideosAndOpensThem() throws Exception {
        // Call name cdw lists the same 3 videos as the videos sub-tab. The second row carries id
        // 402.
        Activity column = open(column(VideoColumnActivity.class, "cdw", "操盘课"));
        assertEquals("操盘课", title(column));
        RecyclerView list = column.findViewById(R.id.video_column_RV);
        assertTrue(idleUntil(() -> rows(list) == 3));
        assertTrue(shows(list, "操盘课：止损的纪律"));
        tapRow(list, 1);
        Intent open = nextStarted();
        assertEquals(CoursePracticePlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(402, open.getIntExtra("video_detail_id", 0));
    }

    @Test
    public void aVideoThatDidNotLoadNeitherPlaysNorShares() throws Exception {
        CoursePracticePlayActivity play = open(new Intent(RuntimeEnvironment.getApplication(), CoursePracticePlayActivity.class)
                .putExtra("video_detail_id", 999));
        assertTrue(idleUntil(() -> ShadowToast.showedToast("视频不存在")));
        play.findViewById(R.id.vod_player_cover).performClick();
        // With no play address loaded, a cover tap only shows a toast and the cover stays up.
        assertEquals("播放地址没取回来哦，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, play.findViewById(R.id.player_cover).getVisibility());
        play.findViewById(R.id.cover_share).performClick();
        assertEquals("分享未准备好哦，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCourseOpenedFromTheHomeBannerShowsItsReplayAndItsPage() throws Exception {
        // A home banner of target type 4 with target 701 is added, which the test expects to open
        // course 701.
        restartBackend(data -> {
            JsonObject banner = new JsonObject();
            banner.addProperty("place", "home");
            banner.addProperty("targetId", 701);
            banner.addProperty("targetType", 4);
            banner.addProperty("bannerImgUrl", "{base}files/img/banner3.png");
            banner.addProperty("title", "高级课");
            banner.addProperty("linkUrl", "");
            data.getAsJsonArray("banners").add(banner);
        });
        // The course screen receives the member token in its intent, so a login must come first.
        logIn("13800000001", "abc12345");
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        while (app().getNextStartedActivity() != null) ;
        ViewPager carousel = main.findViewById(R.id.carousel_vewpager);
        View[] image = new View[1];
        // The carousel's pages are created as it turns. Each pass searches its current children
        // for the page with the banner's title.
        assertTrue(idleUntil(() -> {
            for (int i = 0; carousel != null && i < carousel.getChildCount(); i++) {
                if (withText(carousel.getChildAt(i), "高级课") != null) image[0] = carousel.getChildAt(i).findViewById(R.id.item_home_carousel_image);
            }
            return image[0] != null;
        }));
        image[0].performClick();
        Intent open = nextStarted();
        assertEquals(701, open.getIntExtra("courseId", 0));
        // The intent must carry the token that the login stored.
        assertEquals(token(), open.getStringExtra("accessToken"));

        VideoCourseDetailActivity course = open(open);
        TextView status = (TextView) course.findViewById(R.id.video_course_status);
        // Course 701 in the unedited data is expected to have ended, so its status is the replay
        // label 回看 and the cover tap starts the player.
        assertTrue(idleUntil(() -> "回看".equals(status.getText().toString())));
        assertEquals("投资方法：趋势跟随", ((TextView) course.findViewById(R.id.knowledge_play_title)).getText().toString());
        // The course page's web view loads the base URL, the live web path and the course id.
        assertEquals(backend().baseUrl() + "web/live_smy_app/701", loadedUrl(course, R.id.video_webview));
        course.findViewById(R.id.vod_player_cover).performClick();
        assertEquals(View.VISIBLE, course.findViewById(R.id.my_live_vod_player).getVisibility());
    }

    @Test
    public void aCourseNotYetStartedRefusesToPlayAndARunningOneIsLive() throws Exception {
        // Dates in 2030 put course 702 in the future. Moving only the end of course 703 keeps its
        // own start and makes it run now.
        restartBackend(data -> {
            course(data, 702).addProperty("start", "2030-01-01 20:00");
            course(data, 702).addProperty("end", "2030-01-01 21:00");
            course(data, 703).addProperty("end", "2030-01-01 21:00");
        });
        logIn("13800000001", "abc12345");
        VideoCourseDetailActivity upcoming = open(new Intent(RuntimeEnvironment.getApplication(), VideoCourseDetailActivity.class)
                .putExtra("courseId", 702).putExtra("accessToken", token()));
        TextView status = (TextView) upcoming.findViewById(R.id.video_course_status);
        // The status text is passed as the failure message, so a wrong label shows up in the
        // report.
        assertTrue(status.getText().toString(), idleUntil(() -> status.getText().toString().endsWith(" 直播")));
        upcoming.findViewById(R.id.vod_player_cover).performClick();
        // A course that has not started only shows a toast on a cover tap, and the cover stays.
        assertEquals("直播暂未开始，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.player_cover).getVisibility());

        VideoCourseDetailActivity live = open(new Intent(RuntimeEnvironment.getApplication(), VideoCourseDetailActivity.class)
                .putExtra("courseId", 703).putExtra("accessToken", token()));
        TextView liveStatus = (TextView) live.findViewById(R.id.video_course_status);
        assertTrue(idleUntil(() -> "正在直播".equals(liveStatus.getText().toString())));
    }

    @Test
    public void aCourseThatCannotBeHadIsToldAndAGuestOrAnExpiredLoginIsSentToLogIn() throws Exception {
        // Called with no login, this shows a toast and starts nothing.
        VideoCourseDetailActivity.startIfLoggedIn(RuntimeEnvironment.getApplication(), 701);
        assertEquals("登录失效，请重新登录后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, app().getNextStartedActivity());

        logIn("13800000001", "abc12345");
        // Course id 799 is in none of the data, so the screen shows the failed-content toast.
        VideoCourseDetailActivity missing = open(new Intent(RuntimeEnvironment.getApplication(), VideoCourseDetailActivity.class)
                .putExtra("courseId", 799).putExtra("accessToken", token()));
        assertTrue(idleUntil(() -> ShadowToast.showedToast("获取视频内容失败，请稍后再试")));
        missing.findViewById(R.id.vod_player_cover).performClick();
        assertEquals("播放地址没取回来哦，请稍后再试", ShadowToast.getTextOfLatestToast());

        while (app().getNextStartedActivity() != null) ;
        open(new Intent(RuntimeEnvironment.getApplication(), VideoCourseDetailActivity.class)
                .putExtra("courseId", 701).putExtra("accessToken", "expired"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("视频课程为空"));
        // The default true in getBoolean makes the check fail if the key were missing rather than
        // set to false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getBoolean("isLogin", true));
    }

    @Test
    public void aUserSeesTheirCoursesOfAMonthAndOpensTheReplay() throws Exception {
        // The course is placed in March of the current year, so it falls in the month list the
        // screen builds.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        restartBackend(data -> {
            // authList is cleared on course 701.
            course(data, 701).addProperty("authList", "");
            course(data, 701).addProperty("start", year + "-03-15 20:00");
            course(data, 701).addProperty("end", year + "-03-15 21:00");
        });
        logIn("13800000001", "abc12345");
        MySeniorCourseActivity courses = open(new Intent(RuntimeEnvironment.getApplication(), MySeniorCourseActivity.class));
        assertEquals("我的高级课", title(courses));
        RecyclerView months = (RecyclerView) courses.findViewById(R.id.rlv_senior_course_left);
        RecyclerView list = (RecyclerView) courses.findViewById(R.id.rlv_senior_course_right);
        TextView month = (TextView) courses.findViewById(R.id.rlv_senior_course_right_title);
        // The month list is ready once its row at position 3 is laid out and the right-hand title
        // is filled.
        assertTrue(idleUntil(() -> months.findViewHolderForAdapterPosition(3) != null && month.getText().length() > 0));

        // The row at position 3 is the one the next assertion expects to select March of this
        // year.
        months.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(idleUntil(() -> (year + "年3月").equals(month.getText().toString()) && list.getAdapter().getItemCount() == 1));
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertTrue(shows(list, "投资方法：趋势跟随"));
        while (app().getNextStartedActivity() != null) ;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent replay = nextStarted();
        assertEquals(LivePlaybackActivity.class.getName(), replay.getComponent().getClassName());
        // The replay intent carries the HD stream address of course 701.
        assertEquals(backend().baseUrl() + "files/video/c701hd.m3u8", replay.getStringExtra("url_url"));
    }

    @Test
    public void aGuestOpeningTheirCoursesIsSentToLogIn() throws Exception {
        // A guest has no member token, so the courses screen starts LoginActivity instead of
        // listing.
        open(new Intent(RuntimeEnvironment.getApplication(), MySeniorCourseActivity.class));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
