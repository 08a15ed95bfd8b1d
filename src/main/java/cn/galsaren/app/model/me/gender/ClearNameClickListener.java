/*
 * Forwards each click to NameEditFragment.clearName, which empties the name input.
 * NameEditFragment attaches it to its clear icon, and create is the only way to build one.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class ClearNameClickListener implements View.OnClickListener {

  private final NameEditFragment fragment;

  private ClearNameClickListener(NameEditFragment fragment) {

    this.fragment = fragment;
  }

  public static View.OnClickListener create(
      NameEditFragment fragment) {

    return new ClearNameClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.clearName(view);
  }
}
