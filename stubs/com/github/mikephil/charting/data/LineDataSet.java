// Stand-in for MPAndroidChart 3.0.x's LineDataSet (not the library): a line's entries, label and style.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    public List<Entry> values;
    public final String label;
    public int color = 0xFF8CEAFF, circleColor = 0xFF8CEAFF;
    public float lineWidth = 1f, circleRadius = 4f, valueTextSize = 9f, formSize = 8f;
    public boolean drawCircles = true, drawValues = true;

    public LineDataSet(List<Entry> values, String label) { this.values = values; this.label = label; }

    /** setValues. */
    public void b(List<Entry> values) { this.values = values; }

    /** setColor. */
    public void b(int color) { this.color = color; }

    /** setCircleColor. */
    public void c(int color) { circleColor = color; }

    /** setLineWidth, in dp. */
    public void e(float width) { lineWidth = width; }

    /** disableDashedLine: the stand-in draws solid lines only. */
    public void D() { }

    /** setDrawCircles. */
    public void b(boolean enabled) { drawCircles = enabled; }

    /** setDrawValues. */
    public void a(boolean enabled) { drawValues = enabled; }

    /** setValueTextSize, in dp. */
    public void a(float size) { valueTextSize = size; }

    /** setCircleRadius, in dp. */
    public void c(float radius) { circleRadius = radius; }

    /** setFormSize (legend), in dp. */
    public void b(float size) { formSize = size; }
}
