package cn.galsaren.app.model.me.activity.order;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener bound to one ProductPayActivity; every create() call builds a new instance for
 * that activity.
 */
final class ProductPayClickTwo implements View.OnClickListener {
    private final ProductPayActivity activity;

    private ProductPayClickTwo(ProductPayActivity productPayActivity) {
        this.activity = productPayActivity;
    }

    public static View.OnClickListener create(ProductPayActivity productPayActivity) {
        return new ProductPayClickTwo(productPayActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Hands the clicked view on to the activity through access$5100.
        ProductPayActivity.access$5100(this.activity, view);
    }
}
