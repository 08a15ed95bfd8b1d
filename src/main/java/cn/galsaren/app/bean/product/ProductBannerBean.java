/*
 * A banner response: a data wrapper holding a list of banners, each with a target id and type, an
 * image URL, a title and a link URL.
 */
package cn.galsaren.app.bean.product;

import java.util.List;

public class ProductBannerBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannersBean> banners;

        public List<BannersBean> getBanners() {
            return banners;
        }

        /**
         * targetId and targetType are ints kept apart from linkUrl, so each banner carries both a
         * numeric target and a link.
         */
        public static class BannersBean {

            private int targetId;
            private int targetType;
            private String bannerImgUrl;
            private String title;
            private String linkUrl;

            public int getTargetId() {
                return targetId;
            }

            public int getTargetType() {
                return targetType;
            }

            public String getBannerImgUrl() {
                return bannerImgUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }
    }
}
