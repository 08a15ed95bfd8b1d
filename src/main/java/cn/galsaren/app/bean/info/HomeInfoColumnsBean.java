/*
 * Holds one page of article columns: a totalCount plus a list of ArticlesBean items that implement
 * MultiItemEntity, so a multi-type adapter can choose a layout per row. Unlike most beans here,
 * nearly every article field has a setter, so items can be built or edited in code; the list and
 * count come only through getters.
 */
package cn.galsaren.app.bean.info;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class HomeInfoColumnsBean {

    public static class DataBean {

        /**
         * totalCount is stored apart from the articles list and nothing here keeps the two
         * consistent, so do not assume it equals articles.size().
         */
        private int totalCount;
        private List<ArticlesBean> articles;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ArticlesBean> getArticles() {
            return articles;
        }

        public static class ArticlesBean implements MultiItemEntity {

            private int articleId;
            private String title;
            private String articleImageUrl;
            private String articleMobileImageUrl;
            private String categoryName;
            private String presentation;
            private int recommendFlag;
            private long publicTime;
            private long recommendTime;

            public int getArticleId() {
                return articleId;
            }

            public void setArticleId(int articleId) {
                this.articleId = articleId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setArticleImageUrl(String articleImageUrl) {
                this.articleImageUrl = articleImageUrl;
            }

            public String getArticleMobileImageUrl() {
                return articleMobileImageUrl;
            }

            public void setArticleMobileImageUrl(String articleMobileImageUrl) {
                this.articleMobileImageUrl = articleMobileImageUrl;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setPresentation(String presentation) {
                this.presentation = presentation;
            }

            public int getRecommendFlag() {
                return recommendFlag;
            }

            public void setRecommendFlag(int recommendFlag) {
                this.recommendFlag = recommendFlag;
            }

            public long getPublicTime() {
                return publicTime;
            }

            public void setPublicTime(long publicTime) {
                this.publicTime = publicTime;
            }

            public long getRecommendTime() {
                return recommendTime;
            }

            public void setRecommendTime(long recommendTime) {
                this.recommendTime = recommendTime;
            }

            /**
             * Returns 1 when a mobile image URL is present and 2 when it is null or an empty
             * string. Setting articleMobileImageUrl therefore changes the type the adapter
             * receives; an item with only articleImageUrl set still reports 2, because that field
             * is not consulted.
             */
            public int getItemType() {
                return articleMobileImageUrl == null || articleMobileImageUrl.isEmpty() ? 2 : 1;
            }
        }
    }
}
