/*
 * Each button's listener captures one PlatformType. share copies the dialog's current fields into
 * new ShareParams, passes them to ShareManager and dismisses. The fields are read only at tap
 * time, so setters called after construction still apply.
 */
package cn.galsaren.app.widget.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.galsaren.app.R;
import cn.sharesdk.framework.Platform;

/**
 * The four platforms in a dialog; a tap shares what is set on the dialog to that platform and
 * closes it. The dialog shows as soon as it is made, and what it shares is set on it afterwards.
 */
public class ShareDialog extends Dialog {
    /** The buttons of share_app, in the order of ShareManager.PlatformType. */
    private static final int[] PLATFORM_BUTTONS = {
            R.id.tv_share_weibo, R.id.tv_share_qq, R.id.tv_share_wechat, R.id.tv_share_moment};
    /**
     * Unset fields stay null and are passed on as null.
     */
    private String weiboText, imageUrl, text, shareTitle, titleUrl, url;
    private int shareType;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_app);
        for (int i = 0; i < PLATFORM_BUTTONS.length; i++) {
            // Button i maps to the i-th enum constant, so the array order and the enum order must
            // match.
            final ShareManager.PlatformType type = ShareManager.PlatformType.values()[i];
            findViewById(PLATFORM_BUTTONS[i]).setOnClickListener(v -> share(type));
        }
        // Shown before any setter runs; callers fill the fields right after construction.
        show();
    }

    private void share(ShareManager.PlatformType type) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(shareType);
        params.setTitle(shareTitle);
        params.setTitleUrl(titleUrl);
        // Weibo takes the link inside its text.
        params.setText(type == ShareManager.PlatformType.SinaWeibo ? weiboText : text);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        ShareManager.share(getContext(), type, params);
        // Closes once the share is handed off; its outcome is not awaited here.
        dismiss();
    }

    public void setWeiboText(String weiboText) {
        this.weiboText = weiboText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
