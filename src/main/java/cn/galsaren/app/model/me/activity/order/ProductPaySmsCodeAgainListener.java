/*
 * Forwards a view click to ProductPayActivity.onSmsCodeAgainClick; the private constructor means
 * instances only come from create, each bound to one activity.
 */
package cn.galsaren.app.model.me.activity.order;

import android.view.View;

final class ProductPaySmsCodeAgainListener implements View.OnClickListener {
    private final ProductPayActivity activity;

    private ProductPaySmsCodeAgainListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ProductPayActivity activity){
        return new ProductPaySmsCodeAgainListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSmsCodeAgainClick(v);
    }
}
