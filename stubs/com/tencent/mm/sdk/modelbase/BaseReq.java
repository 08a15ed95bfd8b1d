// Stand-in for the WeChat SDK's BaseReq (not the library): a request WeChat sends to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
