package cn.galsaren.app;

import android.widget.EditText;

import cn.galsaren.app.model.me.activity.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void aUserLogsInWithPhoneAndPassword() throws Exception {
        AppTestSupport.logIn("13800000001", "abc12345");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("accessTokenVip", "").length() > 0);
    }
}
