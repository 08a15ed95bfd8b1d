// Stand-in for MiPush's PushMessageReceiver (not the library): a plain BroadcastReceiver; there is no
// MiPush service, so nothing calls the message callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    /** Such as set-alias. */
    public abstract void onCommandResult(Context context, MiPushCommandMessage message);
}
