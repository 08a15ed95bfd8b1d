/*
 * Key listener that hands every key event, with its view and key code, to
 * StockDetailActivity.onWebKey and returns that method's result, so the activity decides whether
 * the event is consumed.
 */
package cn.galsaren.app.model.product.activity;

import android.view.KeyEvent;
import android.view.View;

final class StockDetailKeyListener implements android.view.View.OnKeyListener {

  private final StockDetailActivity activity;

  private StockDetailKeyListener(StockDetailActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnKeyListener create(StockDetailActivity activity) {
    return new StockDetailKeyListener(activity);
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    return activity.onWebKey(view,keyCode,event);
  }
}
