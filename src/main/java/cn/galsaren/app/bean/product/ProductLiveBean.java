/*
 * Holds a live-course response as a three-part envelope: an int code, a message string and a
 * DataBean payload, each reached only through plain getters and setters. The payload describes one
 * session: its guest, its time window, its text and two nested groups of addresses. LiveUrlsBean
 * holds stream addresses and VideoUrlsBean holds recorded-file addresses. No method validates or
 * derives anything, so each value comes back exactly as it was set. Unset fields keep Java
 * defaults, 0 for the ints and null for strings and nested beans, so callers must check data,
 * liveUrls and videoUrls for null before reaching into them.
 */
package cn.galsaren.app.bean.product;

public class ProductLiveBean {

    /**
     * Status of the response as a plain number; nothing in this class interprets it, so any test
     * against a success value is made by the code that reads the bean.
     */
    private int code;
    /**
     * Payload of the response; stays null until setData is called, so getData() can return null.
     */
    private DataBean data;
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
     * One session record, a flat set of independent fields; each getter and setter pair touches
     * only its own field, so the order of the accessors has no effect on behavior.
     */
    public static class DataBean {

        /**
         * Kept as one raw string rather than a parsed collection; any splitting or lookup in it
         * happens outside this class.
         */
        private String authList;
        /**
         * Numeric ids such as channelId, courseId, guestId and urlId default to 0 when never set,
         * which cannot be told apart from a real id of 0.
         */
        private int channelId;
        private int courseId;
        /**
         * endTime and startTime are stored ints with no check tying them together, so nothing
         * keeps endTime at or after startTime; duration math built on them must cope with a zero
         * or inverted window.
         */
        private int endTime;
        private int guestId;
        private String guestName;
        private String guestResume;
        private String guestSummary;
        private String licenseNo;
        /**
         * Stream addresses for the session; null whenever no LiveUrlsBean was set.
         */
        private LiveUrlsBean liveUrls;
        private String profileImg;
        private int startTime;
        private String summary;
        private String title;
        private int urlId;
        /**
         * Recorded-file addresses, set independently of liveUrls, so a record can carry either
         * group, both or neither.
         */
        private VideoUrlsBean videoUrls;
        private String coverMobileImageUrl;//封面图片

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

        public String getProfileImg() {
            return profileImg;
        }

        public void setProfileImg(String profileImg) {
            this.profileImg = profileImg;
        }

        /**
         * Four string slots: qcChannelId plus one FLV, one HLS and one RTMP address. Each may be
         * null on its own, so choosing a protocol means checking that its slot is non-null before
         * using it.
         */
        public static class LiveUrlsBean {

            private String qcChannelId;
            private String qcFlvUrl;
            private String qcHlsUrl;
            private String qcRtmpUrl;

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
         * fileId plus one MP4 address and two HLS addresses, an HD one and a mobile one. Like
         * LiveUrlsBean it only stores what was set, and any slot may be null.
         */
        public static class VideoUrlsBean {

            private String fileId;
            private String hlsHdUrl;
            private String hlsMobileUrl;
            private String mp4SdUrl;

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
