/*
 * Hands taps on the female row to GenderFragment.onFemaleClick, which selects female and may
 * submit it. It is built only through create.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class FemaleClickListener implements View.OnClickListener {
  private final GenderFragment fragment;

  private FemaleClickListener(GenderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onFemaleClick(view);
  }

  public static View.OnClickListener create(GenderFragment fragment) {
    return new FemaleClickListener(fragment);
  }
}
