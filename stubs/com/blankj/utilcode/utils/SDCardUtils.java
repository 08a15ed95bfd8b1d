// Stand-in for AndroidUtilCode 1.x SDCardUtils. Only the member the app calls.
package com.blankj.utilcode.utils;

import android.os.Environment;

public class SDCardUtils {
    public static boolean isSDCardEnable() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }
}
