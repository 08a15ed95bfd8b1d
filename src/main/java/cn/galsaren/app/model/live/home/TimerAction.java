/*
 * RxJava Action1 that casts each emitted value to Long and hands it to
 * LiveHomeFragment.onSchedulesTick, so its source must emit Long values.
 */
package cn.galsaren.app.model.live.home;

import rx.functions.Action1;

final class TimerAction implements Action1 {
    private final LiveHomeFragment fragment;

    private TimerAction(LiveHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(LiveHomeFragment fragment) {
        return new TimerAction(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.onSchedulesTick((Long) o);
    }
}
