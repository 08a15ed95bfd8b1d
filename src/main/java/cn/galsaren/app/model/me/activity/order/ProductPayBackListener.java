package cn.galsaren.app.model.me.activity.order;

import android.view.View;

/**
 * Routes clicks to ProductPayActivity.onBackClick. The constructor is private, so instances
 * come only from create.
 */
final class ProductPayBackListener implements View.OnClickListener {
    private final ProductPayActivity activity;

    private ProductPayBackListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ProductPayActivity activity){
        return new ProductPayBackListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick();
    }
}
