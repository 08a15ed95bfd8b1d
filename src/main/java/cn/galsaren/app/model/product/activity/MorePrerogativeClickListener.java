package cn.galsaren.app.model.product.activity;

import android.view.View;

/**
 * Click listener that passes every click, with its view, to MorePrerogativeActivity.onCouponClick
 * for the held activity.
 */
final class MorePrerogativeClickListener implements android.view.View.OnClickListener {

  private final MorePrerogativeActivity activity;

  private MorePrerogativeClickListener(MorePrerogativeActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnClickListener create(MorePrerogativeActivity activity) {
    return new MorePrerogativeClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCouponClick(view);
  }
}
