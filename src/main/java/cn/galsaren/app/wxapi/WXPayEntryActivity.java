/*
 * Receives WeChat's callback intents, lets the WeChat API turn them into a call to onResp, posts
 * the outcome as a string on EventBus and closes.
 */
package cn.galsaren.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galsaren.app.model.me.data.ValueHolder;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay-result entry: hands the result on to ProductPayActivity as a ValueHolder event.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "").handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for an instance that is reused.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, "").handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 maps to success, -2 (the user cancelled) to the cancel string, and any other
        // code to fail.
        EventBus.getDefault().post(new ValueHolder(resp.errCode == 0 ? "success" : resp.errCode == -2 ? "cancle" : "fail"));
        // Closes at once; the activity sets no content of its own.
        finish();
    }
}
