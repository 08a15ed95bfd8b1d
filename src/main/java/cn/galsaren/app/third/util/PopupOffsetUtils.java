/*
 * Places a popup at absolute screen coordinates next to an anchor, using the anchor's on-screen
 * location and the content's natural measured size.
 */
package cn.galsaren.app.third.util;

import android.view.View;

public class PopupOffsetUtils {

    /**
     * 弹窗相对屏幕左上角的位置 {x, y}：靠屏幕右边；锚点下方放得下就放在下方，否则放在上方。
     */
    public static int[] calculateOffset(View anchor, View contentView) {
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        int screenHeight = DensityUtil2.getScreenHeight(anchor.getContext());
        int below = anchorLoc[1] + anchor.getHeight();
        // Example: screen 1920 high, anchor bottom at 1700, popup 300 high leaves 220 below, so y
        // becomes the anchor top minus 300.
        return new int[]{DensityUtil2.getScreenWidth(anchor.getContext()) - contentView.getMeasuredWidth(),
                screenHeight - below < height ? anchorLoc[1] - height : below};
    }
}
