package cn.galsaren.app.receiver;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Xiaomi push receiver; only command results are acted on, and only by logging.
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void a(Context context, MiPushMessage message) {
    }

    @Override
    public void b(Context context, MiPushMessage message) {
        message.c();
    }

    @Override
    public void c(Context context, MiPushMessage message) {

    }

    @Override
    public void a(Context context, MiPushCommandMessage message) {
        // For "register", c() equal to 0 is logged as success and any other value as failure.
        // Other commands log d().
        if ("register".equals(message.a())) {
            if (message.c() == 0) {
                //注册成功
                Logger.d("小米推送接入成功");
            } else {
                //注册失败
                Logger.d("小米推送接入失败");
            }
        } else {
            Logger.d(message.d());
        }
    }

    @Override
    public void b(Context context, MiPushCommandMessage message) {
        // Only "set-alias" results are logged; other commands are ignored here.
        if ("set-alias".equals(message.a())) {
            if (message.c() == 0) {
                Logger.t("MiPushReceiver").d("小米推送别名alias设置成功！！！");
            } else {
                Logger.t("MiPushReceiver").d("小米推送别名alias设置失败！！！");
            }
        }
    }
}
