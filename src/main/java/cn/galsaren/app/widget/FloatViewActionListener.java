/*
 * Adapts a click on a view into a call to FloatView.onCloseClicked with the clicked view;
 * instances come only from create.
 */
package cn.galsaren.app.widget;

import android.view.View;

final class FloatViewActionListener implements View.OnClickListener {
    private final FloatView view;

    private FloatViewActionListener(FloatView view) {
        this.view = view;
    }

    public static View.OnClickListener create(FloatView floatView) {
        return new FloatViewActionListener(floatView);
    }

    @Override
    public void onClick(View v) {
        this.view.onCloseClicked(v);
    }
}
