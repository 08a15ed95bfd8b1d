package cn.galsaren.app.model.me.activity.order;

import android.view.View;

/**
 * Routes clicks to ProductPayActivity.onAliPaySelected. The constructor is private, so instances come
 * only from create.
 */
final class ProductPayAliPayListener implements View.OnClickListener {
    private final ProductPayActivity activity;

    private ProductPayAliPayListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ProductPayActivity activity){
        return new ProductPayAliPayListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onAliPaySelected(v);
    }
}
