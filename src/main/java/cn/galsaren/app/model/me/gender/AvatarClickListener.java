/*
 * Forwards each click to MyInfoHeadFragment.onRightImageClick, which opens the photo popup.
 * MyInfoHeadFragment attaches it to the avatar image, and create is the only way to build one.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {

  private final MyInfoHeadFragment fragment;

  private AvatarClickListener(MyInfoHeadFragment fragment) {

    this.fragment = fragment;
  }

  public static View.OnClickListener create(
      MyInfoHeadFragment fragment) {

    return new AvatarClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onRightImageClick(view);
  }
}
