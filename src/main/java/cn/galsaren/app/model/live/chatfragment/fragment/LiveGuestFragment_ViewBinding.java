/*
 * Fills LiveGuestFragment's four @BindView fields from the inflated view and sets them back to
 * null on unbind. Each binding instance serves exactly one target.
 */
package cn.galsaren.app.model.live.chatfragment.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galsaren.app.R;
import cn.galsaren.app.widget.CircleImageView;

public class LiveGuestFragment_ViewBinding<T extends LiveGuestFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LiveGuestFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.mGuestImage = Utils.findRequiredViewAsType(source, R.id.guest_image, "field 'mGuestImage'", CircleImageView.class);
    target.mGuestName = Utils.findRequiredViewAsType(source, R.id.guest_name, "field 'mGuestName'", TextView.class);
    target.mGuestLicense = Utils.findRequiredViewAsType(source, R.id.guest_license, "field 'mGuestLicense'", TextView.class);
    target.mGuestStatus = Utils.findRequiredViewAsType(source, R.id.guest_status, "field 'mGuestStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGuestImage = null;
    target.mGuestName = null;
    target.mGuestLicense = null;
    target.mGuestStatus = null;

    this.target = null;
  }
}
