/*
 * Holds a list of chat messages, each with an id, body text, a sender described by UserBean and
 * two flags. Unlike most beans here, body, user and the sender's screen name, level and uid have
 * setters, so a message can be assembled or edited in code; msgid and role stay read-only.
 */
package cn.galsaren.app.bean.live;

import java.util.List;

public class LiveGetChatBean {

    public static class DataBean {

        private List<MessagesBean> messages;

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public static class MessagesBean {

            /**
             * A public field with no accessor, so callers read and write it directly; it defaults
             * to false.
             */
            public boolean isLocal;
            private int msgid;
            private String body;
            private UserBean user;
            private boolean comMeg;

            public int getMsgid() {
                return msgid;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * Stores the reference as given, so messages that share one UserBean all see changes
             * made through its setters.
             */
            public void setUser(UserBean user) {
                this.user = user;
            }

            public void setComMeg(boolean comMeg) {
                this.comMeg = comMeg;
            }

            public static class UserBean {

                private String screenName;
                private int level;
                private int uid;
                private int role;

                public String getScreenName() {
                    return screenName;
                }

                public void setScreenName(String screenName) {
                    this.screenName = screenName;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public int getRole() {
                    return role;
                }
            }
        }
    }
}
