/*
 * Forwards each click to MyInfoHeadFragment.pickPhoto, which closes the popup and opens the image
 * gallery with request code 2. Instances come only from create.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class PickPhotoClickListener implements View.OnClickListener {

  private final MyInfoHeadFragment fragment;

  private PickPhotoClickListener(MyInfoHeadFragment fragment) {

    this.fragment = fragment;
  }

  public static View.OnClickListener create(
      MyInfoHeadFragment fragment) {

    return new PickPhotoClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.pickPhoto(view);
  }
}
