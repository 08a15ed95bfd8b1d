// Stand-in for Baidu Mobile Stats' StatService (not the library): accepts the calls and drops the events.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    /**
     * Empty here: events are dropped; Baidu's StatService records and uploads them.
     */
    public static void onEvent(Context context, String eventId, String label, int acc) { }

    public static void onPageStart(Context context, String pageName) { }

    public static void onPageEnd(Context context, String pageName) { }

    public static void start(Context context) { }

    public static void setDebugOn(boolean debug) { }

    /** The channel the app reports under. */
    public static void setAppChannel(Context context, String channel, boolean withManifest) { }
}
