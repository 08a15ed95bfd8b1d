/*
 * Forwards each click to MyInfoHeadFragment.savePhoto, which starts writing the passed-in avatar
 * to the image folder and closes the popup. Instances come only from create.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class SavePhotoClickListener implements View.OnClickListener {

  private final MyInfoHeadFragment fragment;

  private SavePhotoClickListener(MyInfoHeadFragment fragment) {

    this.fragment = fragment;
  }

  public static View.OnClickListener create(
      MyInfoHeadFragment fragment) {

    return new SavePhotoClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.savePhoto(view);
  }
}
