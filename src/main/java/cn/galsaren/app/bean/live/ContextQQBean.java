/*
 * Wraps a data object whose list holds qqCode strings, read through getData, getList and
 * getQqCode; each level may be null until assigned.
 */
package cn.galsaren.app.bean.live;

import java.util.List;

public class ContextQQBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String qqCode;

            public String getQqCode() {
                return qqCode;
            }
        }
    }
}
