/*
 * Forwards each click to MyInfoHeadFragment.dismissPopup, so the popup's cancel button closes the
 * photo popup. Instances are built only through create, which binds the fragment.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

  private final MyInfoHeadFragment fragment;

  private CancelClickListener(MyInfoHeadFragment fragment) {

    this.fragment = fragment;
  }

  public static View.OnClickListener create(
      MyInfoHeadFragment fragment) {

    return new CancelClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.dismissPopup(view);
  }
}
