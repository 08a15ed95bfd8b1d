/*
 * Binds the same position-change rows as a list with a date header on the first row of each day.
 * The header appears at position 0 and wherever the formatted date differs from the previous row's
 * date in mData. The rest of the binding colours the row by buy or sell and fills in the time,
 * price, volume, name and code.
 */
package cn.galsaren.app.model.product.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.galsaren.app.R;
import cn.galsaren.app.util.TimeUtils;
import cn.galsaren.app.bean.product.TiaoCangBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class TiaoCangHeaderAdapter extends BaseQuickAdapter<TiaoCangBean.DataBean.TpBean,BaseViewHolder> {
    public TiaoCangHeaderAdapter(int layoutResId, List<TiaoCangBean.DataBean.TpBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TiaoCangBean.DataBean.TpBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper,TiaoCangBean.DataBean.TpBean item){
        // The adapter position is used directly as an index into mData, so days X, X, Y give
        // headers at positions 0 and 2.
        int position = helper.getAdapterPosition();
        if (position == 0) {  // 显示时间 0 自己 1 2 3 4其他
            helper.setVisible(R.id.item_all_share_space_group, true);
            helper.setText(R.id.item_all_share_space_group_time, TimeUtils.formatDate(item.getOperatedAt()));
        } else if (!TextUtils.equals(TimeUtils.formatDate(mData.get(position - 1).getOperatedAt()), TimeUtils.formatDate(item.getOperatedAt()))) {
            helper.setVisible(R.id.item_all_share_space_group, true);
            helper.setText(R.id.item_all_share_space_group_time, TimeUtils.formatDate(item.getOperatedAt()));
        } else {
            // The header has to be hidden explicitly because a recycled row may have shown one for
            // an earlier item.
            helper.setVisible(R.id.item_all_share_space_group, false);
        }
        // Only the exact flag 'B' is a buy and is shown in red_c8. Any other value, including
        // null, is shown as a sell in bule_4b.
        if (TextUtils.equals("B", item.getBsFlag())){
            helper.setBackgroundColor(R.id.ll_buy_color, ContextCompat.getColor(mContext,R.color.red_c8));
            helper.setTextColor(R.id.tv_tiao_cang_stock_name,ContextCompat.getColor(mContext,R.color.red_c8));
            helper.setTextColor(R.id.tv_tiao_cang_stock_code,ContextCompat.getColor(mContext,R.color.red_c8));
            helper.setText(R.id.tv_buy_mode,"买");
            helper.setText(R.id.share_position,"买入");
        }else {
            helper.setBackgroundColor(R.id.ll_buy_color, ContextCompat.getColor(mContext,R.color.bule_4b));
            helper.setTextColor(R.id.tv_tiao_cang_stock_name,ContextCompat.getColor(mContext,R.color.bule_4b));
            helper.setTextColor(R.id.tv_tiao_cang_stock_code,ContextCompat.getColor(mContext,R.color.bule_4b));
            helper.setText(R.id.tv_buy_mode,"卖");
            helper.setText(R.id.share_position,"卖出");
        }

        // The price is shown to two decimals, so 10.5 becomes 10.50, and the volume gets the '股'
        // suffix, so 300 becomes 300股.
        helper.setText(R.id.tv_tiao_cang_time,TimeUtils.formatDateTimeShort(item.getOperatedAt()))
                .setText(R.id.tv_transaction_price, "" + new DecimalFormat("0.00").format(item.getOperationPrice()))
                .setText(R.id.tv_share_position_after, item.getVolumn() + "股")
                .setText(R.id.tv_tiao_cang_stock_name, item.getStockName())
                .setText(R.id.tv_tiao_cang_stock_code, item.getStockCode() + "");

    }


}
