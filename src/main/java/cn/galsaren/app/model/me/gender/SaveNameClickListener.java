/*
 * Forwards each click to NameEditFragment.onSaveClick, which decides whether to close the screen
 * or send the edited name. The fragment attaches it to the title bar's save text.
 */
package cn.galsaren.app.model.me.gender;

import android.view.View;

final class SaveNameClickListener implements View.OnClickListener {

  private final NameEditFragment fragment;

  private SaveNameClickListener(NameEditFragment fragment) {

    this.fragment = fragment;
  }

  public static View.OnClickListener create(
      NameEditFragment fragment) {

    return new SaveNameClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onSaveClick(view);
  }
}
