/*
 * Holds a page's title, text and address; show builds a ShareDialog and fills it in as a web-page
 * share.
 */
package cn.galsaren.app.widget.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Opens a ShareDialog for a web page, given its title, text and address.
 */
public class ShareDialogLauncher {
    private final Context context;
    private final String title, text, url;

    private ShareDialogLauncher(Context context, String title, String text, String url) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.url = url;
    }

    public static ShareDialogLauncher init(Context context, String title, String text, String url) {
        return new ShareDialogLauncher(context, title, text, url);
    }

    public void show() {
        // The dialog is visible from here on; the setters below run before the user can tap.
        ShareDialog dialog = new ShareDialog(context);
        dialog.setShareType(Platform.SHARE_WEBPAGE);
        dialog.setShareTitle(title);
        dialog.setText(text);
        // Weibo gets the text and the address joined with no separator.
        dialog.setWeiboText(text + url);
        dialog.setTitleUrl(url);
        dialog.setUrl(url);
    }
}
