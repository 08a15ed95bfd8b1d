/*
 * Holds one course record as a plain mutable object graph: an outer envelope with an int code, a
 * message string and a DataBean, which in turn nests a LiveUrlsBean and a VideoUrlsBean. Every
 * accessor reads or writes one field directly, with no validation, copying or derived values, so
 * whatever a caller sets is returned unchanged. Nothing is filled in by the class itself: int
 * fields start at 0 and object fields at null until their setters run. Readers must walk data,
 * then liveUrls or videoUrls, checking each level for null.
 */
package cn.galsaren.app.bean.video;

public class VideoCourseBean {

    /**
     * Status number of the envelope; it stays 0 when never set, so this class alone cannot tell a
     * real 0 from a missing value.
     */
    private int code;
    /**
     * Null until setData runs; every course detail is reached through this reference.
     */
    private DataBean data;
    /**
     * Free text carried alongside code; no format is enforced here.
     */
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so a DataBean can be built on its own and then passed to setData.
     */
    public static class DataBean {

        private int courseId;
        /**
         * startTime and endTime are plain ints with no ordering check between them, and both read
         * 0 when unset.
         */
        private int startTime;
        private int endTime;
        private String title;
        private int channelId;
        /**
         * guestId and the guest text fields below are independent; setting one does not update the
         * others.
         */
        private int guestId;
        private String guestName;
        private String licenseNo;
        private String profileImg;
        private String guestResume;
        private String guestSummary;
        /**
         * A LiveUrlsBean and a VideoUrlsBean sit on the same record; either may be null, and the
         * class does not mark which one applies.
         */
        private LiveUrlsBean liveUrls;
        /**
         * An int, so an absent id reads as 0 rather than null.
         */
        private  int urlId;
        private VideoUrlsBean videoUrls;
        private String coverMobileImageUrl;
        /**
         * Kept as a single String, not a list; the class does no splitting or parsing of it.
         */
        private String authList;
        private String summary;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getGuestId() {
            return guestId;
        }

        public void setGuestId(int guestId) {
            this.guestId = guestId;
        }

        public String getGuestName() {
            return guestName;
        }

        public void setGuestName(String guestName) {
            this.guestName = guestName;
        }

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public void setProfileImg(String profileImg) {
            this.profileImg = profileImg;
        }

        public String getGuestResume() {
            return guestResume;
        }

        public void setGuestResume(String guestResume) {
            this.guestResume = guestResume;
        }

        public String getGuestSummary() {
            return guestSummary;
        }

        public void setGuestSummary(String guestSummary) {
            this.guestSummary = guestSummary;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public int getUrlId() {
            return urlId;
        }

        public void setUrlId(int urlId) {
            this.urlId = urlId;
        }

        /**
         * Returns the stored reference itself, so changes made through it show up in this
         * DataBean.
         */
        public VideoUrlsBean getVideoUrls() {
            return videoUrls;
        }

        public void setVideoUrls(VideoUrlsBean videoUrls) {
            this.videoUrls = videoUrls;
        }

        public LiveUrlsBean getLiveUrls() {
            return liveUrls;
        }

        public void setLiveUrls(LiveUrlsBean liveUrls) {
            this.liveUrls = liveUrls;
        }

        public String getAuthList() {
            return authList;
        }

        public void setAuthList(String authList) {
            this.authList = authList;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCoverMobileImageUrl() {
            return coverMobileImageUrl;
        }

        public void setCoverMobileImageUrl(String coverMobileImageUrl) {
            this.coverMobileImageUrl = coverMobileImageUrl;
        }

        /**
         * Four independent String slots with no cross-checks; any of them may be null.
         */
        public static class LiveUrlsBean {

            private String qcChannelId;
            private String qcFlvUrl;
            private String qcRtmpUrl;
            private String qcHlsUrl;

            public String getQcChannelId() {
                return qcChannelId;
            }

            public void setQcChannelId(String qcChannelId) {
                this.qcChannelId = qcChannelId;
            }

            public String getQcHlsUrl() {
                return qcHlsUrl;
            }

            public void setQcHlsUrl(String qcHlsUrl) {
                this.qcHlsUrl = qcHlsUrl;
            }

            public String getQcRtmpUrl() {
                return qcRtmpUrl;
            }

            public void setQcRtmpUrl(String qcRtmpUrl) {
                this.qcRtmpUrl = qcRtmpUrl;
            }

            public String getQcFlvUrl() {
                return qcFlvUrl;
            }

            public void setQcFlvUrl(String qcFlvUrl) {
                this.qcFlvUrl = qcFlvUrl;
            }
        }

        /**
         * A fileId and three URL strings, each set and read on its own; no accessor falls back to
         * another URL when one is null.
         */
        public static class VideoUrlsBean {

            private String fileId;
            private String mp4SdUrl;
            private String hlsHdUrl;
            private String hlsMobileUrl;

            public String getFileId() {
                return fileId;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public String getMp4SdUrl() {
                return mp4SdUrl;
            }

            public void setMp4SdUrl(String mp4SdUrl) {
                this.mp4SdUrl = mp4SdUrl;
            }

            public String getHlsHdUrl() {
                return hlsHdUrl;
            }

            public void setHlsHdUrl(String hlsHdUrl) {
                this.hlsHdUrl = hlsHdUrl;
            }

            public String getHlsMobileUrl() {
                return hlsMobileUrl;
            }

            public void setHlsMobileUrl(String hlsMobileUrl) {
                this.hlsMobileUrl = hlsMobileUrl;
            }
        }
    }
}
