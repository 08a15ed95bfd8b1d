/*
 * A page of trade records: a total count plus a list of entries, each with a stock name and code,
 * a bsFlag string, a time, a price and a volumn.
 */
package cn.galsaren.app.bean.product;

import java.util.List;

public class TiaoCangBean {

    public static class DataBean {

        private int totalCount;
        private List<TpBean> tp;

        public int getTotalCount() {
            return totalCount;
        }

        public List<TpBean> getTp() {
            return tp;
        }

        public static class TpBean {

            private String stockName;
            private String stockCode;
            /**
             * bsFlag is a free-form String, so nothing here restricts which flag values arrive.
             */
            private String bsFlag;
            private long operatedAt;
            private double operationPrice;
            /**
             * volumn is an int, operationPrice a double and operatedAt a long; each is returned
             * exactly as stored.
             */
            private int volumn;

            public String getStockName() {
                return stockName;
            }

            public String getStockCode() {
                return stockCode;
            }

            public String getBsFlag() {
                return bsFlag;
            }

            public long getOperatedAt() {
                return operatedAt;
            }

            public double getOperationPrice() {
                return operationPrice;
            }

            public int getVolumn() {
                return volumn;
            }
        }
    }
}
