package cn.galsaren.app.model.product.activity;

import android.view.View;

/**
 * A second click listener for the same activity; its clicks go to onContactClick instead of
 * onCouponClick.
 */
final class MorePrerogativeAltClickListener implements android.view.View.OnClickListener {

  private final MorePrerogativeActivity activity;

  private MorePrerogativeAltClickListener(MorePrerogativeActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnClickListener create(MorePrerogativeActivity activity) {
    return new MorePrerogativeAltClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onContactClick(view);
  }
}
