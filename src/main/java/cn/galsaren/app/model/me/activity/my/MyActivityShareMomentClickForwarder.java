/*
 * Click listener that forwards every click, with its view, to MyActivity.onShareMomentClick;
 * instances are obtained only through create, since the constructor is private.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityShareMomentClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityShareMomentClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityShareMomentClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onShareMomentClick(v);
	}
}
