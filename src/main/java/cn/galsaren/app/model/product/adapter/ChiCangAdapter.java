/*
 * Binds each held position to a row showing cost, previous close, name, code, share position and
 * profit, and colours the profit text by its sign.
 */
package cn.galsaren.app.model.product.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.product.ChiCangBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class ChiCangAdapter extends BaseQuickAdapter<ChiCangBean.DataBean.PositionsBean, BaseViewHolder> {

    public ChiCangAdapter(int layoutResId, List<ChiCangBean.DataBean.PositionsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChiCangBean.DataBean.PositionsBean item) {
        bindItem(helper,item);

    }

    protected void bindItem(BaseViewHolder helper, ChiCangBean.DataBean.PositionsBean item){
        if (TextUtils.isEmpty(item.getCost()+"")) {

        } else {
            // Cost is shown to three decimals and close to two, so a cost of 12.3456 becomes
            // 12.346 and a close of 9.8 becomes 9.80.
            helper.setText(R.id.tv_chi_cang_cost_price,  new DecimalFormat("0.000").format(item.getCost())+"");
            helper.setText(R.id.tv_chi_cang_yesterday_price, new DecimalFormat("0.00").format(item.getClose())+"");
            helper.setText(R.id.tv_chi_cang_stock_name, item.getStockName())
                    .setText(R.id.tv_chi_cang_stock_code, item.getStockCode())
                    .setText(R.id.tv_chi_cang_share_position, item.getPosition())
                    .setText(R.id.tv_chi_cang_profit, item.getProfit() );
            // Profit arrives as text, so its sign is read from the first character: '-1.20' turns
            // green, while '0.00' or '3.5' turns red_c8. getProfit must not be null here, because
            // startsWith is called on it.
            if (item.getProfit().startsWith("-")){
                helper.setTextColor(R.id.tv_chi_cang_profit,ContextCompat.getColor(mContext,R.color.green));
            }else {
                helper.setTextColor(R.id.tv_chi_cang_profit,ContextCompat.getColor(mContext,R.color.red_c8));
            }

        }
    }

}
