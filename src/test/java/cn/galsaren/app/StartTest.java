package cn.galsaren.app;

import android.app.Activity;

import cn.galsaren.app.model.main.activity.MainActivity;
import cn.galsaren.app.model.main.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void launcherLeadsThroughSplashToMainActivityHomeTab() throws Exception {
        Activity splash = AppTestSupport.launch(AppTestSupport.launcherIntent());
        assertTrue(splash instanceof SplashActivity);
        Activity main = AppTestSupport.followNextStarted();
        assertTrue(main instanceof MainActivity);
    }
}
