/*
 * Forwards each click to MyInfoHeadFragment.takePhoto, which closes the popup and launches the
 * camera with request code 1. Instances are built only through create.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class TakePhotoClickListener implements View.OnClickListener {

  private final MyInfoHeadFragment fragment;

  private TakePhotoClickListener(MyInfoHeadFragment fragment) {

    this.fragment = fragment;
  }

  public static View.OnClickListener create(
      MyInfoHeadFragment fragment) {

    return new TakePhotoClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.takePhoto(view);
  }
}
