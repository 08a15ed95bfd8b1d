/*
 * Connects a HomeCurrentLiveC to its inflated layout. The constructor finds each required view in
 * source by id, casts it to the field's type and assigns it, including the scroll view and the
 * card container the strip is built in. It also routes clicks on the empty layout to
 * onViewClicked. unbind clears every field and the listener, and a second call throws.
 */
package cn.galsaren.app.model.main.viewholder.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galsaren.app.R;

public class HomeCurrentLiveC_ViewBinding<T extends HomeCurrentLiveC> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener it set.
   */
  private View emptyView;

  @UiThread
  public HomeCurrentLiveC_ViewBinding(final T target, View source) {
    this.target = target;

    target.mZhiboTodayTime = Utils.findRequiredViewAsType(source, R.id.zhibo_today_time, "field 'mZhiboTodayTime'", TextView.class);
    target.mZhiboHscrollview = Utils.findRequiredViewAsType(source, R.id.zhibo_hscrollview, "field 'mZhiboHscrollview'", HorizontalScrollView.class);
    // The container that addAllViews and replaceChangedViews fill with cards.
    target.mZhiboScheduleContent = Utils.findRequiredViewAsType(source, R.id.zhibo_schedule_content, "field 'mZhiboScheduleContent'", LinearLayout.class);
    View view;
    // The lookup fails with an error naming the field and method when source lacks this id.
    view = Utils.findRequiredView(source, R.id.include__live_empty, "field 'mZhiboScheduleEmpty' and method 'onViewClicked'");
    target.mZhiboScheduleEmpty = Utils.castView(view, R.id.include__live_empty, "field 'mZhiboScheduleEmpty'", LinearLayout.class);
    emptyView = view;
    // DebouncingOnClickListener ignores clicks that follow straight after a handled one, so rapid
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLiveMainContent = Utils.findRequiredViewAsType(source, R.id.live_main_content, "field 'mLiveMainContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call ends by setting target to null, so calling again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mZhiboTodayTime = null;
    target.mZhiboHscrollview = null;
    target.mZhiboScheduleContent = null;
    target.mZhiboScheduleEmpty = null;
    target.mLiveMainContent = null;

    emptyView.setOnClickListener(null);
    emptyView = null;

    this.target = null;
  }
}
