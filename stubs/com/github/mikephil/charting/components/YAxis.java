// Stand-in for MPAndroidChart 3.0.x's YAxis (not the library).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /**
     * Only OUTSIDE_CHART here; the library also has INSIDE_CHART.
     */
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    public float spaceTop = 10f, spaceBottom = 10f;

    public void setPosition(YAxisLabelPosition position) { this.position = position; }

    /** In percent of the value range. */
    public void setSpaceBottom(float percent) { spaceBottom = percent; }

    /** In percent of the value range. */
    public void setSpaceTop(float percent) { spaceTop = percent; }
}
