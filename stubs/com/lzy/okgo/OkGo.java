// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo), not the library: keeps the client settings and hands requests on to okhttp3.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;
    private static Application context;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private int retryCount;

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Runs its Runnables on the main thread. */
    public Handler getDelivery() {
        return delivery;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = builder.build();
        return client;
    }

    public OkGo setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return rebuild();
    }

    public OkGo setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return rebuild();
    }

    public OkGo setWriteTimeOut(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return rebuild();
    }

    public OkGo setCookieStore(CookieJar cookieStore) {
        builder.cookieJar(cookieStore);
        return rebuild();
    }

    /** Only no-cache is known, so the mode is kept and nothing is cached. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** How often a request that failed to reach the server is sent again. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Cancels the queued and running calls tagged with tag; their callbacks are not delivered. */
    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(getOkHttpClient().dispatcher().queuedCalls());
        calls.addAll(getOkHttpClient().dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }

    private synchronized OkGo rebuild() {
        client = null;
        return this;
    }
}
