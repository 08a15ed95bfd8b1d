/*
 * Reads device facts: locale language, Android release and API level, model and brand from Build,
 * display metrics, and a named meta-data string from the app's own manifest entry. Every method is
 * static and stateless, and each reads its source again on every call.
 */
package cn.galsaren.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceUtils {

    /**
     * 获取当前语言
     *
     * @return
     */
    public static String getLanguage2() {
        // The default locale is read at call time, so a language change made while the app runs is
        // seen on the next call.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取Android系统版本号
     *
     * @return
     */
    public static String getOsVersion() {
        // RELEASE is the user-visible release text, while getSdkVersion gives the integer API
        // level used for feature checks.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取SDK版本号
     *
     * @return
     */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机BRAND
     *
     * @return
     */
    public static String getBrand() {
        return Build.BRAND;
    }


    /**
     * 获取屏幕尺寸信息
     *
     * @param context
     * @return
     */
    public static String getScreenInfo(Context context) {

        // The metrics come from the context's resources, so width and height follow the current
        // orientation and swap when the device turns.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;

        // 设备屏幕信息
        String screenInfo = "heightPixels = " + heightPixels + ", " +
                "widthPixels = " + widthPixels + ", " + "density = " + density + ", " +
                "densityDpi = " + densityDpi;
        // For example a 1080 by 1920 screen at density 3.0 gives "heightPixels = 1920, widthPixels
        // = 1080, density = 3.0, densityDpi = 480".
        return screenInfo;
    }

    /**
     * 根据meta-data Name 获取 Value
     *
     * @param context
     * @param metaDataName meta-data的 Name
     * @return meta-data的 Value
     */
    public static String getMetaDataString(Context context, String metaDataName) {
        // Stays as the returned value only when the package lookup throws NameNotFoundException,
        // which is caught and ignored.
        String metaDataValue = "";
        try {
            // GET_META_DATA is required; without that flag the returned ApplicationInfo carries no
            // metaData bundle.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the name is absent or its value is not a string,
            // so callers can receive null as well as a string.
            metaDataValue = appInfo.metaData.getString(metaDataName);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return metaDataValue;
    }

}
