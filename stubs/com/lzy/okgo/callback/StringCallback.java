// Stand-in for OkGo 2.x com.lzy.okgo.callback.StringCallback, not the library.
package com.lzy.okgo.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws IOException {
        return response.body().string();
    }
}
