// Stand-in for AndroidUtilCode 1.x com.blankj.utilcode.utils.ToastUtils (also called as the
// obfuscated com.blankj.utilcode.a.m). Only the members the app calls.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /** short toast */
    public static void a(Context context, CharSequence text) { Toast.makeText(context, text, Toast.LENGTH_SHORT).show(); }
    /** long toast */
    public static void b(Context context, CharSequence text) { Toast.makeText(context, text, Toast.LENGTH_LONG).show(); }
}
