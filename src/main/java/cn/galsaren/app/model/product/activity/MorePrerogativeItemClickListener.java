/*
 * Adapts BaseQuickAdapter item clicks to MorePrerogativeActivity: each item click is passed on
 * unchanged, with the adapter, clicked view and position, to the held activity's onItemClick.
 */
package cn.galsaren.app.model.product.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class MorePrerogativeItemClickListener implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {

  private final MorePrerogativeActivity activity;

  private MorePrerogativeItemClickListener(MorePrerogativeActivity activity) {
    this.activity = activity;
  }

  
  /**
   * The constructor is private, so this factory is the only way to build an instance.
   */
  public static BaseQuickAdapter.OnItemClickListener create(MorePrerogativeActivity activity) {
    return new MorePrerogativeItemClickListener(activity);
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    activity.onItemClick(adapter,view,position);
  }
}
