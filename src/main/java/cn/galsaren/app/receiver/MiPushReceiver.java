/*
 * Receives Xiaomi push callbacks and only logs command outcomes; the pass-through and arrival
 * callbacks have empty bodies.
 */
package cn.galsaren.app.receiver;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        message.getContent();
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // For "register", a result code of 0 is logged as success and any other value as failure.
        // Other commands log their reason.
        if ("register".equals(message.getCommand())) {
            if (message.getResultCode() == 0) {
                //注册成功
                Logger.d("小米推送接入成功");
            } else {
                //注册失败
                Logger.d("小米推送接入失败");
            }
        } else {
            Logger.d(message.getReason());
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Only the set-alias command is logged, with result code 0 reported as success; results of
        // any other command produce no output.
        if ("set-alias".equals(message.getCommand())) {
            if (message.getResultCode() == 0) {
                Logger.t("MiPushReceiver").d("小米推送别名alias设置成功！！！");
            } else {
                Logger.t("MiPushReceiver").d("小米推送别名alias设置失败！！！");
            }
        }
    }
}
