/*
 * Extends the colour-transition pager title so that a selected tab's text grows to size 19 and
 * returns to 17 when deselected, after the parent's own handling.
 */
package cn.galsaren.app.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyPagerTitleView extends ColorTransitionPagerTitleView {
    public MyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(19);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(17);
    }
}
