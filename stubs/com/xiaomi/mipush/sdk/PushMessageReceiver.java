// Stand-in for MiPush's PushMessageReceiver (not the library): a plain BroadcastReceiver; there is no
// MiPush service, so nothing calls the message callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { }

    /** Pass-through message received. */
    public abstract void a(Context context, MiPushMessage message);

    /** Notification clicked. */
    public abstract void b(Context context, MiPushMessage message);

    /** Notification arrived. */
    public abstract void c(Context context, MiPushMessage message);

    /** Registration result. */
    public abstract void a(Context context, MiPushCommandMessage message);

    /** Command result (such as set-alias). */
    public abstract void b(Context context, MiPushCommandMessage message);
}
