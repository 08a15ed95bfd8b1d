/*
 * Forwards every view click unchanged to onScreenNameClick on the MyInfoActivity given to create;
 * the private constructor makes create the only way to build it.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyInfoActivityClickHandler2 implements View.OnClickListener {
  private final MyInfoActivity myInfoActivity;

  private MyInfoActivityClickHandler2(MyInfoActivity myInfoActivity) {
    this.myInfoActivity = myInfoActivity;
  }

  public static View.OnClickListener create(MyInfoActivity myInfoActivity) {
    return new MyInfoActivityClickHandler2(myInfoActivity);
  }

  @Override
  public void onClick(View view) {
    myInfoActivity.onScreenNameClick(view);
  }
}
