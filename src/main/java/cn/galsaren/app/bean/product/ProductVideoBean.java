/*
 * Holds a list of course sessions, together with a separate total, in the same code/message/data
 * envelope as the live bean. DataBean carries totalNumber and a list of CourseSchedulesBean
 * entries. Each entry repeats the live record's shape with its own nested LiveUrlsBean and
 * VideoUrlsBean. These are distinct classes, so a value from one bean cannot be assigned into the
 * other without copying it field by field. Here startTime and endTime are long rather than int,
 * and there is no guestId field. All members are bare getters and setters with no checks, so nulls
 * and zero defaults pass straight through.
 */
package cn.galsaren.app.bean.product;

import java.util.List;

public class ProductVideoBean {

    /**
     * Numeric status of the response; not interpreted anywhere in this class.
     */
    private int code;
    /**
     * Payload; null until setData is called, so readers must check it before calling
     * getCourseSchedules().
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
     * Wraps the list of sessions together with a count that is held on its own.
     */
    public static class DataBean {

        /**
         * Stored apart from the list, and nothing keeps it equal to courseSchedules.size(). Loops
         * over entries should therefore be bounded by the list itself rather than by this number.
         */
        private int totalNumber;
        /**
         * Stored and returned by reference: getCourseSchedules() hands out the same List object
         * that was passed to the setter, so changes made through it are seen by every holder. It
         * is null until set, so iterate only after a null check.
         */
        private List<CourseSchedulesBean> courseSchedules;

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public List<CourseSchedulesBean> getCourseSchedules() {
            return courseSchedules;
        }

        public void setCourseSchedules(List<CourseSchedulesBean> courseSchedules) {
            this.courseSchedules = courseSchedules;
        }

        /**
         * One scheduled session; shaped like the live bean's DataBean but a separate class with no
         * shared supertype.
         */
        public static class CourseSchedulesBean {

            /**
             * Raw string kept as received; no parsing into parts happens here.
             */
            private String authList;
            /**
             * Numeric ids default to 0 when never set, indistinguishable from a real id of 0.
             */
            private int channelId;
            private int courseId;
            /**
             * endTime and startTime are long here, so values beyond the int range fit without
             * overflow. For example, 3,000,000,000 exceeds Integer.MAX_VALUE of 2,147,483,647 but
             * is a valid long. No check keeps endTime at or after startTime.
             */
            private long endTime;
            private String guestName;
            private String guestResume;
            private String guestSummary;
            private String licenseNo;
            /**
             * Stream addresses; null when none were set, independent of videoUrls.
             */
            private LiveUrlsBean liveUrls;
            private String profileImg;
            private long startTime;
            private String summary;
            private String title;
            private int urlId;
            /**
             * Recorded-file addresses; null when none were set, so a schedule entry may carry only
             * live addresses, only recorded ones, both or neither.
             */
            private VideoUrlsBean videoUrls;
            private String coverMobileImageUrl;//封面图片

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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
             * Same four string slots as the live bean's LiveUrlsBean, but declared again inside
             * this entry, so the two types are not interchangeable. Any slot may be null.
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
             * fileId plus one MP4 and two HLS addresses; each slot is independent and may be null,
             * so picking a format means checking that slot first.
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
}
