/*
 * Holds a live broadcast schedule: DataBean carries a list of LiveSchedulesBean entries and a
 * nowTime value, and each entry describes one broadcast with its time window, air state, guest
 * details and three stream URLs. Most fields are read-only, but nowTime, status and day are public
 * and mutable, and the schedule list can be replaced through its setter.
 */
package cn.galsaren.app.bean.live;

import java.util.List;

public class HomeLiveListBean {

    public static class DataBean {

        private List<LiveSchedulesBean> liveSchedules;
        /**
         * Public with no accessor, so any holder of DataBean can overwrite it; nothing here
         * relates it to the entries' startTime or endTime.
         */
        public int nowTime;

        public List<LiveSchedulesBean> getLiveSchedules() {
            return liveSchedules;
        }

        public void setLiveSchedules(List<LiveSchedulesBean> liveSchedules) {
            this.liveSchedules = liveSchedules;
        }

        public static class LiveSchedulesBean {

            /**
             * status and day are public with no accessors, so any holder of an entry reads and
             * writes them directly, unlike the private fields beside them.
             */
            public int status;
            public int day;
            /**
             * startTime, endTime and countDown are separate ints and onAir is its own boolean; the
             * class derives none of them from the others, so each must be read on its own.
             */
            private int startTime;
            private int endTime;
            private boolean onAir;
            private int level;
            private int countDown;
            private int guestId;
            private String title;
            private String authList;
            private String guestName;
            private String profileImg;
            private String coverMobileImageUrl;
            private String licenseNo;
            private String guestResume;
            private String guestSummary;
            private String qcFlvUrl;
            private String qcHlsUrl;
            private String qcRtmpUrl;

            public int getStartTime() {
                return startTime;
            }

            public int getEndTime() {
                return endTime;
            }

            public boolean isOnAir() {
                return onAir;
            }

            public int getLevel() {
                return level;
            }

            public int getCountDown() {
                return countDown;
            }

            public int getGuestId() {
                return guestId;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthList() {
                return authList;
            }

            public String getGuestName() {
                return guestName;
            }

            public String getProfileImg() {
                return profileImg;
            }

            public String getCoverMobileImageUrl() {
                return coverMobileImageUrl;
            }

            public String getLicenseNo() {
                return licenseNo;
            }

            public String getGuestResume() {
                return guestResume;
            }

            public String getGuestSummary() {
                return guestSummary;
            }

            public String getQcFlvUrl() {
                return qcFlvUrl;
            }

            public String getQcHlsUrl() {
                return qcHlsUrl;
            }

            public String getQcRtmpUrl() {
                return qcRtmpUrl;
            }
        }
    }
}
