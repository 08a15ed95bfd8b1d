/*
 * Reads version data from PackageManager, turning a missing package into a fallback value rather
 * than an exception.
 */
package cn.galsaren.app.third.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /** 已安装包的 versionCode，未安装时为 0。 */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Looks up the calling app's own package; a lookup failure gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
