/*
 * Keeps a single-line marquee TextView scrolling without holding focus.
 */
package cn.galsaren.app.third.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 不取得焦点也一直滚动的跑马灯 TextView（布局里设 ellipsize="marquee"、singleLine）。 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // The marquee runs only for focused views, so always reporting focus keeps it moving.
        return true;
    }
}
