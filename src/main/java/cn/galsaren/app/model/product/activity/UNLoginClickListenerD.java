/*
 * Click listener that passes every click, with its view, to UNLoginActivity.onBuyClick; instances
 * come only from create, which binds each one to a single activity.
 */
package cn.galsaren.app.model.product.activity;

import android.view.View;

final class UNLoginClickListenerD implements android.view.View.OnClickListener {

  private final UNLoginActivity activity;

  private UNLoginClickListenerD(UNLoginActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnClickListener create(UNLoginActivity activity) {
    return new UNLoginClickListenerD(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBuyClick(view);
  }
}
