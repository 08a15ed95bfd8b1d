/*
 * Binds each order to a row with its creation time, product name, price and service period, plus
 * an invoice state. BaseQuickAdapter calls convert for every item, which passes to bindOrder;
 * bindOrder first sets the invoice row through bindInvoiceStatus. The pay button and, for invoice
 * statuses 0 and 1, the invoice text are registered as child click targets for the adapter's
 * child-click listener.
 */
package cn.galsaren.app.model.me.adapter;

import android.graphics.Color;

import cn.galsaren.app.R;
import cn.galsaren.app.bean.me.order.OrderBean;
import cn.galsaren.app.util.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.DataBean.OrdersBean,BaseViewHolder>{


    public OrderAdapter(int layoutResId, List<OrderBean.DataBean.OrdersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.DataBean.OrdersBean item) {
        bindOrder(helper, item);
    }

    /**
     * 绑定订单数据
     */
    protected void bindOrder(BaseViewHolder holder, OrderBean.DataBean.OrdersBean bean) {
        bindInvoiceStatus(holder, bean);
        // Registers the pay image so taps reach the listener set on the adapter, not this row.
        holder.addOnClickListener(R.id.iv_my_order_pay);
        // Integer division by 100 drops the remainder, so an order price of 1999 shows as 19.
        int orderPrice = (bean.getOrderPrice())/100;
        holder.setText(R.id.tv_my_order_data, TimeUtils.formatDateTime(bean.getCreatedAt()));
        holder.setText(R.id.tv_product_name, bean.getGroupName());
        holder.setText(R.id.tv_product_price, orderPrice + "");
        // Start and end dates are joined with "-" into one service-period string.
        holder.setText(R.id.tv_service_data, TimeUtils.formatDate(bean.getServiceStartDate()) + "-" + TimeUtils.formatDate(bean.getServiceEndDate()));

    }
    /**
     * 绑定发票状态
     */
    private void bindInvoiceStatus(BaseViewHolder holder, OrderBean.DataBean.OrdersBean bean){
        // Statuses 0 and 1 show blue text, clear the arrow and make the text clickable; status 2
        // shows grey text with an arrow image and registers no click.
        switch (bean.getInvoiceStatus()){
            // 未申请
            case 0:
                holder.setText(R.id.tv_apply_invoice,"申请开具发票")
                        .setTextColor(R.id.tv_apply_invoice, Color.parseColor("#4b8ccb"))
                        .setImageDrawable(R.id.iv_apply_invoice, null)
                        .addOnClickListener(R.id.tv_apply_invoice );
                break;
            // 已申请
            case 1:
                holder.setText(R.id.tv_apply_invoice,"发票已申请")
                        .setTextColor(R.id.tv_apply_invoice, Color.parseColor("#4b8ccb"))
                        .setImageDrawable(R.id.iv_apply_invoice, null)
                        .addOnClickListener(R.id.tv_apply_invoice );

                break;
            // 逾期
            case 2:
                holder.setText(R.id.tv_apply_invoice,"逾期不可申请发票")
                        .setTextColor(R.id.tv_apply_invoice, Color.parseColor("#c5c5c5"))
                        .setImageResource(R.id.iv_apply_invoice, R.mipmap._youxiaojiantouhui);

                break;
        }
    }
}
