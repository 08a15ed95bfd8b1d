/*
 * Sizes TextView compound drawables and scales views by screen width: each ratio method reads the
 * view's current LayoutParams, then on global layout computes pixel sizes or margins as the screen
 * width times the ratios and applies them.
 */
package cn.galsaren.app.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtils {

    /**
     * set drawable in TextView left
     *
     * @param tvTool
     * @param resId
     */
    public static void setLeftDrawable(TextView tvTool, int resId) {
        // setCompoundDrawables draws nothing unless bounds are set, hence setBounds with the
        // drawable's minimum size; the other three drawable positions are cleared to null.
        Drawable drawable = ContextCompat.getDrawable(tvTool.getContext(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTool.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * set drawable in TextView top
     *
     * @param tvTool
     * @param resId
     */
    public static void setTopDrawable(TextView tvTool, int resId) {
        // Same as setLeftDrawable, but the drawable goes in the top position and the left, right
        // and bottom positions are cleared.
        Drawable drawable = ContextCompat.getDrawable(tvTool.getContext(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTool.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 按比例设置View的宽高
     *
     * @param view
     * @param widthRatio  宽度比例
     * @param heightRatio 高度比例 高度 = 宽度*高度比例
     */
    public static void setViewWidthRatio(ImageView view, float widthRatio, float heightRatio) {
        // An ImageView argument picks this overload at compile time as the more specific type, so
        // ImageViews are sized once while other Views use the repeating version below.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first pass, so a later change of screen width does not resize the
                // view again.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                DisplayMetrics dm = view.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                layoutParams.width = (int) (screenWidth * widthRatio);
                // Height is width times heightRatio; a 1080-pixel screen with ratios 0.5 and 0.75
                // gives 540 by 405 pixels.
                layoutParams.height = (int) (screenWidth * widthRatio * heightRatio);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 按比例设置View的宽高
     *
     * @param view
     * @param widthRatio  宽度比例
     * @param heightRatio 高度比例 高度 = 宽度*高度比例
     */
    public static void setViewWidthRatio(View view, float widthRatio, float heightRatio) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout pass always sizes the view; the guard also stops
            // setLayoutParams, which causes another layout pass, from resizing in an endless loop.
            private int sizedForWidth;

            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = view.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // Sized again only when the screen width changes (a turn), not on every layout pass.
                if (screenWidth == sizedForWidth) return;
                sizedForWidth = screenWidth;
                layoutParams.width = (int) (screenWidth * widthRatio);
                // Height scales with the computed width, so with widthRatio 1 and heightRatio 0.5
                // a 720-pixel screen gives 720 by 360.
                layoutParams.height = (int) (screenWidth * widthRatio * heightRatio);
                view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 按比例设置View的margin
     *
     * @param view
     * @param leftRatio   左边距比例
     * @param topRatio    上边距比例
     * @param rightRatio  右边距比例
     * @param bottomRatio 底边距比例
     */
    public static void setViewMarginRatio(ImageView view, float leftRatio, float topRatio, float rightRatio, float bottomRatio) {
        // The parent must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0 so the first pass always sets margins; it also keeps the layout pass
            // that setLayoutParams triggers from repeating the work, and the listener is never
            // removed.
            private int sizedForWidth;

            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = view.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // Set again only when the screen width changes (a turn), not on every layout pass.
                if (screenWidth == sizedForWidth) return;
                sizedForWidth = screenWidth;
                // A ratio of -1 leaves that margin as it is; every other margin, top and bottom
                // included, is scaled by screen width, so topRatio 0.1 on a 1080-pixel screen
                // gives 108 pixels.
                if (leftRatio != -1)
                    layoutParams.leftMargin = (int) (screenWidth * leftRatio);
                if (topRatio != -1)
                    layoutParams.topMargin = (int) (screenWidth * topRatio);
                if (rightRatio != -1)
                    layoutParams.rightMargin = (int) (screenWidth * rightRatio);
                if (bottomRatio != -1)
                    layoutParams.bottomMargin = (int) (screenWidth * bottomRatio);
                view.setLayoutParams(layoutParams);
            }
        });
    }
}
