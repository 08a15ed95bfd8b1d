package cn.galsaren.app.model.me.activity.order;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener bound to one ProductPaySuccessActivity; every create() call builds a new instance
 * for that activity.
 */
final class ProductPaySuccessClickListener implements View.OnClickListener {
    private final ProductPaySuccessActivity activity;

    private ProductPaySuccessClickListener(ProductPaySuccessActivity productPaySuccessActivity) {
        this.activity = productPaySuccessActivity;
    }

    public static View.OnClickListener create(ProductPaySuccessActivity productPaySuccessActivity) {
        return new ProductPaySuccessClickListener(productPaySuccessActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Hands the clicked view on to the activity through access$3000.
        ProductPaySuccessActivity.access$3000(this.activity, view);
    }
}
