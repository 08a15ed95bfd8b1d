/*
 * Click listener passing each click and the clicked view to MyActivity.onShareQqClick; the private
 * constructor leaves create as the only factory.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityShareQqClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityShareQqClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityShareQqClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onShareQqClick(v);
	}
}
