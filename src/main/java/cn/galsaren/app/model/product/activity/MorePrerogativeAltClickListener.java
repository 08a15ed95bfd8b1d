package cn.galsaren.app.model.product.activity;

import android.view.View;

/**
 * A second click listener for the same activity; its clicks go to access$3500 instead of
 * access$3300.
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
    MorePrerogativeActivity.access$3500(activity,view);
  }
}
