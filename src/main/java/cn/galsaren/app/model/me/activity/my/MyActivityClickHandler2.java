/*
 * Forwards every view click unchanged to onAboutUsClick on the MyActivity given to create, which
 * is the only way to build this listener.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityClickHandler2 implements View.OnClickListener {
  private final MyActivity activity;

  private MyActivityClickHandler2(MyActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MyActivity activity) {
    return new MyActivityClickHandler2(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onAboutUsClick(view);
  }
}
