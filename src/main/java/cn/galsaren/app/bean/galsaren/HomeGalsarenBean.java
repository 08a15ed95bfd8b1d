/*
 * Models a home screen payload as four lists inside DataBean: banners, information items, products
 * and archievements, each a flat record exposed only through getters. Callers take DataBean, pick
 * a list and read each element's fields; the lists are independent, so their lengths and orders
 * need not match. No field has an initializer or setter, so every list starts null and every
 * number zero unless the object is filled reflectively.
 */
package cn.galsaren.app.bean.galsaren;

import java.util.List;

public class HomeGalsarenBean {

    public static class DataBean {

        /**
         * Each list stays null, not empty, when never assigned, so iterate only after a null
         * check; the same holds for the other three lists.
         */
        private List<BannersBean> banners;
        private List<InformationsBean> informations;
        private List<ProductsBean> products;
        private List<ArchievementsBean> archievements;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public List<InformationsBean> getInformations() {
            return informations;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public List<ArchievementsBean> getArchievements() {
            return archievements;
        }

        public static class BannersBean {

            /**
             * A banner carries both a numeric targetId with targetType and a linkUrl string, and
             * this class does not say which one a given banner uses, so check each for zero or
             * null.
             */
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

        public static class InformationsBean {

            private int infoId;
            private String title;
            private String type;
            private String categoryName;
            private String categoryNameEn;
            private String coverMobileImageUrl;
            private String presentation;
            /**
             * publicTime is a long, unlike the int ids, so it holds values past 2147483647 without
             * overflow.
             */
            private long publicTime;

            public int getInfoId() {
                return infoId;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getCategoryNameEn() {
                return categoryNameEn;
            }

            public String getCoverMobileImageUrl() {
                return coverMobileImageUrl;
            }

            public String getPresentation() {
                return presentation;
            }

            public long getPublicTime() {
                return publicTime;
            }
        }

        public static class ProductsBean {

            /**
             * productId and price are Strings here, while ActivActionBean in this package keeps
             * productId as an int, so comparing ids or doing arithmetic needs an explicit parse,
             * which throws on null or non-numeric text.
             */
            private String productId;
            private String groupName;
            private String price;
            private int duration;
            private long latestRecommend;
            private String coverImageUrl;

            public String getProductId() {
                return productId;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getPrice() {
                return price;
            }

            public int getDuration() {
                return duration;
            }

            public long getLatestRecommend() {
                return latestRecommend;
            }

            public String getCoverImageUrl() {
                return coverImageUrl;
            }
        }

        public static class ArchievementsBean {

            private int archievementId;
            /**
             * maxIncrease is also text, so any numeric comparison must parse it first.
             */
            private String maxIncrease;
            private String stockCode;
            private String stockName;
            private String title;
            private long recommendDate;

            public int getArchievementId() {
                return archievementId;
            }

            public String getMaxIncrease() {
                return maxIncrease;
            }

            public String getStockCode() {
                return stockCode;
            }

            public String getStockName() {
                return stockName;
            }

            public String getTitle() {
                return title;
            }

            public long getRecommendDate() {
                return recommendDate;
            }
        }
    }
}
