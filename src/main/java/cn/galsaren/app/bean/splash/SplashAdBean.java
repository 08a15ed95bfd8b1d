/*
 * A splash ad payload: a total count and a list of banners, each with an image URL, a link URL and
 * a title.
 */
package cn.galsaren.app.bean.splash;

import java.util.List;

public class SplashAdBean {

    public static class DataBean {

        /**
         * totalNumber is stored separately from banners and is not derived from the list's size.
         */
        private int totalNumber;
        private List<BannersBean> banners;

        public int getTotalNumber() {
            return totalNumber;
        }

        public List<BannersBean> getBanners() {
            return banners;
        }

        public static class BannersBean {

            private String bannerImgUrl;
            private String linkUrl;
            private String title;

            public String getBannerImgUrl() {
                return bannerImgUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
