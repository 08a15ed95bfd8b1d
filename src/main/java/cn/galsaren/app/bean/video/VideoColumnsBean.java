/*
 * A page of video entries: a total count plus videos, each with an int id, a title, a cover image
 * URL, categoryNameEn and a long release time.
 */
package cn.galsaren.app.bean.video;

import java.util.List;

public class VideoColumnsBean {

    public static class DataBean {

        /**
         * totalNumber is stored apart from videos and can differ from the list's size.
         */
        private int totalNumber;
        private List<VideosBean> videos;

        public int getTotalNumber() {
            return totalNumber;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        /**
         * Read-only: every field is exposed through a getter, and none can be changed after the
         * object is built.
         */
        public static class VideosBean {

            private int videoinfoId;
            private String title;
            private String coverMobileImageUrl;
            private String categoryNameEn;
            private long releasedAt;

            public int getVideoinfoId() {
                return videoinfoId;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverMobileImageUrl() {
                return coverMobileImageUrl;
            }

            public String getCategoryNameEn() {
                return categoryNameEn;
            }

            public long getReleasedAt() {
                return releasedAt;
            }
        }
    }
}
