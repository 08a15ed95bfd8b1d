/*
 * Forwards every view click unchanged to onLogoutClick on the SettingActivity given to create; the
 * private constructor makes create the only way to build it.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class SettingActivityClickHandler3 implements View.OnClickListener {
  private final SettingActivity settingActivity;

  private SettingActivityClickHandler3(SettingActivity settingActivity) {
    this.settingActivity = settingActivity;
  }

  public static View.OnClickListener create(SettingActivity settingActivity) {
    return new SettingActivityClickHandler3(settingActivity);
  }

  @Override
  public void onClick(View view) {
    settingActivity.onLogoutClick(view);
  }
}
