// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (not the library): a centred title in
// its normal colour, switching to its selected colour while selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor, selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    public void setNormalColor(int color) { normalColor = color; setTextColor(color); }

    public void setSelectedColor(int color) { selectedColor = color; }

    @Override
    public void onSelected(int index, int totalCount) { setTextColor(selectedColor); }

    @Override
    public void onDeselected(int index, int totalCount) { setTextColor(normalColor); }
}
