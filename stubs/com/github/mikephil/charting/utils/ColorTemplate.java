// Stand-in for MPAndroidChart 3.0.x's ColorTemplate (not the library).
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** An opaque colour from a hex string such as "#rrggbb" or "rrggbb". */
    public static int rgb(String hex) {
        return (int) Long.parseLong(hex.replace("#", ""), 16) | 0xFF000000;
    }
}
