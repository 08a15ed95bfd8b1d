/*
 * Click listener forwarding every click and its view to MyActivity.onOrderClick; the private
 * constructor means instances come only from create.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityOrderClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityOrderClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityOrderClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onOrderClick(v);
	}
}
