package cn.galsaren.app.model.main.activity;

import android.content.DialogInterface;

/**
 * Each instance holds one MainActivity and forwards the dialog and button to its openNetworkSettings.
 */
final class MainDialogClickListener implements DialogInterface.OnClickListener {

  private final MainActivity mainActivity;

  private MainDialogClickListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  public static DialogInterface.OnClickListener create(MainActivity mainActivity) {
    return new MainDialogClickListener(mainActivity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    mainActivity.openNetworkSettings(dialog, which);
  }
}
