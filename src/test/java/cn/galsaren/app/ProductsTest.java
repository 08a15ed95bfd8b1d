/*
 * Robolectric tests that drive the app's products tab, and the screens it opens, against a test
 * backend. Before each test the product fragments' static instance fields are cleared. A test may
 * restart the backend with edited seed data, log in, place an order over HTTP and mark it paid,
 * and open the tab. It then clicks through the screens that start, checking views, toasts and
 * shared preferences. After each test the backend is restarted with no edit, so no data edits or
 * orders carry over to the next test.
 */
package cn.galsaren.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.product.activation.AllDueProductFragment;
import cn.galsaren.app.model.product.activation.AnalystProductFragment;
import cn.galsaren.app.model.product.activation.BoughtProductFragment;
import cn.galsaren.app.model.product.activation.NiuGuClassroomFragment;
import cn.galsaren.app.model.product.activation.NiurenHoldingFragment;
import cn.galsaren.app.model.product.activation.NotLoginProductFragment;
import cn.galsaren.app.model.product.activity.AnalystDetailActivity;
import cn.galsaren.app.model.product.activity.InfoWebViewActivity;
import cn.galsaren.app.model.product.activity.LoginProductActivity;
import cn.galsaren.app.model.product.activity.MorePrerogativeActivity;
import cn.galsaren.app.model.product.activity.NiuGuClassBuyActivity;
import cn.galsaren.app.model.product.activity.PdfActivity;
import cn.galsaren.app.model.product.activity.ProductInfoActivity;
import cn.galsaren.app.model.product.activity.StockDetailActivity;
import cn.galsaren.app.model.product.activity.ZhangGuActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static cn.galsaren.app.AppTestSupport.backend;
import static cn.galsaren.app.AppTestSupport.followNextStarted;
import static cn.galsaren.app.AppTestSupport.idleUntil;
import static cn.galsaren.app.AppTestSupport.launch;
import static cn.galsaren.app.AppTestSupport.logIn;
import static cn.galsaren.app.AppTestSupport.restartBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Calls backend() once before any test, so the server's setup happens outside the first test's
     * own steps and timing.
     */
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    /** The product fragments are process-wide singletons: each test starts as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        // Each of these six classes must declare a field named instance, or getDeclaredField
        // throws and every test fails in setup.
        for (Class<?> c : new Class<?>[]{NotLoginProductFragment.class, AllDueProductFragment.class,
                BoughtProductFragment.class, NiurenHoldingFragment.class, NiuGuClassroomFragment.class,
                AnalystProductFragment.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // The target is null because the field is static. Clearing it stops a test from
            // reusing a fragment, along with its views and loaded data, left over from an earlier
            // test.
            f.set(null, null);
        }
    }

    @After
    public void restoreBackend() throws Exception {
        // Undoes any restartBackend(data -> ...) edit and drops orders placed by buy(), so tests
        // do not depend on the order they run in.
        restartBackend(null);
    }

    /**
     * Opens MainActivity, taps the products tab and waits until the given child fragment is the one shown;
     * returns its view.
     */
    private static View productsTab(Class<? extends Fragment> shown) throws Exception {
        MainActivity main = (MainActivity) launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The products tab is the fourth tab, which is why its fragment is fetched below with
        // getFragment(3).
        main.findViewById(R.id.tab_four).performClick();
        // The lambda below can only capture an effectively final variable, so the visible fragment
        // is passed out through this holder.
        AtomicReference<Fragment> child = new AtomicReference<>();
        assertTrue("no " + shown.getSimpleName(), idleUntil(() -> {
            // Keeps the last visible child, so a fragment that is still attached but hidden cannot
            // satisfy the check.
            for (Fragment f : main.getFragment(3).getChildFragmentManager().getFragments()) {
                if (f.isVisible()) child.set(f);
            }
            // Requires both the right class and a created view. Until both hold, idleUntil keeps
            // reporting false, and the assertion fails naming the missing fragment.
            return shown.isInstance(child.get()) && child.get().getView() != null;
        }));
        return child.get().getView();
    }

    /** The order the app's pay screen places (POST orders, token as header), then paid by the provider. */
    private static void buy(int productId) throws Exception {
        // Reads the token from the login preferences, so it must follow logIn. With no token the
        // header is sent as an empty string.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("accessTokenVip", "");
        // The product id is sent as form text: 11 becomes "11".
        Request request = new Request.Builder().url(backend().baseUrl() + "v1/orders").header("accessToken", token)
                .post(new FormBody.Builder().add("productId", "" + productId).add("paymentType", "alipay").build()).build();
        // try-with-resources closes the response even when parsing or the paid check fails.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Expects JSON of the shape {"data":{"orderNo":...}}. Any other body makes the Gson
            // calls throw and fails the test.
            String orderNo = new JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("orderNo").getAsString();
            // The order number returned by the order call is used to mark that order paid on the
            // backend.
            assertTrue(backend().markPaid(orderNo));
        }
    }

    /** Logs in the first user, buys the product and opens the products tab on its dashboard. */
    private static View dashboard(int productId, Class<? extends Fragment> shown) throws Exception {
        // The order of steps matters: buy() needs the token from logIn, and the tab must open
        // after the purchase so it shows the paid product's dashboard.
        logIn("13800000001", "abc12345");
        buy(productId);
        View page = productsTab(shown);
        // Clears the MainActivity start and any others, so the next activity a test follows is the
        // one its own click opens.
        forgetStartedActivities();
        return page;
    }

    private static void forgetStartedActivities() {
        // The condition is true at once. This gives already-posted main-looper work a chance to
        // run, so activities it starts are queued before the drain below.
        idleUntil(() -> true);
        // Pops queued start intents until none is left. The empty body is intended.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** A finger's tap on the row at the adapter position, as BRVAH's item touch listener reads it. */
    private static void tapRow(RecyclerView list, int position) {
        // Returns null if the row is not laid out yet, and the next line then throws.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row in the list's coordinates. For example, a row at left 0 with width
        // 1080 gives x = 540.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down followed by an up 50 ms later at the same point, with no move in between, so the
        // list reads it as a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The text of the view with the id under root; null while there is none (rows not laid out yet). */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Unlike the View overload, this casts directly and throws if the id is missing, which is
     * appropriate for screens already checked to be shown.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aGuestIsOfferedTheProductsOnTheProductsTab() throws Exception {
        // The cards are filled only for group names that are blank literals, so they stay unfilled.
        View page = productsTab(NotLoginProductFragment.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.in_duan_unlogin).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.in_niu_unlogin).getVisibility());
        // an unfilled card opens nothing when tapped
        forgetStartedActivities();
        page.findViewById(R.id.in_duan_unlogin).performClick();
        page.findViewById(R.id.in_niu_unlogin).performClick();
        // Null means neither click started any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aUserWhoBoughtNothingIsOfferedEveryProduct() throws Exception {
        // The second user has no orders, so the tab shows AllDueProductFragment instead of a
        // dashboard.
        logIn("13800000002", "test6789");
        View page = productsTab(AllDueProductFragment.class);
        // All four product cards must be visible, one for each product the user could buy.
        for (int card : new int[]{R.id.in_duan_unlogin, R.id.in_niu_unlogin, R.id.zhang_gu_nobuy, R.id.ic_class_room_unlogin}) {
            assertEquals(View.VISIBLE, page.findViewById(card).getVisibility());
        }
    }

    @Test
    public void aPaidOrderShowsTheProductsLatestRecommendationWhichOpensItsDetail() throws Exception {
        // Product 11 leads to the BoughtProductFragment dashboard.
        ViewGroup recommend = dashboard(11, BoughtProductFragment.class).findViewById(R.id.ll_recommend_content);
        // Waits for exactly one recommendation row carrying the expected stock name, since rows
        // arrive after an asynchronous load.
        assertTrue(idleUntil(() -> recommend.getChildCount() == 1 && "远航电子".equals(text(recommend, R.id.tv_stock_name_am))));
        assertEquals("8.45", text(recommend, R.id.tv_buy_price_duan));

        // Clicking the row must open that stock's detail screen, with the same name and its code.
        recommend.getChildAt(0).performClick();
        Activity detail = followNextStarted();
        assertTrue(detail instanceof StockDetailActivity);
        assertEquals("远航电子", text(detail, R.id.tv_stock_name));
        assertEquals("000002", text(detail, R.id.tv_stock_code));
    }

    @Test
    public void theSystemLectureTileListsTheProductsRecommendations() throws Exception {
        dashboard(11, BoughtProductFragment.class).findViewById(R.id.tv_xitong_jiangu).performClick();
        Activity lecture = followNextStarted();
        assertTrue(lecture instanceof LoginProductActivity);
        RecyclerView list = lecture.findViewById(R.id.rv_all_teacher_opinion);
        // Waits for exactly two laid-out rows before reading the stock names from them.
        assertTrue(idleUntil(() -> list.getChildCount() == 2));
        assertEquals("远航电子", text(list.getChildAt(0), R.id.tv_stock_name_pm));
        assertEquals("星辰科技", text(list.getChildAt(1), R.id.tv_stock_name_pm));

        // Taps the second row, so the detail screen must show the second stock's code, not the
        // first's.
        tapRow(list, 1);
        Activity detail = followNextStarted();
        assertTrue(detail instanceof StockDetailActivity);
        assertEquals("600001", text(detail, R.id.tv_stock_code));
    }

    @Test
    public void morePrivilegesLeadToTheSelectedInformationAndItsArticles() throws Exception {
        dashboard(11, BoughtProductFragment.class).findViewById(R.id.tv_more_prerogative).performClick();
        Activity more = followNextStarted();
        assertTrue(more instanceof MorePrerogativeActivity);
        // The screen's list is the first child of BaseActivity's content layout, and it has no id
        // of its own to look up.
        RecyclerView sections = (RecyclerView) ((BaseActivity) more).contentLayout.getChildAt(0);
        // Five sections; the selected-information section is the fifth, at index 4.
        assertTrue(idleUntil(() -> sections.getChildCount() == 5));
        assertEquals("资讯精选", text(sections.getChildAt(4), R.id.tv_section_content));
        sections.getChildAt(4).performClick();

        Activity info = followNextStarted();
        assertTrue(info instanceof ProductInfoActivity);
        RecyclerView list = info.findViewById(R.id.rv_product_info);
        assertTrue(idleUntil(() -> list.getChildCount() == 2));
        assertEquals("精选：二季度策略展望", text(list.getChildAt(0), R.id.item_info_title));
        tapRow(list, 0);
        // The article screen is not followed, only its start intent is inspected.
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoWebViewActivity.class.getName(), article.getComponent().getClassName());
        // The default of 0 ensures that a missing id extra fails instead of matching.
        assertEquals(801, article.getIntExtra("id", 0));
    }

    @Test
    public void theMonthlyJournalIsDownloadedAndShown() throws Exception {
        dashboard(11, BoughtProductFragment.class).findViewById(R.id.tv_touzi_yuekan).performClick();
        Activity pdf = followNextStarted();
        assertTrue(pdf instanceof PdfActivity);
        File file = new File(pdf.getCacheDir(), "monthly.pdf");
        // Download completion is judged by the saved file URL in the download preferences.
        assertTrue(idleUntil(() -> pdf.getSharedPreferences("download", 0).getString("monthlyPdf", "").endsWith("monthly-04.pdf")));
        // ISO-8859-1 maps each byte to one char, so the binary file's leading %PDF magic bytes can
        // be compared as text.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // When done, the progress bar is hidden and the content layout is shown.
        assertEquals(View.GONE, pdf.findViewById(R.id.pdf_pb).getVisibility());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.rl_pdf_have).getVisibility());
    }

    @Test
    public void theHoldingDashboardOpensThePortfolioWithItsTradesCurveAndOpinions() throws Exception {
        // The holdings' block colours are blank literals that throw (ZhangGuActivity.showShockConfigure,
        // DefaultIdList): the portfolio is shown here without holdings.
        // A point 200 days back joins the curve's points 40, 20, 10, 5 and 1 days back.
        restartBackend(data -> {
            // Edits the first portfolio's seed data before the app reads it.
            JsonObject holding = data.getAsJsonArray("portfolios").get(0).getAsJsonObject();
            holding.add("positions", new JsonArray());
            // The copied point keeps its values and only moves to 200 days back, adding a sixth
            // point.
            JsonObject old = holding.getAsJsonArray("profits").get(0).getAsJsonObject().deepCopy();
            old.addProperty("dayOffset", -200);
            holding.getAsJsonArray("profits").add(old);
        });
        // Product 14 leads to the holding dashboard.
        View page = dashboard(14, NiurenHoldingFragment.class);
        // Once laid out, the dashboard and its banner ask for no further layout pass.
        for (int frame = 0; frame < 10; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(page.getRootView().isLayoutRequested());
        page.findViewById(R.id.rl_gentou_zuhe).performClick();
        Activity portfolio = followNextStarted();
        assertTrue(portfolio instanceof ZhangGuActivity);
        assertTrue(idleUntil(() -> "稳健成长组合".equals(text(portfolio, R.id.tv_product_name))));
        // Fields must match the seeded portfolio: total profit, net asset and the stock name
        // waited for above.
        assertEquals("12.34", text(portfolio, R.id.tv_total_profit));
        assertEquals("1123400.00", text(portfolio, R.id.tv_net_asset));
        RecyclerView trades = portfolio.findViewById(R.id.rv_now_share_space);
        RecyclerView opinions = portfolio.findViewById(R.id.rv_teacher_opinion);
        LineChart curve = portfolio.findViewById(R.id.Line_Char);
        assertTrue(idleUntil(() -> trades.getAdapter() != null && opinions.getAdapter() != null && curve.getData() != null));
        // Three trades and two opinions, as served by the backend.
        assertEquals(3, trades.getAdapter().getItemCount());
        assertEquals(2, opinions.getAdapter().getItemCount());
        // The curve covers the range its button names: a month first, then three months, then all.
        assertEquals(4, curve.getData().getDataSetByIndex(0).values.size());
        portfolio.findViewById(R.id.tv_before_three_month).performClick();
        assertTrue(idleUntil(() -> curve.getData().getDataSetByIndex(0).values.size() == 5));
        portfolio.findViewById(R.id.tv_before_all).performClick();
        assertTrue(idleUntil(() -> curve.getData().getDataSetByIndex(0).values.size() == 6));
        // Going back to one month must drop the two older points again, not keep the larger set.
        portfolio.findViewById(R.id.tv_before_one_month).performClick();
        assertTrue(idleUntil(() -> curve.getData().getDataSetByIndex(0).values.size() == 4));
    }

    @Test
    public void thePortfoliosPagesGoBackToThePageTheyCameFrom() throws Exception {
        // Holdings without a positions list at all, and no trades: the dashboard says there are none.
        restartBackend(data -> {
            // Removes the positions key entirely, which is different from the empty array used in
            // the previous test. Trades are an empty tp array.
            data.getAsJsonArray("portfolios").get(0).getAsJsonObject().remove("positions");
            data.getAsJsonArray("portfolios").get(0).getAsJsonObject().add("tp", new JsonArray());
        });
        View page = dashboard(14, NiurenHoldingFragment.class);
        ViewGroup trades = page.findViewById(R.id.niu_ren_bought);
        // The list holds a single placeholder row, whose first child shows the none text.
        assertTrue(idleUntil(() -> trades.getChildCount() == 1
                && "暂无推荐".equals(((TextView) ((ViewGroup) trades.getChildAt(0)).getChildAt(0)).getText().toString())));
        page.findViewById(R.id.rl_gentou_zuhe).performClick();
        Activity portfolio = followNextStarted();
        assertTrue(idleUntil(() -> "稳健成长组合".equals(text(portfolio, R.id.tv_product_name))));
        // All positions opens under a blank page name, so it shows no page: back closes it.
        portfolio.findViewById(R.id.tv_all_chi_cang).performClick();
        Activity blank = followNextStarted();
        blank.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(blank.isFinishing());

        portfolio.findViewById(R.id.tv_details_share_space).performClick();
        BaseActivity details = (BaseActivity) followNextStarted();
        assertEquals("详细仓位", details.titleView.getText().toString());
        // This button switches the screen in place to the all-trades view, changing its title.
        details.commendView.performClick();
        assertTrue(idleUntil(() -> "全部调仓".equals(details.titleView.getText().toString())));
        // Back first returns to the details view, restoring title and button, instead of closing
        // the activity.
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("详细仓位", details.titleView.getText().toString());
        assertEquals(View.VISIBLE, details.commendView.getVisibility());
        assertFalse(details.isFinishing());
    }

    @Test
    public void theAdvisoryDashboardOpensTheAnalystWithHisViewpoints() throws Exception {
        // Product 15 leads to the advisory dashboard.
        View page = dashboard(15, AnalystProductFragment.class);
        RecyclerView timeline = page.findViewById(R.id.fl_buyclass_content);
        // two viewpoints and the footer
        assertTrue(idleUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 3));
        page.findViewById(R.id.rl_gentou_zuhe).performClick();
        Activity analyst = followNextStarted();
        assertTrue(analyst instanceof AnalystDetailActivity);
        RecyclerView list = analyst.findViewById(R.id.rc_content_list);
        // text(list, id) finds the first matching view anywhere in the list, here in the header.
        assertTrue(idleUntil(() -> list.getAdapter() != null && "周老师".equals(text(list, R.id.tv_teacher_name))));
        // header, two viewpoints, footer
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void theClassroomDashboardOpensItsRecommendationsAndTheLatestClass() throws Exception {
        // Product 13 leads to the classroom dashboard.
        dashboard(13, NiuGuClassroomFragment.class).findViewById(R.id.rl_gentou_zuhe).performClick();
        Activity classroom = followNextStarted();
        assertTrue(classroom instanceof NiuGuClassBuyActivity);
        RecyclerView list = classroom.findViewById(R.id.rlv_buy_product);
        // Also waits until the stop-live icon is laid out and visible.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewById(R.id.ic_stop_live) != null
                && list.findViewById(R.id.ic_stop_live).getVisibility() == View.VISIBLE));
        // the header, then the one recommendation
        assertEquals("海岳能源", text(list.getChildAt(1), R.id.tv_stock_name_am));
    }

    @Test
    public void paidContentIsRefusedOnceTheServiceHasEnded() throws Exception {
        View page = dashboard(11, BoughtProductFragment.class);
        // The backend starts again without the order: the service has ended; the user logs in anew.
        restartBackend(null);
        logIn("13800000001", "abc12345");
        forgetStartedActivities();
        // The old dashboard view is still attached and is clicked again after the restart.
        page.findViewById(R.id.tv_xitong_jiangu).performClick();
        BaseActivity lecture = (BaseActivity) followNextStarted();
        assertTrue(idleUntil(() -> "您尚未开通该产品或服务已到期".equals(ShadowToast.getTextOfLatestToast())));
        // The error layout replaces the content instead of showing stale data.
        assertEquals(View.VISIBLE, lecture.errorLayout.getVisibility());
        assertEquals(View.GONE, lecture.contentLayout.getVisibility());
    }

    @Test
    public void anExpiredSessionOnTheProductsTabSendsTheUserToLogIn() throws Exception {
        logIn("13800000001", "abc12345");
        forgetStartedActivities();
        // The restart after login leaves the app holding a session the backend no longer knows.
        restartBackend(null);
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).findViewById(R.id.tab_four).performClick();
        Activity login = followNextStarted();
        assertTrue(login instanceof LoginActivity);
        assertEquals("用户登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Default true, so the check passes only when the flag has actually been written as false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getBoolean("isLogin", true));
    }

    @Test
    public void emptySelectedInformationAndAMissingJournalShowTheirNoneImages() throws Exception {
        restartBackend(data -> {
            // Empty arrays for both feeds make each screen take its none branch.
            data.add("choiceinfo", new JsonArray());
            data.add("journals", new JsonArray());
        });
        View page = dashboard(11, BoughtProductFragment.class);
        page.findViewById(R.id.tv_zixun_jingxuan).performClick();
        Activity info = followNextStarted();
        assertTrue(idleUntil(() -> info.findViewById(R.id.iv_product_info_none).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, info.findViewById(R.id.rv_product_info).getVisibility());

        // The dashboard is still usable after the information screen opened, so the second tile is
        // clicked on the same page.
        page.findViewById(R.id.tv_touzi_yuekan).performClick();
        Activity pdf = followNextStarted();
        assertTrue(idleUntil(() -> pdf.findViewById(R.id.iv_pdf_none).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, pdf.findViewById(R.id.rl_pdf_have).getVisibility());
    }

    @Test
    public void aRecommendationOpenedAfterTheSessionExpiredSendsTheUserToLogIn() throws Exception {
        ViewGroup recommend = dashboard(11, BoughtProductFragment.class).findViewById(R.id.ll_recommend_content);
        assertTrue(idleUntil(() -> recommend.getChildCount() == 1));
        // The session ends only after the row has loaded, so the click itself succeeds and the
        // detail screen's own request fails.
        restartBackend(null);
        recommend.getChildAt(0).performClick();
        Activity detail = followNextStarted();
        assertTrue(detail instanceof StockDetailActivity);
        // The login screen starts after the detail screen, and the detail screen is closed.
        Activity login = followNextStarted();
        assertTrue(login instanceof LoginActivity);
        assertTrue(detail.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getBoolean("isLogin", true));
    }

    @Test
    public void theClassroomRecommendationsTellWhenTheServerCannotBeReached() throws Exception {
        View page = dashboard(13, NiuGuClassroomFragment.class);
        // With the server stopped, the classroom screen's request cannot connect.
        backend().stop();
        page.findViewById(R.id.rl_gentou_zuhe).performClick();
        // The started screen is followed only so that it runs; the toast is the result being
        // checked.
        followNextStarted();
        assertTrue(idleUntil(() -> "示例应用开小差了~~~".equals(ShadowToast.getTextOfLatestToast())));
    }
}
