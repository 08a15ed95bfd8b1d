/*
 * Holds a data wrapper whose activations list describes products by id, name, group name, an
 * active flag and a start value. Every field is private with a getter only, and the class never
 * assigns one, so each stays null or zero unless filled reflectively.
 */
package cn.galsaren.app.bean.galsaren;

import java.util.List;

public class ActivActionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * No initializer, so this stays null until assigned; check it before iterating.
         */
        private List<ActivationsBean> activations;

        public List<ActivationsBean> getActivations() {
            return activations;
        }

        public static class ActivationsBean {

            private String groupName;
            private int activeFlag;
            private int productId;
            private String productName;
            private int startDate;

            public String getGroupName() {
                return groupName;
            }

            public int getActiveFlag() {
                return activeFlag;
            }

            public int getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public int getStartDate() {
                return startDate;
            }
        }
    }
}
