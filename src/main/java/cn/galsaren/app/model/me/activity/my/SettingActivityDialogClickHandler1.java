package cn.galsaren.app.model.me.activity.my;

import android.content.DialogInterface;

/**
 * Dialog button listener that hands the dialog and the button code on to clearCache
 * unchanged.
 */
final class SettingActivityDialogClickHandler1 implements DialogInterface.OnClickListener {
  private final SettingActivity settingActivity;

  private SettingActivityDialogClickHandler1(SettingActivity settingActivity) {
    this.settingActivity = settingActivity;
  }

  public static DialogInterface.OnClickListener create(SettingActivity settingActivity) {
    return new SettingActivityDialogClickHandler1(settingActivity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    settingActivity.clearCache(dialog, which);
  }
}
