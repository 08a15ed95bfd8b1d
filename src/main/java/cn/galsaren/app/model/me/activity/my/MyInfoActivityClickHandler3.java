/*
 * Forwards every view click unchanged to onThirdAccountClick on the MyInfoActivity given to
 * create; the private constructor makes create the only way to build it.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyInfoActivityClickHandler3 implements View.OnClickListener {
  private final MyInfoActivity myInfoActivity;

  private MyInfoActivityClickHandler3(MyInfoActivity myInfoActivity) {
    this.myInfoActivity = myInfoActivity;
  }

  public static View.OnClickListener create(MyInfoActivity myInfoActivity) {
    return new MyInfoActivityClickHandler3(myInfoActivity);
  }

  @Override
  public void onClick(View view) {
    myInfoActivity.onThirdAccountClick(view);
  }
}
