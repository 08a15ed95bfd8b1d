/*
 * Forwards a view click to ProductPayActivity.onSmsCodeClick; the constructor is private, so
 * instances only come from create, each bound to one activity.
 */
package cn.galsaren.app.model.me.activity.order;

import android.view.View;

final class ProductPaySmsCodeListener implements View.OnClickListener {
    private final ProductPayActivity activity;

    private ProductPaySmsCodeListener(ProductPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ProductPayActivity activity){
        return new ProductPaySmsCodeListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSmsCodeClick(v);
    }
}
