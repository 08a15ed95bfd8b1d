/*
 * A read-only list of activations, each giving a product id, group name, product name and int
 * activation flag.
 */
package cn.galsaren.app.bean.product;

import java.util.List;

public class GalsarenActivationBean {

    public static class DataBean {

        /**
         * Stays null until assigned and has no setter, so check for null before iterating.
         */
        private List<ActivationsBean> activations;

        public List<ActivationsBean> getActivations() {
            return activations;
        }

        /**
         * Has the same fields as the mutable activation beans, but no setters.
         */
        public static class ActivationsBean {

            private int productId;
            private String groupName;
            private String productName;
            private int activeFlag;

            public int getProductId() {
                return productId;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getProductName() {
                return productName;
            }

            public int getActiveFlag() {
                return activeFlag;
            }
        }
    }
}
