/*
 * Click listener forwarding each click and its view to MyActivity.onShareWeiboClick; only the
 * static create can build one, as the constructor is private.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityShareWeiboClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityShareWeiboClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityShareWeiboClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onShareWeiboClick(v);
	}
}
