/*
 * Binds stock-configuration entries into rows of the caller-supplied layout, each showing a name
 * next to a circle colored with the entry's color.
 */
package cn.galsaren.app.model.product.adapter;

import android.graphics.drawable.GradientDrawable;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.product.StockConfigureBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StockConfigureAdapter extends BaseQuickAdapter<StockConfigureBean,BaseViewHolder> {

    public StockConfigureAdapter(int layoutId, List<StockConfigureBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockConfigureBean item) {
        helper
            .setText(R.id.tv_stock_configure_name,item.getName());
        // The circle view's background must be a GradientDrawable, or this cast fails. Its fill is
        // set to the item's color.
        GradientDrawable  drawable= (GradientDrawable) helper.getView(R.id.tv_shock_configure_circle).getBackground();
        drawable.setColor(item.getColor());
    }
}
