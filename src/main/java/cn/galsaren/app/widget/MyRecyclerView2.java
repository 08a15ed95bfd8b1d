/*
 * A RecyclerView that swaps its parent's width constraint for an AT_MOST bound so large that it
 * measures to the full width of its content.
 */
package cn.galsaren.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

public class MyRecyclerView2 extends RecyclerView {

    private int touchSlop;//可以认为是最小滑动距离值

    public MyRecyclerView2(Context context) {
        this(context, null);
    }

    public MyRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE shifted right by 2 is the largest size a MeasureSpec can carry,
        // because its top two bits hold the mode.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST), heightMeasureSpec);
    }

}
