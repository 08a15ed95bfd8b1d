package cn.galsaren.app.model.product.activity;

import android.view.View;

/**
 * Click listener that passes every click, with its view, to UNLoginActivity.onCouponClick for the
 * held activity.
 */
final class UNLoginAccessClickListener implements android.view.View.OnClickListener {

  private final UNLoginActivity activity;

  private UNLoginAccessClickListener(UNLoginActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnClickListener create(UNLoginActivity activity) {
    return new UNLoginAccessClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCouponClick(view);
  }
}
