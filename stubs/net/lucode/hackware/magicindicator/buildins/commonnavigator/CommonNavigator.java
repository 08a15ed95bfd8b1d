// Stand-in for MagicIndicator's CommonNavigator (not the library): a row of title views from its
// adapter; the selected title is told it is selected, the others that they are not.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends LinearLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode, skimOver;
    private int selected = -1;

    public CommonNavigator(Context context) { super(context); }

    /** Titles share the width equally (otherwise each takes its own width). */
    public void setAdjustMode(boolean adjustMode) { this.adjustMode = adjustMode; build(); }

    /** Kept: titles switch on selection only, so skipping over pages changes nothing here. */
    public void setSkimOver(boolean skimOver) { this.skimOver = skimOver; }

    public void setAdapter(CommonNavigatorAdapter adapter) { this.adapter = adapter; build(); }

    private void build() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            addView((View) adapter.getTitleView(getContext(), i), adjustMode
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (selected >= 0) onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) getChildAt(i);
            if (i == position) title.onSelected(i, getChildCount()); else title.onDeselected(i, getChildCount());
        }
    }
}
