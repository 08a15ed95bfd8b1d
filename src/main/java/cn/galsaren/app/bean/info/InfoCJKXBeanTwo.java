/*
 * Gives a flat list of articles with category name, publication time and presentation text, plus a
 * totalCount. It needs one list level instead of the two in InfoCJKXBean, and nothing here keeps
 * totalCount equal to the list size.
 */
package cn.galsaren.app.bean.info;

import java.util.List;

public class InfoCJKXBeanTwo {

    public static class DataBean {

        private int totalCount;
        private List<ArticlesBean> articles;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ArticlesBean> getArticles() {
            return articles;
        }

        public static class ArticlesBean {

            private String categoryName;
            private long publicTime;
            private String presentation;

            public String getCategoryName() {
                return categoryName;
            }

            public long getPublicTime() {
                return publicTime;
            }

            public String getPresentation() {
                return presentation;
            }
        }
    }
}
