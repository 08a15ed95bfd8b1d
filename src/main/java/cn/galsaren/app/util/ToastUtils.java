/*
 * Shows toasts through one shared Toast per Context, so repeated calls from the same Context
 * update the visible text instead of queuing new toasts. showShortToast and showLongToast both go
 * through makeToast, which owns the two static fields.
 */
package cn.galsaren.app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    //Toast的Activity Context
    private static Context lastContext = null;
    /**
     * Created together with lastContext and non-null whenever lastContext is, which makeToast
     * relies on before it calls setText.
     */
    private static Toast toast = null;

    //返回一个有特定Context的Toast
    public static Toast makeToast(Context context, String text, int duration) {
        // Compared by identity, so a different Context object, even for the same screen, always
        // creates a new Toast.
        if (lastContext == context) {//如果仍然是该Activity
            // The duration is set only when the Toast is created, so showLongToast after
            // showShortToast with the same Context still shows for the short time.
            toast.setText(text);    //直接设置text即可
        } else {//如果已经是一个新的Activity
            lastContext = context;
            //新建Toast并记录该Activity为toast的显示Activity
            toast = Toast.makeText(context, text, duration);
        }
        return toast;
    }

    /**
     * 1. 显示短Toast,必须有Context参数
     *
     * @param text    显示内容
     * @param context 传入的Activity上下文
     */
    public static void showShortToast(Context context, String text) {
        makeToast(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 2. 显示长Toast,必须有Context参数
     *
     * @param text    显示内容
     * @param context 传入的Activity上下文
     */
    public static void showLongToast(Context context, String text) {
        makeToast(context, text, Toast.LENGTH_LONG).show();
    }
}
