/*
 * Click listener for the forced update dialog that passes each click to
 * UpdateManager.dismissAndExitForced, closing it and starting the download permission request.
 */
package cn.galsaren.app.util;

import android.app.Dialog;
import android.view.View;

final class ForceExitClickListener implements View.OnClickListener {

  private final Dialog dialog;

  private ForceExitClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    UpdateManager.dismissAndExitForced(dialog, v);
  }

  public static View.OnClickListener of(Dialog dialog) {
    return new ForceExitClickListener(dialog);
  }
}
