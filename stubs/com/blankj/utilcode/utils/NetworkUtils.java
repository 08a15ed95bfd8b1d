// Stand-in for AndroidUtilCode 1.x com.blankj.utilcode.utils.NetworkUtils (also called as the
// obfuscated com.blankj.utilcode.a.e). Only the members the app calls.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** isConnected */
    public static boolean a(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** isAvailable */
    public static boolean b(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isAvailable();
    }
}
