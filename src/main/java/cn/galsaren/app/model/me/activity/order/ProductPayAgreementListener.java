package cn.galsaren.app.model.me.activity.order;

import android.view.View;

/**
 * Routes clicks to ProductPayActivity.onAgreementToggle. The constructor is private, so instances
 * come only from create.
 */
final class ProductPayAgreementListener implements View.OnClickListener {
    private final ProductPayActivity activity;

    private ProductPayAgreementListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ProductPayActivity activity){
        return new ProductPayAgreementListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onAgreementToggle(v);
    }
}
