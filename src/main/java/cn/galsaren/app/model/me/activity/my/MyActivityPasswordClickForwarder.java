/*
 * Click listener that hands each click and its view to MyActivity.onPasswordClick; only the static
 * create can build one, as the constructor is private.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityPasswordClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityPasswordClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityPasswordClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onPasswordClick(v);
	}
}
