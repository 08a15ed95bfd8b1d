/*
 * Holds a video detail response as plain mutable objects: an envelope with code, message and a
 * DataBean that describes one video and also carries a list of VideosBean entries with the same
 * eleven fields. Each accessor reads or writes one field directly, with no checks or copies, so
 * the list handed to setVideos is the same list that getVideos returns. Ints default to 0 and
 * references to null until set. Readers must null-check data, videos and each URL before use.
 */
package cn.galsaren.app.bean.video;

import java.util.List;

public class VideoDetailBean {

    /**
     * Stays 0 when unset; the class itself gives 0 no special meaning.
     */
    private int code;
    /**
     * Null until setData runs; all video fields are reached through it.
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
     * Static nested, so it can be built alone and passed to setData.
     */
    public static class DataBean {

        /**
         * videoinfoId and releasedAt are ints, so a missing value reads as 0, not null.
         */
        private int videoinfoId;
        private String title;
        private String fileId;
        /**
         * Three separate URL slots (mp4SdUrl, hlsMobileUrl, hlsHdUrl); choosing among them, and
         * falling back when one is null, is left to callers.
         */
        private String mp4SdUrl;
        private String hlsMobileUrl;
        private String hlsHdUrl;
        /**
         * categoryName and categoryNameEn are stored independently; setting one never fills in the
         * other.
         */
        private String categoryName;
        private int releasedAt;
        private String categoryNameEn;
        /**
         * coverImageUrl and coverMobileImageUrl are separate fields with no fallback between them.
         */
        private String coverImageUrl;
        private String coverMobileImageUrl;
        /**
         * Null until setVideos runs, and it may also be empty; no size limit or ordering is
         * applied here.
         */
        private List<VideosBean> videos;

        public int getVideoinfoId() {
            return videoinfoId;
        }

        public void setVideoinfoId(int videoinfoId) {
            this.videoinfoId = videoinfoId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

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

        public String getHlsMobileUrl() {
            return hlsMobileUrl;
        }

        public void setHlsMobileUrl(String hlsMobileUrl) {
            this.hlsMobileUrl = hlsMobileUrl;
        }

        public String getHlsHdUrl() {
            return hlsHdUrl;
        }

        public void setHlsHdUrl(String hlsHdUrl) {
            this.hlsHdUrl = hlsHdUrl;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getReleasedAt() {
            return releasedAt;
        }

        public void setReleasedAt(int releasedAt) {
            this.releasedAt = releasedAt;
        }

        public String getCategoryNameEn() {
            return categoryNameEn;
        }

        public void setCategoryNameEn(String categoryNameEn) {
            this.categoryNameEn = categoryNameEn;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public String getCoverMobileImageUrl() {
            return coverMobileImageUrl;
        }

        public void setCoverMobileImageUrl(String coverMobileImageUrl) {
            this.coverMobileImageUrl = coverMobileImageUrl;
        }

        /**
         * Returns the live list, not a copy, so adding or removing entries through it changes this
         * DataBean's contents.
         */
        public List<VideosBean> getVideos() {
            return videos;
        }

        /**
         * Stores the caller's list as is; later changes the caller makes to that list are seen
         * here too.
         */
        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        /**
         * Repeats the parent's fields without the nested list, so an entry cannot hold further
         * entries; the two types share no code, so a field added to one is not added to the other.
         */
        public static class VideosBean {

            /**
             * As in the parent, int fields read 0 and String fields read null until set.
             */
            private int videoinfoId;
            private String title;
            private String fileId;
            private String mp4SdUrl;
            private String hlsMobileUrl;
            private String hlsHdUrl;
            private String categoryName;
            private int releasedAt;
            private String categoryNameEn;
            private String coverImageUrl;
            private String coverMobileImageUrl;

            public int getVideoinfoId() {
                return videoinfoId;
            }

            public void setVideoinfoId(int videoinfoId) {
                this.videoinfoId = videoinfoId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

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

            public String getHlsMobileUrl() {
                return hlsMobileUrl;
            }

            public void setHlsMobileUrl(String hlsMobileUrl) {
                this.hlsMobileUrl = hlsMobileUrl;
            }

            public String getHlsHdUrl() {
                return hlsHdUrl;
            }

            public void setHlsHdUrl(String hlsHdUrl) {
                this.hlsHdUrl = hlsHdUrl;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public int getReleasedAt() {
                return releasedAt;
            }

            public void setReleasedAt(int releasedAt) {
                this.releasedAt = releasedAt;
            }

            public String getCategoryNameEn() {
                return categoryNameEn;
            }

            public void setCategoryNameEn(String categoryNameEn) {
                this.categoryNameEn = categoryNameEn;
            }

            public String getCoverImageUrl() {
                return coverImageUrl;
            }

            public void setCoverImageUrl(String coverImageUrl) {
                this.coverImageUrl = coverImageUrl;
            }

            public String getCoverMobileImageUrl() {
                return coverMobileImageUrl;
            }

            public void setCoverMobileImageUrl(String coverMobileImageUrl) {
                this.coverMobileImageUrl = coverMobileImageUrl;
            }
        }
    }
}
