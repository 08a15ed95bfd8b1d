/*
 * Shows the invoice screen for one order, reached either from the order list (extra "ordersBean")
 * or from the order details (extra "OrderDetail"). For each extra present, invoice status 0 opens
 * InvoiceApplyingFragment and status 1 opens InvoiceAppliedFragment, while any other status adds
 * nothing. replaceFragment puts the bean into the fragment's arguments under a key chosen by its
 * type and swaps the fragment into fl_invoice.
 */
package cn.galsaren.app.model.me.activity.order;

import android.content.Intent;
import android.os.Bundle;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.me.order.OrderBean;
import cn.galsaren.app.bean.me.order.OrderDetailsBean;
import cn.galsaren.app.model.me.click.InvoiceAppliedFragment;
import cn.galsaren.app.model.me.click.InvoiceApplyingFragment;

/**
 * 开发票
 */
public class InvoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        showInvoiceFragment();

    }

    private void showInvoiceFragment() {
        Intent intent=getIntent();
        //根据不同状态（申请中，已申请）加载不同的fragment
        OrderBean.DataBean.OrdersBean bean=intent.getParcelableExtra("ordersBean");
        // A missing extra gives null, and that branch is skipped.
        if (bean!=null){
            switch (bean.getInvoiceStatus()){
                case 0:
                    replaceFragment(new InvoiceApplyingFragment() ,bean);
                    break;
                case 1:
                    replaceFragment(new InvoiceAppliedFragment(),bean);
                    break;
                default:break;
            }
        }
        //从订单详情到达发票页面时
        OrderDetailsBean.DataBean detailsBean=intent.getParcelableExtra("OrderDetail");
        if (detailsBean!=null){
            switch (detailsBean.getInvoiceStatus()){
                case 0:
                    replaceFragment(new InvoiceApplyingFragment(),detailsBean);
                    break;
                case 1:
                    replaceFragment(new InvoiceAppliedFragment(),detailsBean);
                    break;
                default:break;
            }
        }
    }

    /**
     * The argument key tells the fragment where the bean came from: "mOrdersBean" for a list bean,
     * "mOrderDetailsBean" for a details bean; any other type leaves the bundle empty.
     */
    private <T> void replaceFragment(BaseFragment fragment,T bean){
        Bundle bundle=new Bundle();
        //当从订单列表到发票页面
        if (bean instanceof OrderBean.DataBean.OrdersBean){
             bundle.putParcelable("mOrdersBean", (OrderBean.DataBean.OrdersBean) bean);
        }else if (bean instanceof OrderDetailsBean.DataBean){
            //当从订单详情达到发票页面
            bundle.putParcelable("mOrderDetailsBean", (OrderDetailsBean.DataBean) bean);
        }

        fragment.setArguments(bundle);
        // replace removes whatever fragment fl_invoice held before it adds this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_invoice, fragment).commit();
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected <T> void onDataLoaded(T object) {

    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }
}
