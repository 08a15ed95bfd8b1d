/*
 * Reports a vip flag, false until assigned, and a groupId string.
 */
package cn.galsaren.app.bean.live;

public class QueryVipStatusBean {

    public static class DataBean {

        private boolean vip;
        private String groupId;

        public boolean isVip() {
            return vip;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
