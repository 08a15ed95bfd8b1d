/*
 * Fragment that shows a LoadingPage whose success view comes from createContentView, and turns
 * lifecycle and visibility callbacks into onLazyLoad and onInvisible calls. Once a ViewPager-style
 * host has called setUserVisibleHint, visibility follows that hint; otherwise it follows the
 * hidden state. onResume and onPause cover coming back to and leaving the screen. The inner
 * LazyCallback records the page state from each request's outcome and refreshes the page after the
 * request. Pages that need no request are switched straight to the success state when they become
 * visible.
 */
package cn.galsaren.app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galsaren.app.util.Logger;

import com.blankj.utilcode.utils.TimeUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装懒加载：
 * <p>
 * 1，通过内部类创建Callback回调，封装Okgo请求回调流程
 * 2，封装切换保存进入Fragment的状态
 */

public abstract class LazyFragment extends Fragment {

    /**
     * Created on the first onCreateView and reused afterwards, so its state survives view
     * re-creation.
     */
    public LoadingPage loadingPage;
    public FragmentActivity activity;
    /**
     * Holds the last non-null result passed to LazyCallback.onSuccess; a null result leaves the
     * previous value.
     */
    private Object data;
    /**
     * Gates setUserVisibleHint: hints that arrive before onResume are only logged, and onResume
     * evaluates them instead.
     */
    private boolean resumed = false;
    private boolean lazyInitDone = false;
    /**
     * Becomes true once any hint arrives; it decides which signal onResume trusts and whether
     * onPause clears resumed.
     */
    private boolean userVisibleHintSet = false;
    private boolean loadOnVisible = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState 保存的状态
     * @return 布局视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("MyLazyFragment", "onCreateView");

        if (loadingPage == null) {
            loadingPage = new LoadingPage(getActivity()) {
                @Override
                protected void onReload() {
                    LazyFragment.this.onReload();
                }

                @Override
                protected View createSuccessView() {
                    return LazyFragment.this.createContentView();
                }
            };
        }
        activity = getActivity();
        resetConfiguration();
        return loadingPage;
    }

    private void resetConfiguration() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }


    /**
     * 页面可见时是否需要请求数据，返回false时直接显示请求网络成功的页面
     *
     * @return 是否需要请求数据，默认需要请求
     */
    protected boolean needsRequest() {
        return true;
    }

    /**
     * Millisecond timestamps used to drop repeated visible or hidden events that come within 50 ms
     * of each other, e.g. onResume and setUserVisibleHint firing together.
     */
    private long currentVisibleTime;
    private long lastVisibleTime;
    private long currentHiddenTime;
    private long lastHiddenTime;
    /**
     * Success and error only set loadingPage.state; onAfter then calls updateState, so the page
     * switches once per request, after the outcome is known.
     */
    public abstract class LazyCallback<T> extends AbsCallback<T> {

        private Type dataType;

        private Class<T> dataClass;

        public LazyCallback(Class<T> dataClass) {
            this.dataClass = dataClass;
        }

        protected abstract void onSuccess(T t);

        protected void onError() {

        }

        protected void onFinish() {

        }

        @Override
        public void onSuccess(T t, Call call, Response response) {
            loadingPage.state = LoadingPage.LoadingState.STATE_SUCCESS;
            if (t != null) data = t;

            onSuccess(t);
        }

        @Override
        public T convertSuccess(Response response) throws IOException, JSONException {
            T t = null;
            String result = response.body().string();
            if (TextUtils.isEmpty(result)) return t;
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code", 0);
            String msg = jsonObject.optString("message", "");
            String data = jsonObject.optString("data", "");
            // Any non-zero code fails the conversion, with code and message in the exception text;
            // unlike JsonCallback, no toast or logout happens here.
            if (code != 0) {
                throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
            } else {
                // 数据类型为String时返回message
                t = (T) msg;
                // msg is the default result; Gson parsing of the data field replaces it when a
                // dataType is present or the target class is not String.
                if (dataType != null) {
                    t = new Gson().fromJson(data, dataType);
                } else if (dataClass != String.class) {
                    t = new Gson().fromJson(data, dataClass);
                }
            }
            return t;
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            loadingPage.state = LoadingPage.LoadingState.STATE_ERROR;

            onError();
        }

        @Override
        public void onAfter(T data, Exception e) {
            super.onAfter(data, e);
            loadingPage.updateState();

            onFinish();
        }
    }

    /***
     * Fragment显示和隐藏的回调方法
     * */
    @Override
    public void onHiddenChanged(boolean hidden) {
        com.orhanobut.logger.Logger.t("MyLazyFragment").d("onHiddenChanged : hidden = " + hidden);
        super.onHiddenChanged(hidden);
        // Hide and show transactions map straight onto the page callbacks, subject to the 50 ms
        // debounce.
        if (hidden)
            onPageHidden("onHiddenChanged()");
        else
            onPageVisible("onHiddenChanged()");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        com.orhanobut.logger.Logger.t("MyLazyFragment").d("setUserVisibleHint : isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleHintSet = true;
        // Before the first onResume the hint is only recorded; onResume later reads it through
        // getUserVisibleHint.
        if (resumed)
        {
            if (isVisibleToUser)
                onPageVisible("setUserVisibleHint()");
            else
                onPageHidden("setUserVisibleHint()");
        } else
            com.orhanobut.logger.Logger.t("MyLazyFragment").d("onResume还没走");
    }

    @Override
    public void onResume() {
        com.orhanobut.logger.Logger.t("MyLazyFragment").d("onResume");
        super.onResume();
        // Set on the first resume after creation; onDestroy clears it again.
        if (!lazyInitDone)
            markInitialized();

        resumed = true;
        // Once a hint has been received, that hint decides visibility; otherwise the fragment
        // counts as visible unless it is hidden.
        if (userVisibleHintSet) {
            if (getUserVisibleHint())
                onPageVisible("onResume:getUserVisibleHint()");
        } else {
            if (!isHidden())
                onPageVisible("onResume:!isHidden()");
        }
    }

    @Override
    public void onPause() {
        com.orhanobut.logger.Logger.t("MyLazyFragment").d("onPause");
        super.onPause();
        // resumed is cleared only in hint mode, so later hints wait for the next onResume; onPause
        // reports hidden in both modes.
        if (userVisibleHintSet)
            resumed = false;
        onPageHidden("onPause");
    }

    @Override
    public void onDestroy() {
        com.orhanobut.logger.Logger.t("MyLazyFragment").d("onDestroy");
        super.onDestroy();
        lazyInitDone = false;
    }

    private void onPageVisible(String from) {
        // activity is assigned in onCreateView, so visibility events before the first view
        // creation are dropped, not delayed.
        if (activity == null) {
            Logger.logError("debug", "Activity尚未创建,暂时不调用 pageVisibleToUser()");
        } else {
            currentVisibleTime = TimeUtils.getNowTimeMills();
            // Events 50 ms or less after the last accepted one are ignored; e.g. visible at t=1000
            // and again at t=1030 runs onLazyLoad once, while the first event always passes
            // because lastVisibleTime starts at 0.
            if (currentVisibleTime - lastVisibleTime > 50) {
                lastVisibleTime = currentVisibleTime;
                onLazyLoad();
                // onLazyLoad runs in every case; when needsRequest returns false, the page is
                // forced to the success state so the content shows without a request.
                if (!needsRequest() && loadingPage != null) {
                    Logger.logError("debug", "默认显示请求网络成功的页面：" + from);
                    loadingPage.state = LoadingPage.LoadingState.STATE_SUCCESS;
                    loadingPage.updateState();
                }
            }
        }
    }

    //页面可见时回调
    protected void onLazyLoad() {

    }

    /**
     * Same 50 ms debounce as onPageVisible, but with its own timestamps and no activity check.
     */
    private void onPageHidden(String from) {
        currentHiddenTime = TimeUtils.getNowTimeMills();
        if (currentHiddenTime - lastHiddenTime > 50) {
            lastHiddenTime = currentHiddenTime;
            onInvisible();
        }
    }

    protected void onInvisible() {

    }

    protected void markInitialized() {
        lazyInitDone = true;
    }

    protected abstract void onReload();

    /**
     * Called through LoadingPage.createSuccessView to build the content shown in the success
     * state.
     */
    protected abstract View createContentView();

}
