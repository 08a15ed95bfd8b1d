/*
 * Forwards every view click unchanged to onShareWeiboClick on the MyActivity given to create,
 * which is the only way to build this listener.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityClickHandler6 implements View.OnClickListener {
  private final MyActivity activity;

  private MyActivityClickHandler6(MyActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MyActivity activity) {
    return new MyActivityClickHandler6(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onShareWeiboClick(view);
  }
}
