// Stand-in for MPAndroidChart 3.0.x's LineChart (not the library): keeps the data and axis options
// and draws the lines, the axis labels and the legend plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {
    /**
     * Stored only: this stub has no drag, zoom or other gestures, unlike the library's LineChart.
     */
    boolean dragEnabled = true;
    final XAxis xAxis = new XAxis();
    final YAxis axisLeft = new YAxis(), axisRight = new YAxis();

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    /** The lines grow from left to right over ms milliseconds. */
    public void animateX(int ms) { animate(ms, null); }

    /** The chart is drawn again from its data. */
    public void notifyDataSetChanged() { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (LineDataSet set : data.sets) {
            labels.add(set.label);
            colors.add(set.color);
            for (Entry e : set.values) {
                xMin = Math.min(xMin, e.getX()); xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY()); yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return;
        if (xMax == xMin) xMax = xMin + 1;
        if (yMax == yMin) { yMax += 1; yMin -= 1; }
        float range = yMax - yMin;
        // Both Y axes share one range padded by the right axis's spaceTop and spaceBottom, whereas
        // the library sizes each Y axis on its own.
        yMax += range * axisRight.spaceTop / 100f;
        yMin -= range * axisRight.spaceBottom / 100f;

        float top = drawLegend(canvas, labels, colors) + 8 * dp;
        paint.setTextSize(10 * dp);
        paint.setStyle(Paint.Style.FILL);
        float left = axisLeft.enabled ? paint.measureText(String.valueOf((int) yMax)) + 12 * dp : 8 * dp;
        float right = getWidth() - (axisRight.enabled ? 48 * dp : 8 * dp);
        float bottom = getHeight() - (xAxis.enabled ? 16 * dp + xAxis.yOffset * dp : 8 * dp);
        float w = right - left, h = bottom - top;

        // Right and left Y axis labels (and horizontal grid lines).
        drawYLabels(canvas, axisRight, right + 4 * dp, Paint.Align.LEFT, yMin, yMax, left, right, top, h);
        drawYLabels(canvas, axisLeft, left - 4 * dp, Paint.Align.RIGHT, yMin, yMax, left, right, top, h);

        // X axis labels from the formatter; it may change the label count, so the count is read first.
        if (xAxis.enabled) {
            // Labels are always spaced evenly from xMin to xMax, as if forced; the library picks
            // rounded steps unless forceLabels is set.
            int n = Math.max(xAxis.labelCount, 1);
            for (int i = 0; i < n; i++) {
                float v = n == 1 ? xMin : xMin + i * (xMax - xMin) / (n - 1);
                float x = left + (v - xMin) / (xMax - xMin) * w;
                String text = xAxis.valueFormatter == null ? String.valueOf(v) : xAxis.valueFormatter.getFormattedValue(v, xAxis);
                paint.setColor(0xFF666666);
                paint.setTextAlign(xAxis.avoidFirstLastClipping && i == 0 ? Paint.Align.LEFT
                        : xAxis.avoidFirstLastClipping && i == n - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                canvas.drawText(text, x, bottom + 12 * dp + xAxis.yOffset * dp, paint);
                if (xAxis.drawGridLines) { paint.setColor(0xFFDDDDDD); canvas.drawLine(x, top, x, bottom, paint); }
            }
            if (xAxis.drawAxisLine) { paint.setColor(0xFF999999); canvas.drawLine(left, bottom, right, bottom, paint); }
            paint.setTextAlign(Paint.Align.LEFT);
        }

        // The lines, up to the animated phase.
        float xLimit = xMin + phase * (xMax - xMin);
        for (LineDataSet set : data.sets) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.values) {
                if (e.getX() > xLimit) break;
                float x = left + (e.getX() - xMin) / (xMax - xMin) * w, y = top + (yMax - e.getY()) / (yMax - yMin) * h;
                if (first) path.moveTo(x, y); else path.lineTo(x, y);
                first = false;
                paint.setStyle(Paint.Style.FILL);
                if (set.drawCircles) { paint.setColor(set.circleColor); canvas.drawCircle(x, y, set.circleRadius * dp, paint); }
                if (set.drawValues) {
                    paint.setColor(set.color);
                    paint.setTextSize(set.valueTextSize * dp);
                    canvas.drawText(String.valueOf(e.getY()), x, y - 4 * dp, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * dp);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align, float yMin, float yMax,
                             float left, float right, float top, float h) {
        if (!axis.enabled) return;
        // At least two labels, evenly spaced over the padded range, whatever forceLabels says.
        int n = Math.max(axis.labelCount, 2);
        paint.setTextAlign(align);
        paint.setTextSize(10 * dp);
        for (int i = 0; i < n; i++) {
            float v = yMin + i * (yMax - yMin) / (n - 1);
            float y = top + (yMax - v) / (yMax - yMin) * h;
            paint.setColor(0xFF666666);
            canvas.drawText(axis.valueFormatter == null ? String.valueOf(v) : axis.valueFormatter.getFormattedValue(v, axis), x, y + 4 * dp, paint);
            if (axis.drawGridLines) { paint.setColor(0xFFDDDDDD); canvas.drawLine(left, y, right, y, paint); }
        }
        if (axis.drawAxisLine) { paint.setColor(0xFF999999); float ax = align == Paint.Align.LEFT ? right : left; canvas.drawLine(ax, top, ax, top + h, paint); }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
