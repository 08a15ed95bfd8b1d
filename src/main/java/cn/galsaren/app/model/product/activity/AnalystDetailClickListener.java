package cn.galsaren.app.model.product.activity;

import android.view.View;

/**
 * Click listener that passes every click, with the clicked view, to
 * AnalystDetailActivity.callTelephone.
 */
final class AnalystDetailClickListener implements android.view.View.OnClickListener {

  private final AnalystDetailActivity activity;

  private AnalystDetailClickListener(AnalystDetailActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnClickListener create(AnalystDetailActivity activity) {
    return new AnalystDetailClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.callTelephone(view);
  }
}
