/*
 * Forwards every click on the view it is attached to straight to the owning
 * ConsultDetailActivity's onClick, so that activity handles all of these clicks in one method.
 */
package cn.galsaren.app.model.info.activity;

import android.view.View;

final class ConsultDetailClickListener implements View.OnClickListener {
  private final ConsultDetailActivity activity;

  private ConsultDetailClickListener(ConsultDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ConsultDetailActivity activity) {
    return new ConsultDetailClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    activity.onClick(v);
  }
}
