/*
 * Stateless dialog click listener shared as one instance by getInstance; each click, with its
 * dialog and button code, goes to MainActivity's static onNeutralClick.
 */
package cn.galsaren.app.model.main.activity;

import android.content.DialogInterface;

final class MainExitClickListener implements DialogInterface.OnClickListener {
  private static final MainExitClickListener INSTANCE = new MainExitClickListener();

  private MainExitClickListener() {}

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int action) {
    MainActivity.onNeutralClick(dialog, action);
  }
}
