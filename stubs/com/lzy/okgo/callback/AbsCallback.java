// Stand-in for OkGo 2.x com.lzy.okgo.callback.AbsCallback, not the library.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** On the calling thread, before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    /** On the worker thread; a throw makes the request fail. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    /** After onSuccess or onError. */
    public void onAfter(T t, Exception e) {
    }
}
