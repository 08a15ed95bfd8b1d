/*
 * Click listener that passes every click, with its view, to
 * ZhangGuActivity.onBeforeThreeMonthsClick; instances come only from create, which binds each one
 * to a single activity.
 */
package cn.galsaren.app.model.product.activity;

import android.view.View;

final class ZhangGuClickListenerB implements android.view.View.OnClickListener {

  private final ZhangGuActivity activity;

  private ZhangGuClickListenerB(ZhangGuActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnClickListener create(ZhangGuActivity activity) {
    return new ZhangGuClickListenerB(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBeforeThreeMonthsClick(view);
  }
}
