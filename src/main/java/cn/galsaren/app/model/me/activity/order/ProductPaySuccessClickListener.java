/*
 * Forwards every click on the view it is attached to into
 * ProductPaySuccessActivity.onCaptureClick, passing the clicked view unchanged. Instances come
 * only from create, because the constructor is private.
 */
package cn.galsaren.app.model.me.activity.order;

import android.view.View;

final class ProductPaySuccessClickListener implements View.OnClickListener {
    /**
     * The success activity that receives each click. It is fixed at construction.
     */
    private final ProductPaySuccessActivity activity;

    private ProductPaySuccessClickListener(ProductPaySuccessActivity productPaySuccessActivity) {
        this.activity = productPaySuccessActivity;
    }

    public static View.OnClickListener create(ProductPaySuccessActivity productPaySuccessActivity) {
        return new ProductPaySuccessClickListener(productPaySuccessActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onCaptureClick(view);
    }
}
