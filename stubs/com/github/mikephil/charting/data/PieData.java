// Stand-in for MPAndroidChart 3.0.x's PieData (not the library): the pie's data set and value style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    public final PieDataSet set;
    public boolean drawValues = true;
    public PercentFormatter formatter;
    public float valueTextSize = 13f;
    public int valueTextColor = 0xFF000000;

    public PieData(PieDataSet set) { this.set = set; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    /**
     * Takes only a PercentFormatter; the library accepts any value formatter.
     */
    public void setValueFormatter(PercentFormatter formatter) { this.formatter = formatter; }

    /** In dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setValueTextColor(int color) { valueTextColor = color; }
}
