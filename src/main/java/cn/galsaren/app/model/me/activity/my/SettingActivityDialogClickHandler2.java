/*
 * Dialog button listener that passes the dialog and the pressed button's which code unchanged to
 * onDialogNegativeClick on the SettingActivity given to create, the only way to build it.
 */
package cn.galsaren.app.model.me.activity.my;

import android.content.DialogInterface;

final class SettingActivityDialogClickHandler2 implements DialogInterface.OnClickListener {
  private final SettingActivity settingActivity;

  private SettingActivityDialogClickHandler2(SettingActivity settingActivity) {
    this.settingActivity = settingActivity;
  }

  public static DialogInterface.OnClickListener create(SettingActivity settingActivity) {
    return new SettingActivityDialogClickHandler2(settingActivity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    settingActivity.onDialogNegativeClick(dialog, which);
  }
}
