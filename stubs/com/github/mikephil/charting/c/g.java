// Stand-in for MPAndroidChart 3.0.x's percent value formatter, named only as `c.g` by its caller
// (not the library): a slice's percentage with one decimal and " %".
package com.github.mikephil.charting.c;

import java.text.DecimalFormat;

public class g {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String format(float percent) { return format.format(percent) + " %"; }
}
