/*
 * Launches the app under Robolectric and reports where it lands instead of asserting anything. The
 * screen's class, its visible fragments and its visible texts go to standard output, and the decor
 * view is drawn into a PNG.
 */
package cn.galsaren.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): Robolectric hosts the app as Android would. It starts the backend
 * stand-in, launches the launcher activity (the Application first), lets the main looper run through the
 * splash, then prints the screen reached and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.backend();
        Activity activity = AppTestSupport.launch(AppTestSupport.launcherIntent());
        System.out.println("launched: " + activity.getClass().getName());
        activity = AppTestSupport.followNextStarted();
        // The condition is never true, so idleUntil cannot return early and the looper runs for
        // all the idling it allows; the result is ignored.
        AppTestSupport.idleUntil(() -> false);
        System.out.println("screen: " + activity.getClass().getName());
        // Throws ClassCastException if the screen reached is not a FragmentActivity.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) System.out.println("tab shown: " + fragment.getClass().getSimpleName());
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("texts on screen: " + texts);
        // A decor view that was never laid out has zero width or height, and createBitmap then
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts under a hidden
        // or gone parent are skipped even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
