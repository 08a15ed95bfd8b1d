// Stand-in for MPAndroidChart 3.0.x's ComponentBase (not the library): whether an axis or the legend is drawn.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
