/*
 * A read-only profile of one guest, giving name, profile image, license number, summary, target
 * and phone, all as strings.
 */
package cn.galsaren.app.bean.product;

public class AnalyGustBean {

    /**
     * The outer class holds no field of this type, so DataBean is used directly and the outer
     * class only groups it.
     */
    public static class DataBean {

        private String guestName;
        private String profileImg;
        private String licenseNo;
        private String guestSummary;
        private String target;
        private String telphone;

        public String getGuestName() {
            return guestName;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public String getLicenseNo() {
            return licenseNo;
        }

        public String getGuestSummary() {
            return guestSummary;
        }

        public String getTarget() {
            return target;
        }

        public String getTelphone() {
            return telphone;
        }
    }
}
