// Stand-in for the WeChat SDK's WXAPIFactory (not the library): there is no WeChat app, so no request
// is sent (sendReq answers false) and no payment is made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) { return false; }

            @Override
            public boolean sendReq(PayReq req) { return false; }
        };
    }
}
