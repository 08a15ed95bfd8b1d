/*
 * Wraps a data object listing products with id, group name and latest recommendation, plus a
 * totalNumber. Callers go through getData, so both the wrapper and the list need null checks.
 * latestRecommend is a String here, whereas HomeGalsarenBean stores it as a long.
 */
package cn.galsaren.app.bean.info;

import java.util.List;

public class ProdcctCategoryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int totalNumber;
        private List<ProductsBean> products;

        public int getTotalNumber() {
            return totalNumber;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {

            private int productId;
            private String groupName;
            private String latestRecommend;

            public int getProductId() {
                return productId;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getLatestRecommend() {
                return latestRecommend;
            }
        }
    }
}
