/*
 * Maps the app's platform enum to a ShareSDK platform and starts the share.
 */
package cn.galsaren.app.widget.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares through ShareSDK to one of the four platforms the app offers.
 */
public class ShareManager {

    /** The platforms, each named as ShareSDK names it. */
    public enum PlatformType {
        SinaWeibo, QQ, Wechat, WechatMoments
    }

    static void share(Context context, PlatformType type, Platform.ShareParams params) {
        // The constant's name is the lookup key, so renaming a constant changes which platform is
        // used.
        ShareSDK.getPlatform(context, type.name()).share(params);
    }
}
