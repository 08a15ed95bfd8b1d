/*
 * Holds a mixed feed of articles and videos whose elements implement the adapter library's
 * MultiItemEntity, so a multi-type list adapter can ask each element for its view type. Every
 * field except recommendTime is read-only; recommendTime can be replaced through its setter.
 */
package cn.galsaren.app.bean.info;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class ArticlesAndVideosBean {

    public static class DataBean {

        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean implements MultiItemEntity {

            private int infoId;
            private String title;
            private String type;
            private String categoryName;
            private String categoryNameEn;
            private String coverImageUrl;
            private String coverMobileImageUrl;
            private String presentation;
            private int recommendFlag;
            private long publicTime;
            private long recommendTime;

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

            public String getCoverImageUrl() {
                return coverImageUrl;
            }

            public String getCoverMobileImageUrl() {
                return coverMobileImageUrl;
            }

            public String getPresentation() {
                return presentation;
            }

            public int getRecommendFlag() {
                return recommendFlag;
            }

            public long getPublicTime() {
                return publicTime;
            }

            public long getRecommendTime() {
                return recommendTime;
            }

            public void setRecommendTime(long recommendTime) {
                this.recommendTime = recommendTime;
            }

            /**
             * Picks the view type by precedence: a type of "video" or a categoryNameEn of "nksp"
             * wins with 4, then "tjcj" gives 0, then "cjkx" gives 3, and anything else falls back
             * to 1 with a mobile cover or 2 without. For example a video filed under "cjkx" gets
             * 4, not 3. The literals sit on the left of equals, so a null type or category just
             * fails the test instead of throwing.
             */
            public int getItemType() {
                if ("video".equals(type) || "nksp".equals(categoryNameEn)) return 4;
                if ("tjcj".equals(categoryNameEn)) return 0;
                if ("cjkx".equals(categoryNameEn)) return 3;
                return coverMobileImageUrl == null || coverMobileImageUrl.isEmpty() ? 2 : 1;
            }
        }
    }
}
