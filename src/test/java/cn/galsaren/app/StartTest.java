/*
 * Drives the launch path end to end against the local backend: the splash with or without an
 * opening ad, the visitor login written to shared preferences, the hand-over to MainActivity, a
 * tap on the ad, a failed request and the upgrade dialog. Where a test needs a different answer,
 * it edits the backend's data or stops the backend first. The backend starts once per class and is
 * restarted after every test, so those edits never carry over.
 */
package cn.galsaren.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.main.activity.SplashActivity;
import cn.galsaren.app.model.main.activity.WebViewActivity;
import cn.galsaren.app.model.main.d.GalsarenFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.galsaren.app.AppTestSupport.followNextStarted;
import static cn.galsaren.app.AppTestSupport.idleUntil;
import static cn.galsaren.app.AppTestSupport.launch;
import static cn.galsaren.app.AppTestSupport.launcherIntent;
import static cn.galsaren.app.AppTestSupport.restartBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    /**
     * Restarting after each test undoes that test's restartBackend edit or backend().stop();
     * starting the backend once in startBackend alone would leave them in place for the next test.
     */
    @After
    public void restoreBackend() throws Exception {
        restartBackend(null);
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE; the tests read the app's own preference files by name.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void launcherShowsTheAdCountdownThenMainActivityHomeTabForAGuest() throws Exception {
        Activity splash = launch(launcherIntent());
        assertTrue(splash instanceof SplashActivity);
        assertTrue(idleUntil(() -> splash.findViewById(R.id.splash_ad).getVisibility() == View.VISIBLE));
        assertEquals("3 跳过", ((TextView) splash.findViewById(R.id.splash_ad_time)).getText().toString());
        // The default is true, so this passes only if the splash has already stored is_first_in as
        // false.
        assertFalse(prefs("setting").getBoolean("is_first_in", true));
        // These values arrive asynchronously, so the test polls until all three are stored rather
        // than checking once.
        assertTrue(idleUntil(() -> prefs("login").getString("contractQQ", null) != null
                && prefs("login").getString("serviceQQ", null) != null
                && prefs("login").getString("accessTokenVisitor", null) != null));
        assertTrue(prefs("login").getString("screenName", "").startsWith("游客"));

        Activity main = followNextStarted();
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        // Only the first visible fragment decides: the check passes when that one is a
        // GalsarenFragment, and it keeps polling while no fragment is visible yet.
        assertTrue(idleUntil(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) return f instanceof GalsarenFragment;
            }
            return false;
        }));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
    }

    @Test
    public void withoutAnAdTheSplashMovesOnAfterOneSecond() throws Exception {
        // Drops every banner whose place is appopen and keeps the rest, so the splash finds no
        // opening ad; a banner without a place field would make getAsString throw.
        restartBackend(data -> {
            JsonArray kept = new JsonArray();
            for (JsonElement b : data.getAsJsonArray("banners")) {
                if (!"appopen".equals(b.getAsJsonObject().get("place").getAsString())) kept.add(b);
            }
            data.add("banners", kept);
        });
        Activity splash = launch(launcherIntent());
        Activity main = followNextStarted();
        assertTrue(main instanceof MainActivity);
        assertEquals(View.GONE, splash.findViewById(R.id.splash_ad).getVisibility());
    }

    @Test
    public void tappingTheAdOpensMainActivityThenTheAdsLink() throws Exception {
        Activity splash = launch(launcherIntent());
        assertTrue(idleUntil(() -> splash.findViewById(R.id.goto_main).getVisibility() == View.VISIBLE));
        splash.findViewById(R.id.goto_main).performClick();
        // A condition that is already true lets idleUntil run the click's pending work without
        // waiting for anything further before the started intents are read.
        idleUntil(() -> true);
        // Started activities come back newest first.
        Intent last = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), last.getComponent().getClassName());
        assertEquals(AppTestSupport.backend().baseUrl() + "web/H5/mstd.html", last.getStringExtra("url"));
        // MainActivity coming out second means it was started before the web view, so the ad link
        // opens on top of the main screen.
        Intent first = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
    }

    @Test
    public void aFailedQqRequestIsToldInAToast() throws Exception {
        // Stopping the backend before the launch makes the QQ request fail, so serviceQQ must stay
        // unset and the failure toast must appear.
        AppTestSupport.backend().stop();
        launch(launcherIntent());
        assertTrue(idleUntil(() -> "牛小客开小差啦...请稍候片刻~".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, prefs("login").getString("serviceQQ", null));
    }

    @Test
    public void mainActivityOffersANewerVersionInADialog() throws Exception {
        // Raising iterationVer to 2 makes the served upgrade count as newer, and launching
        // MainActivity directly skips the splash.
        restartBackend(data -> data.getAsJsonObject("upgrade").addProperty("iterationVer", 2));
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView summary = dialog.findViewById(R.id.tv_updata_content);
        assertNotNull(summary);
        assertEquals("修复已知问题。", summary.getText().toString());
    }
}
