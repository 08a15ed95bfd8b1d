/*
 * Binds holding details grouped by block, showing a block header with its name and position
 * percentage only on the first row of each run of equal blocks.
 */
package cn.galsaren.app.model.product.adapter;

import android.text.TextUtils;

import cn.galsaren.app.R;
import cn.galsaren.app.util.PercentUtils;
import cn.galsaren.app.bean.product.ChiCangItemBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class ChiCangDetailAdapter extends BaseQuickAdapter<ChiCangItemBean,BaseViewHolder>{

    /**
     * This is the same list given to the base adapter, and it is read to find the previous row's
     * block.
     */
    List<ChiCangItemBean> items;
    /**
     * Holds the block of the row before the one being bound, and it is set again on every bind.
     */
    String lastBlock;
    public ChiCangDetailAdapter(int layoutResId, List<ChiCangItemBean> datas) {
        super(layoutResId, datas);
        this.items = datas;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChiCangItemBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper,ChiCangItemBean item){

        // The adapter position indexes items directly, so blocks A, A, B show headers at positions
        // 0 and 2 only.
        int position = helper.getAdapterPosition();
        if (position != 0) {
            lastBlock = items.get(position - 1).getBlock();
        } if (position == 0){
            lastBlock = null;
        }
        // The header is hidden only when the previous block is non-empty and equal to this one, so
        // an empty or null previous block always shows it.
        if (!TextUtils.isEmpty(lastBlock) && TextUtils.equals(lastBlock,item.getBlock())) {
            helper.setVisible(R.id.ll_details_share_space_group, false);
        }else {
            helper.setVisible(R.id.ll_details_share_space_group, true);
            helper.setText(R.id.tv_block_name,item.getBlock());
            // The block position text is parsed as a percentage and formatted to two decimals with
            // a '%' suffix.
            helper.setText(R.id.tv_block_position,new DecimalFormat("0.00").format(PercentUtils.parsePercent(item.getBlockPosition()))+"%");
        }
        helper.setText(R.id.tv_stock_name, item.getStock())
                .setText(R.id.tv_stock_position, item.getPosition())
                .setText(R.id.tv_stock_code, item.getCode());
        // getColor is passed straight to setBackgroundColor, so it must be a colour int and not a
        // resource id.
        helper.setBackgroundColor(R.id.tv_head_color,item.getColor());

    }

}
