/*
 * Binds each position change to a row showing buy or sell, time, price, resulting volume, stock
 * name and code, coloured red for buys and blue for sells.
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

public class TiaoCangAdapter extends BaseQuickAdapter<TiaoCangBean.DataBean.TpBean,BaseViewHolder> {
    public TiaoCangAdapter(int layoutResId, List<TiaoCangBean.DataBean.TpBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TiaoCangBean.DataBean.TpBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper,TiaoCangBean.DataBean.TpBean item){
        // Only the exact flag 'B' counts as a buy. Any other value, including null, is shown as a
        // sell with the bule_4b colour and the '卖' and '卖出' labels.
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
        // suffix, so 300 becomes 300股. The stock code is concatenated with an empty string so it
        // is passed as text.
        helper.setText(R.id.tv_tiao_cang_time,TimeUtils.formatDateTimeShort(item.getOperatedAt()))
                .setText(R.id.tv_transaction_price, "" + new DecimalFormat("0.00").format(item.getOperationPrice()))
                .setText(R.id.tv_share_position_after, item.getVolumn() + "股")
                .setText(R.id.tv_tiao_cang_stock_name, item.getStockName())
                .setText(R.id.tv_tiao_cang_stock_code, item.getStockCode() + "");

    }


}
