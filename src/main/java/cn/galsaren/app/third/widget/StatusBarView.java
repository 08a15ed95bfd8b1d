/*
 * Tints the area under a translucent status bar by adding a status-bar-high strip to the top of
 * the activity's decor view when it is constructed; callers then toggle and color it.
 */
package cn.galsaren.app.third.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.galsaren.app.third.util.DensityUtil2;

/**
 * 半透明状态栏下的着色条：放在窗口 DecorView 顶部、状态栏高度的一条 View。
 */
public class StatusBarView extends View {

    public StatusBarView(Activity activity) {
        super(activity);
        // Hidden until tint is enabled, so the strip covers nothing by default.
        setVisibility(GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.getStatusBarHeight(activity), Gravity.TOP));
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setStatusBarTintColor(int color) {
        setBackgroundColor(color);
    }
}
