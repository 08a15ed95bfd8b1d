/*
 * Holds a user profile under a data wrapper, with the inner DataBean made Parcelable so the
 * profile can be passed between screens. writeToParcel flattens seven strings and one int in a
 * fixed order, and the protected constructor reads them back in that order. CREATOR connects the
 * two for the platform.
 */
package cn.galsaren.app.bean.me.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Only this inner class is Parcelable, not UserBean itself, so only getData() can be written
     * into a Parcel.
     */
    public static class DataBean implements Parcelable {

        private String loginUser;
        private String screenName;
        private String name;
        private String gender;
        private int level;
        private String profileImgMobile;
        private String wechat;
        private String qq;

        public String getLoginUser() {
            return loginUser;
        }

        public String getScreenName() {
            return screenName;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public int getLevel() {
            return level;
        }

        public String getProfileImgMobile() {
            return profileImgMobile;
        }

        public String getWechat() {
            return wechat;
        }

        public String getQq() {
            return qq;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.loginUser);
            dest.writeString(this.screenName);
            dest.writeString(this.name);
            dest.writeString(this.gender);
            dest.writeInt(this.level);
            dest.writeString(this.profileImgMobile);
            dest.writeString(this.wechat);
            dest.writeString(this.qq);
        }

        public DataBean() {
        }

        /**
         * Mirrors writeToParcel line for line. Any field that is added must go in at the same
         * position in both places.
         */
        protected DataBean(Parcel in) {
            this.loginUser = in.readString();
            this.screenName = in.readString();
            this.name = in.readString();
            this.gender = in.readString();
            this.level = in.readInt();
            this.profileImgMobile = in.readString();
            this.wechat = in.readString();
            this.qq = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
