// Stand-in for MPAndroidChart 3.0.x's LineData (not the library): the line data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {
    public final List<LineDataSet> sets;

    public LineData(LineDataSet... sets) { this.sets = Arrays.asList(sets); }

    public int getDataSetCount() { return sets.size(); }

    public LineDataSet getDataSetByIndex(int index) { return sets.get(index); }

    /** The stand-in computes bounds when it draws, so nothing is cached here. */
    public void notifyDataChanged() { }
}
