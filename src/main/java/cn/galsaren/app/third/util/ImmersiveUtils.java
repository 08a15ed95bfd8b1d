/*
 * Sets the status bar's appearance on API 21 and later. Every style goes through paint, which sets
 * the window flags the status-bar color needs and then applies the color. setImmersive also lets
 * the content draw under the bar, and those layout flags stay until something clears them, so a
 * later color call tints a bar that still overlaps the content.
 */
package cn.galsaren.app.third.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.galsaren.app.R;

/**
 * 状态栏的几种样式（API 21 起生效，更低的系统保持原样）。
 */
public class ImmersiveUtils {

    /** 透明状态栏，页面内容延伸到状态栏下面。 */
    public static void setImmersive(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LAYOUT_STABLE keeps
        // the insets steady as bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        paint(activity, Color.TRANSPARENT);
    }

    /** 同 setImmersive；之后可用 setStatusBarColor 给状态栏上色。 */
    public static void setTranslucent(Activity activity) {
        setImmersive(activity);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a color resource id that gets resolved here; passing a raw color value
        // instead would fail the lookup.
        paint(activity, ContextCompat.getColor(activity, colorRes));
    }

    /** 与标题栏同色的状态栏。 */
    public static void setImmersiveStatusBar(Activity activity) {
        setStatusBarColor(activity, R.color.mainColor);
    }

    public static void setDefaultStatusBar(Activity activity) {
        setImmersiveStatusBar(activity);
    }

    /** 直播页：黑色状态栏。 */
    public static void setLiveStatusBar(Activity activity) {
        setStatusBarColor(activity, R.color.black);
    }

    private static void paint(Activity activity, int color) {
        // Checked again here because setStatusBarColor reaches this method without going through
        // setImmersive's check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // The status-bar color only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags are changed before the color is
        // applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
