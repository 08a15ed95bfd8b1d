/*
 * Small factories for AppCompat alert builders and progress dialogs. createMessageDialog delegates
 * to createConfirmDialog, which starts from createAlertBuilder, so all alert builders share one
 * construction path. Nothing here is shown; the caller adds anything else and calls show.
 */
package cn.galsaren.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * 对话框工具类
 */
public class DialogUtils {

    /**
     * 创建基础 AlertDialog
     */
    public static AlertDialog.Builder createAlertBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * 创建带消息的加载中 ProgressDialog
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // An empty or null message leaves the progress dialog with no message text at all.
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    /**
     * 创建确认对话框 Builder
     */
    public static AlertDialog.Builder createConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = createAlertBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", okListener);
        return builder;
    }

    /**
     * 创建带消息的简单对话框 Builder
     */
    public static AlertDialog.Builder createMessageDialog(Context context, String message) {
        // With a null listener the OK button is still added, and pressing it only closes the
        // dialog.
        return createConfirmDialog(context, message, null);
    }

}
