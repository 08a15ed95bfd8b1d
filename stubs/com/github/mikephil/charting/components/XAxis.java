// Stand-in for MPAndroidChart 3.0.x's XAxis (not the library).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position = XAxisPosition.BOTTOM;
    public boolean avoidFirstLastClipping;
    public float yOffset;

    public void setPosition(XAxisPosition position) { this.position = position; }

    /** setAvoidFirstLastClipping: the first and last labels are kept inside the chart. */
    public void d(boolean enabled) { avoidFirstLastClipping = enabled; }

    /** setYOffset, in dp: space between the axis and its labels. */
    public void c(float offset) { yOffset = offset; }
}
