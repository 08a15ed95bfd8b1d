// Stand-in for JPush's JPushInterface (not the library): no push service; init makes a local
// registration id, and the alias is kept locally and reported to the callback as set.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String registrationId = "";
    private static String alias;
    private static boolean debug;

    public static synchronized void init(Context context) {
        // Here the id is made at once as 18 random hex characters; JPush's init registers with its
        // server, and the id stays empty until that answers.
        if (registrationId.isEmpty()) registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
    }

    public static void setDebugMode(boolean enabled) { debug = enabled; }

    /** "" until init has run. */
    public static synchronized String getRegistrationID(Context context) { return registrationId; }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) callback.gotResult(0, newAlias, null);
    }
}
