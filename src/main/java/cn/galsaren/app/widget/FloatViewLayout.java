/*
 * Lets the user drag the first child anywhere using ViewDragHelper. On release it settles the
 * child against the nearer left or right edge, kept vertically inside the layout, with
 * edgeHideRatio of its width hanging past the edge. The first layout snaps the child the same way;
 * later layouts put it back at the position tracked through onViewPositionChanged. Touch events go
 * to the helper, and computeScroll drives the settle animation.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galsaren.app.R;

public class FloatViewLayout extends RelativeLayout {

    private static final String TAG = FloatViewLayout.class.getSimpleName();

    private View child;
    private boolean laidOut = false;
    private int childLeft, childTop;
    private float edgeHideRatio;
    private ViewDragHelper dragHelper;

    public FloatViewLayout(Context context) {
        this(context, null);
    }

    public FloatViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FloatViewLayout);
        // Attribute index 0 of the FloatViewLayout styleable, defaulting to 0, in which case the
        // child stays fully visible at the edge.
        edgeHideRatio = array.getFloat(0, 0);
        array.recycle();
        initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                Log.d(TAG, child.getClass().getSimpleName());
                // Any child can be captured, and drag positions are not limited, so the child can
                // leave the bounds until it is released.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // The side is chosen by comparing the child's center with the layout's center.
                // Example: layout 1080 wide, child 200 wide, ratio 0.5: the left settle is -100,
                // and the right settle is 1080 - 200 + 100 = 980.
                int center = getWidth() / 2;

                int leftX, rightX;
                leftX = releasedChild.getLeft();
                rightX = releasedChild.getRight();

                int centerX = (leftX + rightX) / 2;

                int top;
                // Top is clamped so the child lies fully between 0 and getHeight().
                if (releasedChild.getTop() < 0) {
                    top = 0;
                } else if (releasedChild.getBottom() > getHeight()) {
                    top = getHeight() - releasedChild.getHeight();
                } else {
                    top = releasedChild.getTop();
                }

                if (centerX < center) {
                    dragHelper.settleCapturedViewAt((int) (0 - releasedChild.getWidth() * edgeHideRatio), top);
                } else {
                    dragHelper.settleCapturedViewAt((int) (getWidth() - releasedChild.getWidth() + releasedChild.getWidth() * edgeHideRatio), top);
                }
                // The redraw runs computeScroll, which advances the settle.
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Only the child captured at the first layout is tracked, because onLayout
                // restores only that view.
                if (changedView == FloatViewLayout.this.child) {
                    childLeft = left;
                    childTop = top;
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A non-zero vertical range lets the helper start vertical drags.
                return getHeight();
            }

        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first pass stores child 0 and snaps it. Without the else branch, every later layout
        // would return the child to its RelativeLayout position and undo the drag.
        if (!laidOut) {
            synchronized (this) {
                if (!laidOut) {
                    laidOut = true;
                    child = getChildAt(0);
                    snapChildToEdge();
                }
            }
        } else {
            child.layout(childLeft, childTop, childLeft + child.getWidth(), childTop + child.getHeight());
        }
    }

    /**
     * Applies the same placement rule as onViewReleased, directly with layout instead of an
     * animation, and records the result so later layouts keep it.
     */
    private void snapChildToEdge() {
        int center = getWidth() / 2;

        int leftX, rightX;
        leftX = child.getLeft();
        rightX = child.getRight();

        int centerX = (leftX + rightX) / 2;

        int top;
        if (child.getTop() < 0) {
            top = 0;
        } else if (child.getBottom() > getHeight()) {
            top = getHeight() - child.getHeight();
        } else {
            top = child.getTop();
        }

        int left;
        if (centerX < center) {
            left = (int) (0 - child.getWidth() * edgeHideRatio);
        } else {
            left = (int) (getWidth() - child.getWidth() + child.getWidth() * edgeHideRatio);
        }

        child.layout(left, top, left + child.getWidth(), top + child.getHeight());
        childLeft = left;
        childTop = top;
    }

    @Override
    public void computeScroll() {
        // Advances the settle one step; invalidating each time requests the next frame.
        dragHelper.continueSettling(true);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides when to take the gesture away from the child, for example once a drag
        // starts.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

}
