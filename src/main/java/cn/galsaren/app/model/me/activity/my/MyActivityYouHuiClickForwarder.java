/*
 * Click listener that passes every click, with the clicked view, to MyActivity.onYouHuiClick;
 * instances are made only through create, since the constructor is private.
 */
package cn.galsaren.app.model.me.activity.my;

import android.view.View;

final class MyActivityYouHuiClickForwarder implements View.OnClickListener{
	private final MyActivity activity;

	private MyActivityYouHuiClickForwarder(MyActivity activity){
		this.activity = activity;
	}

	public static View.OnClickListener create(MyActivity activity){
		return new MyActivityYouHuiClickForwarder(activity);
	}

	@Override
	public void onClick(View v){
		activity.onYouHuiClick(v);
	}
}
