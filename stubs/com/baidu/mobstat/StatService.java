// Stand-in for Baidu Mobile Stats' StatService (not the library): accepts the calls and drops the events.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onEvent(Context context, String eventId, String label, int acc) { }

    public static void onPageStart(Context context, String pageName) { }

    public static void onPageEnd(Context context, String pageName) { }

    /** Starts the service. */
    public static void a(Context context) { }

    /** Debug logging on or off. */
    public static void a(boolean debug) { }

    /** The channel the app reports under. */
    public static void a(Context context, String channel, boolean withManifest) { }
}
