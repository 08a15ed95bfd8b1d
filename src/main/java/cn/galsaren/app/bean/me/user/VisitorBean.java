/*
 * A response for an anonymous session: a nested DataBean with only an access token and a screen
 * name, both read-only.
 */
package cn.galsaren.app.bean.me.user;

public class VisitorBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String accessToken;
        private String screenName;

        public String getAccessToken() {
            return accessToken;
        }

        public String getScreenName() {
            return screenName;
        }
    }
}
