// Stand-in for MPAndroidChart 3.0.x's AxisBase (not the library): keeps the axis options the charts draw with.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public boolean drawGridLines = true, drawAxisLine = true;
    public int labelCount = 6;
    /**
     * Never read here, since labels are always spaced evenly.
     */
    public boolean forceLabels;
    public IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void setLabelCount(int count, boolean force) { labelCount = count; forceLabels = force; }

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
}
