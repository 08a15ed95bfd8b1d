// Stand-in for MPAndroidChart 3.0.x's Chart base class (not the library): keeps the data and
// options it is given; subclasses draw them plainly in onDraw.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

import java.util.List;

public abstract class Chart<T> extends View {
    T data;
    String description;
    boolean touchEnabled = true;
    float phase = 1f;
    final Legend legend = new Legend();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float dp;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) { this.data = data; invalidate(); }

    public T getData() { return data; }

    public Legend getLegend() { return legend; }

    /**
     * Kept but never drawn here, whereas the library's chart draws its description.
     */
    public void setDescription(String description) { this.description = description; }

    /**
     * Stored only: this stub handles no touch at all, unlike the library.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    /** Runs the drawing phase from 0 to 1 over ms milliseconds. */
    void animate(int ms, TimeInterpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ms);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> { phase = (Float) a.getAnimatedValue(); invalidate(); });
        animator.start();
    }

    /** Draws the legend (one form and label per data set) at its alignment; returns its height. */
    float drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (!legend.enabled || labels.isEmpty()) return 0;
        paint.setTextSize(11 * dp);
        paint.setStyle(Paint.Style.FILL);
        float h = 16 * dp, form = 10 * dp, gap = 6 * dp, width = 0;
        for (String l : labels) width += form + gap + paint.measureText(l == null ? "" : l) + 2 * gap;
        float x = legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - width : 0;
        float y = legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP ? h : getHeight() - 4 * dp;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            if (legend.form == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(2 * dp);
                canvas.drawLine(x, y - 4 * dp, x + form, y - 4 * dp, paint);
            } else {
                canvas.drawRect(x, y - form, x + form, y, paint);
            }
            x += form + gap;
            paint.setColor(0xFF666666);
            String l = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(l, x, y, paint);
            x += paint.measureText(l) + 2 * gap;
        }
        return h + 4 * dp;
    }
}
