/*
 * Click listener that forwards each click and its view to MyActivity.onDialogLoginClick; the
 * private constructor leaves create as the only way to build one.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityDialogLoginClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityDialogLoginClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityDialogLoginClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onDialogLoginClick(v);
	}
}
