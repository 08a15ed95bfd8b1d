/*
 * A list of article summaries, each with an int id, a title, a long publish time and a mobile
 * image URL.
 */
package cn.galsaren.app.bean.product;

import java.util.List;

public class ProductInfoBean {

    public static class DataBean {

        /**
         * Stays null until assigned and has no setter, so check for null before iterating.
         */
        private List<ChoiceinfoBean> choiceinfo;

        public List<ChoiceinfoBean> getChoiceinfo() {
            return choiceinfo;
        }

        public static class ChoiceinfoBean {

            private int articleId;
            private String title;
            private long publicTime;
            private String articleMobileImageUrl;

            public int getArticleId() {
                return articleId;
            }

            public String getTitle() {
                return title;
            }

            public long getPublicTime() {
                return publicTime;
            }

            public String getArticleMobileImageUrl() {
                return articleMobileImageUrl;
            }
        }
    }
}
