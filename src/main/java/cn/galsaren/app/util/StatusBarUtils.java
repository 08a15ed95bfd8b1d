/*
 * On API 21 and below, adds the translucent status flag to the activity window and tints the
 * status bar area with the mainColor resource through StatusBarView. On newer versions the call
 * does nothing.
 */
package cn.galsaren.app.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import cn.galsaren.app.R;
import cn.galsaren.app.third.widget.StatusBarView;

/**
 * 状态栏工具类
 * 统一处理沉浸式状态栏的设置
 */
public class StatusBarUtils {

    /**
     * 设置透明状态栏（仅 SDK 21 及以下）
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // OR-ing the flag keeps any window flags already set, and the attributes only take
            // effect once written back with setAttributes.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            // The view is built from the activity and configured in place. Its reference is not
            // kept after the method returns.
            StatusBarView mStatusBarView = new StatusBarView(activity);
            mStatusBarView.setStatusBarTintEnabled(true);
            mStatusBarView.setStatusBarTintColor(ContextCompat.getColor(activity, R.color.mainColor));
        }
    }

}
