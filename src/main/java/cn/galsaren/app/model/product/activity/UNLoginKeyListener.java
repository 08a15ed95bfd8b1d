/*
 * Key listener that hands every key event, with its view and key code, to UNLoginActivity.onWebKey
 * and returns its result, so the activity decides whether the event is consumed.
 */
package cn.galsaren.app.model.product.activity;

import android.view.KeyEvent;
import android.view.View;

final class UNLoginKeyListener implements android.view.View.OnKeyListener {

  private final UNLoginActivity activity;

  private UNLoginKeyListener(UNLoginActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnKeyListener create(UNLoginActivity activity) {
    return new UNLoginKeyListener(activity);
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    return activity.onWebKey(view,keyCode,event);
  }
}
