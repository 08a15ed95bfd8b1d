/*
 * Logs whether the device is connected each time a broadcast arrives. It records the intent's
 * action and a flag computed from the active network, and it keeps nothing afterwards.
 */
package cn.galsaren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络变化广播（MainActivity 注册 CONNECTIVITY_CHANGE）：记下当前是否联网。
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network both give null, which counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        Log.i("MyReceiver", intent.getAction() + " connected:" + connected);
    }
}
