// Stand-in for ShareSDK's Platform (not the library): there is no share service, so nothing is sent.
package cn.sharesdk.framework;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public static class ShareParams {
        public String title, titleUrl, text, imageUrl, url;
        public int shareType;

        public void setTitle(String title) { this.title = title; }

        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

        public void setText(String text) { this.text = text; }

        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

        public void setUrl(String url) { this.url = url; }

        public void setShareType(int shareType) { this.shareType = shareType; }
    }

    /**
     * Empty here; ShareSDK's share sends the content through the platform.
     */
    public void share(ShareParams params) { }
}
