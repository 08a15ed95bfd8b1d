/*
 * Forwards each click to MyInfoHeadFragment.onAvatarClick, which opens the photo popup. The
 * fragment attaches it to the title bar's right image, and only create builds one.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class RightImageClickListener implements View.OnClickListener {

  private final MyInfoHeadFragment fragment;

  private RightImageClickListener(MyInfoHeadFragment fragment) {

    this.fragment = fragment;
  }

  public static View.OnClickListener create(
      MyInfoHeadFragment fragment) {

    return new RightImageClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onAvatarClick(view);
  }
}
