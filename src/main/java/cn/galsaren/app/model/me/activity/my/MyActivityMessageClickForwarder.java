/*
 * Click listener that passes each click, with the clicked view, on to MyActivity.onMessageClick;
 * instances are made only through the static create.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityMessageClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityMessageClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityMessageClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onMessageClick(v);
	}
}
