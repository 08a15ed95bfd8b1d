package cn.galsaren.app.model.me.activity.order;

import android.view.View;

/**
 * Routes clicks to ProductPayActivity.onNoPayTypeSelected. The constructor is private, so instances come
 * only from create.
 */
final class ProductPayWxPayListener implements View.OnClickListener {
    private final ProductPayActivity activity;

    private ProductPayWxPayListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ProductPayActivity activity){
        return new ProductPayWxPayListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onNoPayTypeSelected(v);
    }
}
