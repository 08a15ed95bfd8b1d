/*
 * Click listener bound to one dialog that passes each click to UpdateManager.dismissAndExit, which
 * closes the dialog and starts the download permission request.
 */
package cn.galsaren.app.util;

import android.app.Dialog;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {

  private final Dialog dialog;

  private ExitClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    UpdateManager.dismissAndExit(dialog, v);
  }

  public static View.OnClickListener of(Dialog dialog) {
    return new ExitClickListener(dialog);
  }
}
