/*
 * Stops swipe paging by refusing all touch handling at the pager level, so touches go to the
 * pages' children and only setCurrentItem changes the page. It has only the attribute constructor,
 * so it is meant to be inflated from XML.
 */
package cn.galsaren.app.model.live.chatfragment.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes: its pages change only when the code sets them.
 */
public class NoHorizontalScrollerViewPager extends ViewPager {

    public NoHorizontalScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting keeps taps reaching the child views, such as grid cells.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
