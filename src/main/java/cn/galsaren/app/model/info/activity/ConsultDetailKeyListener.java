/*
 * Routes key events from a view to ConsultDetailActivity.handleKeyEvent and returns its result
 * unchanged, so the activity's boolean decides whether the event counts as consumed.
 */
package cn.galsaren.app.model.info.activity;

import android.view.KeyEvent;
import android.view.View;

final class ConsultDetailKeyListener implements View.OnKeyListener {
  private final ConsultDetailActivity activity;

  private ConsultDetailKeyListener(ConsultDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnKeyListener create(ConsultDetailActivity activity) {
    return new ConsultDetailKeyListener(activity);
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    return activity.handleKeyEvent(v, keyCode, event);
  }
}
