/*
 * Forwards every click on the view it is attached to into ProductPayActivity.onVoiceCodeClick.
 * Instances come only from create, because the constructor is private.
 */
package cn.galsaren.app.model.me.activity.order;

import android.view.View;

final class ProductPayClickOne implements View.OnClickListener {
    /**
     * The activity that receives each click. It is fixed at construction.
     */
    private final ProductPayActivity activity;

    private ProductPayClickOne(ProductPayActivity productPayActivity) {
        this.activity = productPayActivity;
    }

    public static View.OnClickListener create(ProductPayActivity productPayActivity) {
        return new ProductPayClickOne(productPayActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onVoiceCodeClick(view);
    }
}
