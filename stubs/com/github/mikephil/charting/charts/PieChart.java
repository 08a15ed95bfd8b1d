// Stand-in for MPAndroidChart 3.0.x's PieChart (not the library): keeps the data and options and
// draws the slices, the hole, the centre text and the legend plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    float holeRadius = 50f, rotationAngle = 270f;
    int holeColor = 0xFFFFFFFF;
    boolean drawHole = true, drawCenterText = true, rotationEnabled = true, drawEntryLabels = true, highlightPerTap = true;
    CharSequence centerText;
    /**
     * Kept but never drawn: no slice is marked, unlike the library, which draws highlighted slices
     * enlarged.
     */
    Object[] highlighted;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) { holeRadius = percent; }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    public void setHoleColor(int color) { holeColor = color; }

    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }

    /** Angle in degrees where the first slice starts (0 = 3 o'clock, -90 = top). */
    public void setRotationAngle(float angle) { rotationAngle = angle; }

    /**
     * Stored only: the pie cannot be turned by touch here, unlike the library.
     */
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public void setCenterText(CharSequence text) { centerText = text; invalidate(); }

    /** The slices sweep in over ms milliseconds (the one easing named eases in and out). */
    public void animateY(int ms, Easing.EasingOption easing) { animate(ms, new AccelerateDecelerateInterpolator()); }

    /** Null clears the highlight. */
    public void highlightValues(Object[] highlights) { highlighted = highlights; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float legendHeight = 0;
        if (data != null) {
            for (int i = 0; i < data.set.values.size(); i++) {
                labels.add(data.set.values.get(i).label);
                colors.add(data.set.color(i));
            }
            legendHeight = drawLegend(canvas, labels, colors);
        }
        float top = legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP ? legendHeight : 0;
        float size = Math.min(getWidth(), getHeight() - legendHeight);
        float r = size / 2f, cx = getWidth() / 2f, cy = top + r;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.FILL);
        if (data != null) {
            float total = 0;
            for (PieEntry e : data.set.values) total += e.getValue();
            float angle = rotationAngle;
            for (int i = 0; total > 0 && i < data.set.values.size(); i++) {
                PieEntry e = data.set.values.get(i);
                float sweep = 360f * e.getValue() / total * phase;
                paint.setColor(data.set.color(i));
                canvas.drawArc(oval, angle, sweep, true, paint);
                double mid = Math.toRadians(angle + sweep / 2);
                float tx = cx + (float) Math.cos(mid) * r * 0.8f, ty = cy + (float) Math.sin(mid) * r * 0.8f;
                paint.setTextAlign(Paint.Align.CENTER);
                if (data.drawValues) {
                    paint.setColor(data.valueTextColor);
                    paint.setTextSize(data.valueTextSize * dp);
                    // Values are always shown as percentages of the total here; the library shows
                    // raw values unless setUsePercentValues(true) is called.
                    float v = e.getValue() / total * 100f;
                    canvas.drawText(data.formatter == null ? String.valueOf(v) : data.formatter.format(v), tx, ty, paint);
                }
                if (drawEntryLabels && e.label != null) {
                    paint.setColor(0xFFFFFFFF);
                    paint.setTextSize(10 * dp);
                    canvas.drawText(e.label, tx, ty + 12 * dp, paint);
                }
                paint.setTextAlign(Paint.Align.LEFT);
                angle += sweep;
            }
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText != null) {
            TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            tp.setTextSize(12 * dp);
            tp.setColor(0xFF333333);
            int width = Math.max(1, (int) (r * holeRadius / 100f * 1.6f));
            StaticLayout layout = new StaticLayout(centerText, tp, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
