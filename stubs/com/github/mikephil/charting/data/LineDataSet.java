// Stand-in for MPAndroidChart 3.0.x's LineDataSet (not the library): a line's entries, label and style.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    public List<Entry> values;
    public final String label;
    public int color = 0xFF8CEAFF, circleColor = 0xFF8CEAFF;
    /**
     * formSize is never read: the legend form drawn here is always 10 dp, whereas the library
     * sizes it from formSize.
     */
    public float lineWidth = 1f, circleRadius = 4f, valueTextSize = 9f, formSize = 8f;
    public boolean drawCircles = true, drawValues = true;

    public LineDataSet(List<Entry> values, String label) { this.values = values; this.label = label; }

    public void setValues(List<Entry> values) { this.values = values; }

    public void setColor(int color) { this.color = color; }

    public void setCircleColor(int color) { circleColor = color; }

    /** In dp. */
    public void setLineWidth(float width) { lineWidth = width; }

    /** The stand-in draws solid lines only. */
    public void disableDashedLine() { }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    /** In dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }

    /** In dp. */
    public void setCircleRadius(float radius) { circleRadius = radius; }

    /** The legend form's size, in dp. */
    public void setFormSize(float size) { formSize = size; }
}
