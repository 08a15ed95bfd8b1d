/*
 * Click listener that hands every click, with its view, to MyActivity.onDialogContactClick;
 * instances come only from create, because the constructor is private.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityDialogContactClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityDialogContactClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityDialogContactClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onDialogContactClick(v);
	}
}
