// Stand-in for MPAndroidChart 3.0.x's PieData (not the library): the pie's data set and value style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.c.g;

public class PieData {
    public final PieDataSet set;
    public boolean drawValues = true;
    public g formatter;
    public float valueTextSize = 13f;
    public int valueTextColor = 0xFF000000;

    public PieData(PieDataSet set) { this.set = set; }

    /** setDrawValues. */
    public void a(boolean enabled) { drawValues = enabled; }

    /** setValueFormatter. */
    public void a(g formatter) { this.formatter = formatter; }

    /** setValueTextSize, in dp. */
    public void a(float size) { valueTextSize = size; }

    /** setValueTextColor. */
    public void b(int color) { valueTextColor = color; }
}
