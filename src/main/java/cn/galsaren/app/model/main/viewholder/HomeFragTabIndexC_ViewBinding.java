/*
 * Finds the twelve TextViews of HomeFragTabIndexC by id and stores them in its fields, and unbind
 * sets them all back to null. The views must exist before createView groups them into rows.
 */
package cn.galsaren.app.model.main.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galsaren.app.R;

public class HomeFragTabIndexC_ViewBinding<T extends HomeFragTabIndexC> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragTabIndexC_ViewBinding(T target, View source) {
    this.target = target;

    // The id must resolve to a TextView or the lookup fails; the quoted text names the field for
    // the error message.
    target.mIndex1 = Utils.findRequiredViewAsType(source, R.id.index_1, "field 'mIndex1'", TextView.class);
    target.mIndex11 = Utils.findRequiredViewAsType(source, R.id.index_11, "field 'mIndex11'", TextView.class);
    target.mIndex11Left = Utils.findRequiredViewAsType(source, R.id.index_11_left, "field 'mIndex11Left'", TextView.class);
    target.mIndex2 = Utils.findRequiredViewAsType(source, R.id.index_2, "field 'mIndex2'", TextView.class);
    target.mIndex21 = Utils.findRequiredViewAsType(source, R.id.index_21, "field 'mIndex21'", TextView.class);
    target.mIndex21Left = Utils.findRequiredViewAsType(source, R.id.index_21_left, "field 'mIndex21Left'", TextView.class);
    target.mIndex3 = Utils.findRequiredViewAsType(source, R.id.index_3, "field 'mIndex3'", TextView.class);
    target.mIndex31 = Utils.findRequiredViewAsType(source, R.id.index_31, "field 'mIndex31'", TextView.class);
    target.mIndex31Left = Utils.findRequiredViewAsType(source, R.id.index_31_left, "field 'mIndex31Left'", TextView.class);
    // Binding order does not matter here. All twelve fields are set before createView reads them,
    // and there the _Right views become the ratio views.
    target.mIndex11Right = Utils.findRequiredViewAsType(source, R.id.index_11_right, "field 'mIndex11Right'", TextView.class);
    target.mIndex21Right = Utils.findRequiredViewAsType(source, R.id.index_21_right, "field 'mIndex21Right'", TextView.class);
    target.mIndex31Right = Utils.findRequiredViewAsType(source, R.id.index_31_right, "field 'mIndex31Right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the target's fields are cleared; the IndexRow objects built in createView still hold
    // their own references to these views.
    target.mIndex1 = null;
    target.mIndex11 = null;
    target.mIndex11Left = null;
    target.mIndex2 = null;
    target.mIndex21 = null;
    target.mIndex21Left = null;
    target.mIndex3 = null;
    target.mIndex31 = null;
    target.mIndex31Left = null;
    target.mIndex11Right = null;
    target.mIndex21Right = null;
    target.mIndex31Right = null;

    this.target = null;
  }
}
