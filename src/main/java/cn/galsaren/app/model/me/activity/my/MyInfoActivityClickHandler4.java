/*
 * Forwards every view click unchanged to onLoginOutClick on the MyInfoActivity given to create;
 * the private constructor makes create the only way to build it.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyInfoActivityClickHandler4 implements View.OnClickListener {
  private final MyInfoActivity myInfoActivity;

  private MyInfoActivityClickHandler4(MyInfoActivity myInfoActivity) {
    this.myInfoActivity = myInfoActivity;
  }

  public static View.OnClickListener create(MyInfoActivity myInfoActivity) {
    return new MyInfoActivityClickHandler4(myInfoActivity);
  }

  @Override
  public void onClick(View view) {
    myInfoActivity.onLoginOutClick(view);
  }
}
