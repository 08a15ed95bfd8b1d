/*
 * A login response with a numeric code, a message and a nested DataBean holding the session token,
 * level, uid and screen name.
 */
package cn.galsaren.app.bean.me.user;

public class LoginBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Unlike the user and order beans, this is not Parcelable, so it cannot be put into a Parcel
     * as it is.
     */
    public static class DataBean {

        private String accessToken;
        private int level;
        private int uid;
        private String screenName;

        public String getAccessToken() {
            return accessToken;
        }

        public int getLevel() {
            return level;
        }

        public int getUid() {
            return uid;
        }

        public String getScreenName() {
            return screenName;
        }
    }
}
