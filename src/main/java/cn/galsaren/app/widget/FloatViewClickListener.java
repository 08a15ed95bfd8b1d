/*
 * Adapts a click into a call to FloatView.onFloatViewClicked with the clicked view; instances are
 * made through create, since the constructor is private.
 */
package cn.galsaren.app.widget;

import android.view.View;

final class FloatViewClickListener implements View.OnClickListener {
    private final FloatView view;

    private FloatViewClickListener(FloatView view) {
        this.view = view;
    }

    public static View.OnClickListener create(FloatView floatView) {
        return new FloatViewClickListener(floatView);
    }

    @Override
    public void onClick(View v) {
        this.view.onFloatViewClicked(v);
    }
}
