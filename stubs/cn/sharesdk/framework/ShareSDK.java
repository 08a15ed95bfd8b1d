// Stand-in for ShareSDK's ShareSDK (not the library): init is accepted; nothing is shared.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context, String appKey) { }

    public static Platform getPlatform(Context context, String name) {
        return new Platform();
    }
}
