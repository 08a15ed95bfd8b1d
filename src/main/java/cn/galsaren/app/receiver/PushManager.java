/*
 * Wraps JPush setup and alias registration in static methods: init starts JPush with debug mode
 * off, and setAlias binds an alias using the application context. A lazily built singleton is also
 * exposed through a holder class.
 */
package cn.galsaren.app.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.galsaren.app.base.MyApplication;

import com.orhanobut.logger.Logger;

import java.util.Set;

/**
 * 推送管理类
 * 单例模式
 */
public class PushManager {

    private static class InstanceHolder {
        /**
         * The holder class is loaded, and the instance built, only on the first getInstance call.
         */
        private static final PushManager INSTANCE = new PushManager();
    }

    private PushManager() {
    }

    /**
     * 获取单例模式做好的推送管理类对象
     */
    public static PushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化推送库
     */
    public static void init(Context context) {
        initJPush(context);
    }

    private static void initJPush(final Context context) {
        JPushInterface.init(context);
        JPushInterface.setDebugMode(false);
        // Logged right after the init call returns, not from a JPush callback.
        Logger.t("PushManager").d("极光推送注册成功");
    }

    /**
     * 设置推送系统的alias，别名。之后可以根据别名推送到指定手机上
     *
     * @param alias 别名
     */
    public static void setAlias(final String alias) {
        JPushInterface.setAlias(MyApplication.getAppContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Logger.d("极光设置别名成功了！！JPUSH返回" + code + "返回信息" + alias);
            }
        });
    }

}
