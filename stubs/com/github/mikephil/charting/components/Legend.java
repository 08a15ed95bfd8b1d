// Stand-in for MPAndroidChart 3.0.x's Legend (not the library): keeps where and how the legend is drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Each enum holds only one value; the library's also have others such as BOTTOM, LEFT and
     * VERTICAL.
     */
    public enum LegendVerticalAlignment { TOP }
    public enum LegendHorizontalAlignment { RIGHT }
    public enum LegendOrientation { HORIZONTAL }
    public enum LegendForm { LINE }

    public LegendVerticalAlignment verticalAlignment;
    public LegendHorizontalAlignment horizontalAlignment;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    public LegendForm form;

    public void setVerticalAlignment(LegendVerticalAlignment a) { verticalAlignment = a; }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) { horizontalAlignment = a; }

    public void setOrientation(LegendOrientation o) { orientation = o; }

    public void setForm(LegendForm f) { form = f; }

    /** The legend shows the data sets' own labels (the stand-in keeps no custom entries). */
    public void resetCustom() { }
}
