package cn.galsaren.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import android.widget.EditText;

import cn.galsaren.app.model.me.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once, on a free port, and points the app at it (the two settings), before
 * the app's classes read them; launches activities the way Android does and runs the main looper while
 * the app waits on the network.
 */
public final class AppTestSupport {
    public static Backend backend;
    /** The activity launched last, for the test that turns the device as the activity asked. */
    public static ActivityController<? extends Activity> launched;
    private static Path externalStorage;

    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("galsaren.server", backend.baseUrl());
            System.setProperty("galsaren.rsaPublicKey", backend.publicKeyBase64());
        }
        return backend;
    }

    /**
     * Starts the backend again on the same port, from a copy of its data file that the edit changed (or
     * from its own file when edit is null), so that the app, which read the address once, meets it.
     */
    public static Backend restartBackend(Consumer<JsonObject> edit) throws IOException {
        Backend old = backend();
        System.clearProperty("galsaren.backend.data");
        if (edit != null) {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            edit.accept(data);
            File file = File.createTempFile("backend", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("galsaren.backend.data", file.getPath());
        }
        old.stop();
        backend = Backend.start(old.port());
        System.setProperty("galsaren.rsaPublicKey", backend.publicKeyBase64());
        return backend;
    }

    /**
     * Runs the main looper, its clock moving with the real one, until the condition holds or 10 s have
     * passed; returns the condition.
     */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) return true;
                if (System.currentTimeMillis() > end) return false;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's intent for this app, as Android's launcher sends it. */
    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Hosts the app as a device would: frames are drawn only as the looper's clock moves, and one external
     * storage serves the whole run (the app keeps its paths in constants).
     */
    public static void prepareHost() {
        ShadowChoreographer.setPaused(true);
        if (externalStorage == null) {
            try {
                externalStorage = Files.createTempDirectory("external");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
    }

    /** Creates, starts and resumes the activity that the intent names, on a host prepared as a device. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        prepareHost();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        launched = Robolectric.buildActivity(type, intent).setup();
        return launched.get();
    }

    /** Turns the device to the orientation that the last launched activity asked for, as Android does. */
    public static void turnAsRequested() {
        boolean landscape = launched.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        launched.configurationChange();
        idleUntil(() -> true);
    }

    /** Logs in through LoginActivity as a user would: types the phone and password and taps login. */
    public static Activity logIn(String phone, String password) throws ClassNotFoundException {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        if (!idleUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getBoolean("isLogin", false))) {
            throw new AssertionError("login failed");
        }
        return login;
    }

    /** Waits for the next activity the app starts and launches it. */
    public static Activity followNextStarted() throws ClassNotFoundException {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        if (!idleUntil(() -> (next[0] = app.getNextStartedActivity()) != null)) {
            throw new AssertionError("no activity was started");
        }
        return launch(next[0]);
    }
}
