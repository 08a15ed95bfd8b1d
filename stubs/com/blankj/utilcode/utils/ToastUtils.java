// Stand-in for AndroidUtilCode 1.x com.blankj.utilcode.utils.ToastUtils. Only the members the app calls.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShortToast(Context context, CharSequence text) { Toast.makeText(context, text, Toast.LENGTH_SHORT).show(); }
    public static void showLongToast(Context context, CharSequence text) { Toast.makeText(context, text, Toast.LENGTH_LONG).show(); }
}
