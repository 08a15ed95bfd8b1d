/*
 * Builds a fresh list of fifty integers by calling MPAndroidChart's ColorTemplate.rgb, which turns
 * a colour string into a packed int colour, fifty times with the same argument, so every entry
 * holds the same value.
 */
package cn.galsaren.app.util;

import java.util.ArrayList;

public class DefaultIdList {

    /**
     * Every call returns a new list, so a caller may add, remove or reorder entries without
     * affecting what any other caller receives.
     */
    public static ArrayList<Integer> getDefaultIdList() {
        // The list grows as entries are added; its final size is exactly the number of add calls
        // below, fifty, and a caller that indexes by position depends on that count.
        ArrayList<Integer> resultList = new ArrayList<>();
        // Each entry is computed again on every call rather than cached, so a change to the
        // argument here affects only this entry.
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        resultList.add(com.github.mikephil.charting.utils.ColorTemplate.rgb(""));
        // The list is returned with the fifty entries in insertion order.
        return resultList;
    }
}
