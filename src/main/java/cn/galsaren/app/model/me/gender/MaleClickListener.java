/*
 * Relays taps on the male row to GenderFragment.onMaleClick, which selects male and may submit it.
 * It is built only through create.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class MaleClickListener implements View.OnClickListener {
  private final GenderFragment fragment;

  private MaleClickListener(GenderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onMaleClick(view);
  }

  public static View.OnClickListener create(GenderFragment fragment) {
    return new MaleClickListener(fragment);
  }
}
