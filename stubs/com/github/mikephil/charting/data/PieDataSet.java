// Stand-in for MPAndroidChart 3.0.x's PieDataSet (not the library): the slices and their colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    public final List<PieEntry> values;
    public final String label;
    List<Integer> colors;

    public PieDataSet(List<PieEntry> values, String label) { this.values = values; this.label = label; }

    /** Slice i gets colour i, repeating when there are more slices than colours. */
    public void setColors(List<Integer> colors) { this.colors = colors; }

    public int color(int i) { return colors == null || colors.isEmpty() ? 0xFF8CEAFF : colors.get(i % colors.size()); }
}
