// Stand-in for MPAndroidChart 3.0.x's Easing (not the library): the easing options named by callers.
package com.github.mikephil.charting.animation;

public class Easing {
    /**
     * The library lists many more options.
     */
    public enum EasingOption { EaseInOutQuad }
}
