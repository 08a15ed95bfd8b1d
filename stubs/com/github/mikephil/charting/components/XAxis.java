// Stand-in for MPAndroidChart 3.0.x's XAxis (not the library).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only BOTTOM exists; the library also has TOP and others.
     */
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position = XAxisPosition.BOTTOM;
    public boolean avoidFirstLastClipping;
    public float yOffset;

    public void setPosition(XAxisPosition position) { this.position = position; }

    /** The first and last labels are kept inside the chart. */
    public void setAvoidFirstLastClipping(boolean enabled) { avoidFirstLastClipping = enabled; }

    /** In dp: space between the axis and its labels. */
    public void setYOffset(float offset) { yOffset = offset; }
}
