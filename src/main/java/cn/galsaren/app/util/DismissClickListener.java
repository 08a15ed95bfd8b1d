/*
 * Click listener bound to one dialog that passes each click to UpdateManager.dismissOnCancel,
 * which only closes the dialog; build it with of, since the constructor is private.
 */
package cn.galsaren.app.util;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

  private final Dialog dialog;

  private DismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    UpdateManager.dismissOnCancel(dialog, v);
  }

  public static View.OnClickListener of(Dialog dialog) {
    return new DismissClickListener(dialog);
  }
}
