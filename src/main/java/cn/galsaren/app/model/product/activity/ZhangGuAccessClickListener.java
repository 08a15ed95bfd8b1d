package cn.galsaren.app.model.product.activity;

import android.view.View;

/**
 * Click listener that passes every click, with its view, to ZhangGuActivity.onBeforeAllClick for the
 * held activity.
 */
final class ZhangGuAccessClickListener implements android.view.View.OnClickListener {

  private final ZhangGuActivity activity;

  private ZhangGuAccessClickListener(ZhangGuActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnClickListener create(ZhangGuActivity activity) {
    return new ZhangGuAccessClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBeforeAllClick(view);
  }
}
