/*
 * Click listener that hands every click, with its view, to MyActivity.onShareWechatClick;
 * instances come only from create, because the constructor is private.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityShareWechatClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityShareWechatClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityShareWechatClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onShareWechatClick(v);
	}
}
