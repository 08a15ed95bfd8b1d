/*
 * Connects NotBuyNrzgActivity's annotated fields and its click handler to the views in the layout.
 * The constructor looks up each required view by id, assigns it to the activity's field and routes
 * three clickable views to target.onClick through debouncing listeners. It keeps those three views
 * so that unbind can detach their listeners and then clear every field.
 */
package cn.galsaren.app.model.product.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galsaren.app.R;

import com.github.ybq.android.spinkit.SpinKitView;

public class NotBuyNrzgActivity_ViewBinding<T extends NotBuyNrzgActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View viewContactQq;

  private View viewGotoBuy;

  private View viewBack;

  @UiThread
  public NotBuyNrzgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the source view, so a missing view fails
    // at bind time rather than later.
    target.mNiuRenNotBuyWv = Utils.findRequiredViewAsType(source, R.id.niu_ren_not_buy_wv, "", WebView.class);
    target.mNiurenNsv = Utils.findRequiredViewAsType(source, R.id.niuren_nsv, "field 'mNiurenNsv'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.niu_ren_contact_qq, "field 'mNiuRenContactQq' and method 'onClick'");
    target.mNiuRenContactQq = Utils.castView(view, R.id.niu_ren_contact_qq, "", RelativeLayout.class);
    viewContactQq = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, then
    // forwards the click to the activity's switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goto_buy, "field 'mBtnGotoBuy' and method 'onClick'");
    target.mBtnGotoBuy = Utils.castView(view, R.id.btn_goto_buy, "field 'mBtnGotoBuy'", RelativeLayout.class);
    viewGotoBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLlNiuRenBottom = Utils.findRequiredViewAsType(source, R.id.ll_niu_ren_bottom, "", LinearLayout.class);
    target.mNiuRenTopImg = Utils.findRequiredViewAsType(source, R.id.niu_ren_top_img, "field 'mNiuRenTopImg'", ImageView.class);
    target.mFakeTitle = Utils.findRequiredView(source, R.id.fake_title, "field 'mFakeTitle'");
    target.mSpinKit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'mSpinKit'", SpinKitView.class);
    // The back button is only wired for clicks; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNiuRenNotBuyWv = null;
    target.mNiurenNsv = null;
    target.mNiuRenContactQq = null;
    target.mBtnGotoBuy = null;
    target.mLlNiuRenBottom = null;
    target.mNiuRenTopImg = null;
    target.mFakeTitle = null;
    target.mSpinKit = null;

    // Listeners are removed so the views no longer hold the click handlers, which reference the
    // activity.
    viewContactQq.setOnClickListener(null);
    viewContactQq = null;
    viewGotoBuy.setOnClickListener(null);
    viewGotoBuy = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
