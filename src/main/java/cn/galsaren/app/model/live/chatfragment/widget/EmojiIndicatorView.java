/*
 * Draws a row of dot views as a page indicator. setCount builds one dot per page with the first
 * one selected, and setCurrent moves the selected drawable from one dot to another. setCount must
 * run before setCurrent, since it creates the dots list that setCurrent indexes.
 */
package cn.galsaren.app.model.live.chatfragment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.galsaren.app.R;
import cn.galsaren.app.third.util.DensityUtil2;

import java.util.ArrayList;

public class EmojiIndicatorView extends LinearLayout {
    private Context context;
    private int dotSizeDp = 6;     //小圆点大小
    private int dotMarginDp = 15;  //小圆点间隔
    private int dotSizePx;
    private int dotMarginPx;
    private ArrayList<View> dots;  //将底下的小圆点用集合装起来


    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // The dot size and gap are kept in dp and converted to pixels once, here at construction.
        dotSizePx = DensityUtil2.dp2px(context, dotSizeDp);
        dotMarginPx = DensityUtil2.dp2px(context, dotMarginDp);
    }

    /**
     * 根据viewPager页数创建多个小圆点
     */
    public void setCount(int number) {
        dots = new ArrayList<>();
        removeAllViews();  // 移除以前的布局
        for (int i=0; i<number; i++) {
            View view = new View(context);
            LayoutParams params = new LayoutParams(dotSizePx, dotSizePx);
            // Only dots after the first get a left margin, so the gap falls between dots and not
            // before the row.
            if (i != 0) params.leftMargin = dotMarginPx;
            view.setLayoutParams(params);
            if (i==0) view.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
            else view.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
            dots.add(view);
            addView(view);
        }
    }

    /**
     * 设置当前被选中page
     */
    public void setCurrent(int last, int current) {
        // If either index is negative or both are equal, both become 0, so only dot 0 is set to
        // selected; for example, (-1, 2) selects dot 0. An index at or past the dot count throws
        // from ArrayList.get.
        if (last < 0 || current < 0 || current == last) {
            last = 0;
            current = 0;
        }
        View lastDot = dots.get(last);
        lastDot.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
        dots.get(current).setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
    }
}
