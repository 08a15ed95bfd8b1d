/*
 * Click listener that passes every click, with its view, to UNLoginActivity.onServiceClick;
 * instances come only from create, which binds each one to a single activity.
 */
package cn.galsaren.app.model.product.activity;

import android.view.View;

final class UNLoginClickListenerB implements android.view.View.OnClickListener {

  private final UNLoginActivity activity;

  private UNLoginClickListenerB(UNLoginActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnClickListener create(UNLoginActivity activity) {
    return new UNLoginClickListenerB(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onServiceClick(view);
  }
}
