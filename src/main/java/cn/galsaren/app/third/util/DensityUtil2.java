/*
 * Converts dp to pixels and reads screen and status-bar sizes from the context's display
 * resources.
 */
package cn.galsaren.app.third.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 换算与屏幕尺寸（DensityUtil、DensityUtils 沿用这里的方法）。
 */
public class DensityUtil2 {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, which becomes 15, and 3 dp gives 4.5 + 0.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Uses the current display metrics, so the width and height swap when the orientation changes.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, and 0 is returned in that
        // case.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
