/*
 * Binds the RecyclerView of HomeArchievementC by id in the constructor, and unbind sets that field
 * and the held target back to null.
 */
package cn.galsaren.app.model.main.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galsaren.app.R;

public class HomeArchievementC_ViewBinding<T extends HomeArchievementC> implements Unbinder {
  protected T target;

  @UiThread
  public HomeArchievementC_ViewBinding(T target, View source) {
    this.target = target;

    target.mGalsarenZhanjiRv = Utils.findRequiredViewAsType(source, R.id.galsaren_zhanji_rv, "field 'mGalsarenZhanjiRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGalsarenZhanjiRv = null;

    this.target = null;
  }
}
