// Stand-in for MPAndroidChart 3.0.x's PercentFormatter (not the library): a slice's percentage with one
// decimal and " %".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String format(float percent) { return format.format(percent) + " %"; }
}
