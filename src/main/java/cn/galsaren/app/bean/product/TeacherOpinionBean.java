/*
 * A page of opinion posts: a total count plus a list of entries, each with the author's screen
 * name, profile image, a long publish time and the text.
 */
package cn.galsaren.app.bean.product;

import java.util.List;

public class TeacherOpinionBean {

    public static class DataBean {

        /**
         * totalCount is stored apart from lists, so it need not equal lists.size(); a partial page
         * can report a larger total.
         */
        private int totalCount;
        private List<ListsBean> lists;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {

            private String screenName;
            private String profileImgMobile;
            private long publicTime;
            private String content;

            public String getScreenName() {
                return screenName;
            }

            public String getProfileImgMobile() {
                return profileImgMobile;
            }

            public long getPublicTime() {
                return publicTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
