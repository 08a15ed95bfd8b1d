package cn.galsaren.app.model.product.activity;

import android.view.View;

/**
 * Click listener that passes every click, with the clicked view, to
 * StockDetailActivity.onBackArrowClick.
 */
final class StockDetailClickListener implements android.view.View.OnClickListener {

  private final StockDetailActivity activity;

  private StockDetailClickListener(StockDetailActivity activity) {
    this.activity = activity;
  }

  
  public static View.OnClickListener create(StockDetailActivity activity) {
    return new StockDetailClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackArrowClick(view);
  }
}
