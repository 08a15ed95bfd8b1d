// Stand-in for AndroidUtilCode 1.x SDCardUtils, which the app only calls under its obfuscated name
// com.blankj.utilcode.a.h. Only the member the app calls.
package com.blankj.utilcode.a;

import android.os.Environment;

public class h {
    /** isSDCardEnable */
    public static boolean a() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }
}
