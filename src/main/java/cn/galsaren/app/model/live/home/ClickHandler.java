/*
 * Forwards each click on the view it is attached to to LiveHomeFragment.closeScheduleDialog,
 * passing that view; instances come only from the static create factory because the constructor is
 * private.
 */
package cn.galsaren.app.model.live.home;

import android.view.View;

final class ClickHandler implements View.OnClickListener {
  private final LiveHomeFragment fragment;

  private ClickHandler(LiveHomeFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(LiveHomeFragment fragment) {
    return new ClickHandler(fragment);
  }

  @Override
  public void onClick(View v) {
    fragment.closeScheduleDialog(v);
  }
}
