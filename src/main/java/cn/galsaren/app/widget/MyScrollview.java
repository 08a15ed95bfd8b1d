/*
 * A NestedScrollView whose interception of child touches can be switched off with
 * setScrollViewCanScroll. It also does not scroll by itself to bring a child's requested rectangle
 * into view.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyScrollview extends NestedScrollView {

    private float downRawX;
    private float downRawY;
    private int touchSlop;//可以认为是最小滑动距离值
    private boolean scrollEnabled = true;
    private boolean interceptEnabled = false;

    public MyScrollview(Context context) {
        this(context, null);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下第一个触点时
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float currentMoveY = ev.getRawY();//当前点击坐标的y值
                ev.getRawX();
                // 竖直方向移动超过最小滑动距离时按是否可滚动决定拦截
                if (Math.abs(currentMoveY - downRawY) > touchSlop) {
                    return scrollEnabled;
                }
                break;
            }
            default:
                break;
        }
        // Other events defer to the superclass, but a disabled flag always refuses interception.
        return super.onInterceptTouchEvent(ev) && scrollEnabled;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 keeps focus changes and child rectangle requests from scrolling the view.
        return 0;
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    public void setScrollViewCanScroll(boolean canScroll) {
        scrollEnabled = canScroll;
    }
}
