/*
 * Clears the stored login state and sends the user to LoginActivity. handleTokenExpired parses a
 * response and acts only for one return code. It also resets the push alias through both
 * JPushInterface and PushManager and shows a toast. logout does the same reset without any
 * condition, but it only touches the JPushInterface alias and shows no toast.
 */
package cn.galsaren.app.util;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.galsaren.app.bean.live.ResponseBean;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.receiver.PushManager;
import cn.galsaren.app.third.json.JsonParser;
import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;

/**
 * 用户会话管理工具类
 * 
 * 集中处理 Token 过期等登出逻辑
 */
public class SessionUtils {

    /**
     * 处理 Token 过期（session expired）
     * 清除登录状态并跳转到登录页
     *
     * @param context 上下文
     * @param responseString 接口返回的 JSON 字符串
     */
    public static void handleTokenExpired(Context context, String responseString) {
        // 返回码 30000 表示登录失效
        ResponseBean responseBean = JsonParser.fromJson(responseString, ResponseBean.class);
        // The response string must parse into a ResponseBean. Any other code leaves all state
        // untouched.
        if (responseBean.getCode() == 30000) {
            SPUtils loginStore = new SPUtils(context, "login");
            // isLogin set to false and empty accessTokenVip and expireDate strings mark the
            // logged-out state, and both methods write these same three keys.
            loginStore.putBoolean("isLogin", false);
            loginStore.putString("accessTokenVip", "");
            loginStore.putString("expireDate", "");
            JPushInterface.setAlias(context, "AA", null);
            // getInstance runs before the static setAlias call, and its return value is not kept.
            PushManager.getInstance();
            PushManager.setAlias("AA");

            ToastUtils.showLongToast(context, "用户登录失效，请重新登录");
            Intent intent = new Intent(context, LoginActivity.class);
            // Both methods pass isNeedBack as false to LoginActivity.
            intent.putExtra("isNeedBack", false);
            context.startActivity(intent);
        }
    }

    /**
     * 执行登出操作
     * 清除登录状态并跳转到登录页
     *
     * @param context 上下文
     * @param responseString 未使用
     */
    public static void logout(Context context, String responseString) {
        SPUtils loginStore = new SPUtils(context, "login");
        loginStore.putBoolean("isLogin", false);
        loginStore.putString("accessTokenVip", "");
        loginStore.putString("expireDate", "");
        JPushInterface.setAlias(context, "AA", null);

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isNeedBack", false);
        context.startActivity(intent);
    }

}
