/*
 * Lists messages, each with a target id, title, cover image URL and a long releaseAt, alongside a
 * totalCount. The count is stored apart from the list and never checked against its size, and the
 * list is null until assigned.
 */
package cn.galsaren.app.bean.me;

import java.util.List;

public class MyMessagesBean {

    public static class DataBean {

        private int totalCount;
        private List<MessagesBean> messages;

        public int getTotalCount() {
            return totalCount;
        }

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public static class MessagesBean {

            private int targetId;
            private String title;
            private String coverImgUrl;
            private long releaseAt;

            public int getTargetId() {
                return targetId;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }

            public long getReleaseAt() {
                return releaseAt;
            }
        }
    }
}
