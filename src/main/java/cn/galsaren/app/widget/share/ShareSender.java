/*
 * Builds fixed web-page share parameters from the app name and the configured web address and
 * sends them through ShareManager to the chosen platform.
 */
package cn.galsaren.app.widget.share;

import android.content.Context;

import cn.galsaren.app.R;
import cn.galsaren.app.config.ApiUrls;
import cn.sharesdk.framework.Platform;

/**
 * Shares the app itself: its name and the address of its web site.
 */
public class ShareSender {
    private final Context context;

    private ShareSender(Context context) {
        this.context = context;
    }

    public static ShareSender create(Context context) {
        return new ShareSender(context);
    }

    public void share(ShareManager.PlatformType type) {
        // The app name serves as both title and text; unlike ShareDialog, Weibo gets the same
        // text.
        String name = context.getString(R.string.app_name);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(name);
        params.setText(name);
        params.setTitleUrl(ApiUrls.webBaseUrl);
        params.setUrl(ApiUrls.webBaseUrl);
        ShareManager.share(context, type, params);
    }
}
