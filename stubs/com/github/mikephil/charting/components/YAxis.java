// Stand-in for MPAndroidChart 3.0.x's YAxis (not the library).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    public float spaceTop = 10f, spaceBottom = 10f;

    public void setPosition(YAxisLabelPosition position) { this.position = position; }

    /** setSpaceBottom, in percent of the value range. */
    public void d(float percent) { spaceBottom = percent; }

    /** setSpaceTop, in percent of the value range. */
    public void e(float percent) { spaceTop = percent; }
}
