/*
 * Holds a page of videos, each with an id, title, publication time and mobile cover URL, alongside
 * a totalCount. publicTime is a long, so it holds values past the int range, and totalCount is
 * stored apart from the videos list, which stays null until assigned.
 */
package cn.galsaren.app.bean.info;

import java.util.List;

public class InfoNKSPBean {

    public static class DataBean {

        private int totalCount;
        private List<VideosBean> videos;

        public int getTotalCount() {
            return totalCount;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public static class VideosBean {

            private int videoinfoId;
            private String title;
            private long publicTime;
            private String coverMobileImageUrl;

            public int getVideoinfoId() {
                return videoinfoId;
            }

            public String getTitle() {
                return title;
            }

            public long getPublicTime() {
                return publicTime;
            }

            public String getCoverMobileImageUrl() {
                return coverMobileImageUrl;
            }
        }
    }
}
