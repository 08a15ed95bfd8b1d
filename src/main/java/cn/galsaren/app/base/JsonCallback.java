/*
 * OkGo callback that reads the response body as a JSON envelope with code, message and data fields
 * and converts data to the requested type with Gson on the worker thread. Non-zero codes become
 * main-thread work posted through OkGo's delivery handler. Ordinary errors post a ToastTask. The
 * login-expiry code posts a LogoutTask, whose logout clears the stored login, shows
 * LoginExpiredTask's toast and opens the login screen.
 */
package cn.galsaren.app.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.receiver.PushManager;
import cn.galsaren.app.util.MedalIcons;
import cn.galsaren.app.util.ToastUtils;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认将返回的数据解析成需要的Bean,可以是 JavaBean        String
 * List<JavaBean> Map<String,JavaBean>,需要其他自定义，可以继承 AbsCallback 自己实现
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * Only one of dataType or dataClass is set, depending on the constructor, and convertSuccess
     * checks dataClass first.
     */
    private Type dataType;

    private Class<T> dataClass;

    /**
     * Set only by the two-argument constructor; while it is null, logout does nothing.
     */
    private Context context;

    public JsonCallback(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    public JsonCallback(Type dataType) {
        this.dataType = dataType;
    }

    public JsonCallback(Type dataType, Context context) {
        this.dataType = dataType;
        this.context = context;
    }

    @Override
    public T convertSuccess(Response response) throws IOException, JSONException {
        T t = null;
        Logger.i("TAG", "子线程");
        // string() consumes the body, so it is read once here; an empty body yields null without
        // an error.
        String result = response.body().string();
        if (TextUtils.isEmpty(result)) return t;
        JSONObject jsonObject = new JSONObject(result);
        // A missing code counts as 0, the success case, and a missing message or data becomes an
        // empty string.
        int code = jsonObject.optInt("code", 0);
        String msg = jsonObject.optString("message", "");
        String data = jsonObject.optString("data", "");
        if (code == 0) {
            // For a String target the result is the message, not data; e.g.
            // {"code":0,"message":"ok"} gives "ok".
            if (dataClass == String.class) t = (T) msg;
            else if (dataClass != null) t = new Gson().fromJson(data, dataClass);
            else if (dataType != null) t = new Gson().fromJson(data, dataType);
        } else if (code == 30000) {
            // 登录失效，回到主线程退出登录
            OkGo.getInstance().getDelivery().post(LogoutTask.create(this));
        } else {
            // The toast is posted to the main thread before the throw; e.g. code 5 with message
            // bad gives the text 错误代码：5，错误信息：bad.
            OkGo.getInstance().getDelivery().post(ToastTask.create(msg));
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
        }
        return t;
    }


    /**
     * Runs on the main thread through LogoutTask. It clears the "login" preferences, resets the
     * push alias and the cached head image, posts the expiry toast and starts LoginActivity with
     * isNeedBack false. Being package-private, it can only be called from this package.
     */
    final void logout() {
        if (context != null) {
            SPUtils sharedPrefs = new SPUtils(context, "login");
            sharedPrefs.putBoolean("isLogin", false);
            sharedPrefs.putString("accessTokenVip", "");
            sharedPrefs.putString("expireDate", "");
            PushManager.getInstance();
            PushManager.setAlias("AA");
            MedalIcons.deleteHeadImage();
            OkGo.getInstance().getDelivery().post(LoginExpiredTask.get());
            Intent intent = new Intent(OkGo.getContext(), LoginActivity.class);
            intent.putExtra("isNeedBack", false);
            context.startActivity(intent);
        }
    }

    /**
     * Called from ToastTask on the main thread, with OkGo's application context, so no Activity is
     * needed.
     */
    static void showToast(String message) {
        ToastUtils.showShortToast(OkGo.getContext(), message);
    }

    // TODO: 用户登录过期的处理
    static void showLoginExpired() {
        // Uses the utility library's toast with the shared OkGo context, and is reached only
        // through LoginExpiredTask.
        com.blankj.utilcode.utils.ToastUtils.showShortToast(OkGo.getContext(), "用户登录失效，请重新登录");
    }
}
