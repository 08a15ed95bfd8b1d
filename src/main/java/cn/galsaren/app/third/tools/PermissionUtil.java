/*
 * Checks whether the app may draw overlays.
 */
package cn.galsaren.app.third.tools;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtil {

    /** 悬浮窗权限（API 23 以下安装时即授予）。 */
    public static boolean hasPermission(Activity activity) {
        // Settings.canDrawOverlays exists only from API 23, so older systems return true without
        // calling it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }
}
