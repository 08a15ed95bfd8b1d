// Stand-in for OkGo 2.x com.lzy.okgo.request.BaseRequest, not the library: builds an okhttp3 call and runs the callback in OkGo's order.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private long readTimeOut;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** A null value is not sent. */
    public R headers(String key, String value) {
        if (value != null) headers.set(key, value);
        return (R) this;
    }

    /** A value replaces an earlier one under the same key; a null value is not sent. */
    public R params(String key, String value, boolean... isReplace) {
        // isReplace is ignored here, so a later value always replaces the earlier one under the
        // key; in OkGo, isReplace false keeps both values.
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R readTimeOut(long millis) {
        readTimeOut = millis;
        return (R) this;
    }

    protected abstract Request.Builder newRequest();

    private Call newCall() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (readTimeOut > 0) client = client.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        return client.newCall(newRequest().headers(headers.build()).tag(tag).build());
    }

    /** Sends the request on this thread. */
    public Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * onBefore here, convertSuccess on the worker thread, then onSuccess or onError and onAfter on
     * the main thread. A cancelled call delivers nothing.
     */
    public <T> void execute(AbsCallback<T> callback) {
        callback.onBefore(this);
        enqueue(newCall(), callback, OkGo.getInstance().getRetryCount());
    }

    private static <T> void enqueue(Call call, final AbsCallback<T> callback, final int retries) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0 && !call.isCanceled()) enqueue(call.clone(), callback, retries - 1);
                else deliver(call, null, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    deliver(call, response, callback.convertSuccess(response), null, callback);
                } catch (Exception e) {
                    deliver(call, response, null, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final Call call, final Response response, final T data, final Exception e,
                                    final AbsCallback<T> callback) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                if (e == null) callback.onSuccess(data, call, response);
                else callback.onError(call, response, e);
                callback.onAfter(data, e);
            }
        });
    }
}
