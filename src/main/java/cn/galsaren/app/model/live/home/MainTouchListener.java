/*
 * Adapts MainActivity.TouchListener to the fragment: each dispatched touch event goes to
 * LiveHomeFragment.handleTouchMove, and that method's boolean result is returned to MainActivity
 * unchanged; build instances with create.
 */
package cn.galsaren.app.model.live.home;

import android.view.MotionEvent;

import cn.galsaren.app.model.main.activity.MainActivity;

final class MainTouchListener implements MainActivity.TouchListener {
  private final LiveHomeFragment fragment;

  private MainTouchListener(LiveHomeFragment fragment) {
    this.fragment = fragment;
  }

  public static MainActivity.TouchListener create(LiveHomeFragment fragment) {
    return new MainTouchListener(fragment);
  }

  @Override
  public boolean onDispatchTouch(MotionEvent event) {
    return fragment.handleTouchMove(event);
  }
}
