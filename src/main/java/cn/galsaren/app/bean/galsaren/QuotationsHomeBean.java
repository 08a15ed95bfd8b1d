/*
 * Carries a list of quotations, each giving a stock name with current price, change amount and
 * change ratio. All four values are Strings, so callers that compute or sort must parse them, and
 * the list is null until assigned.
 */
package cn.galsaren.app.bean.galsaren;

import java.util.List;

public class QuotationsHomeBean {

    public static class DataBean {

        private List<QuotationsBean> quotations;

        public List<QuotationsBean> getQuotations() {
            return quotations;
        }

        public static class QuotationsBean {

            private String stockName;
            private String currentPrice;
            private String changeAmount;
            private String priceChangeRatio;

            public String getStockName() {
                return stockName;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public String getChangeAmount() {
                return changeAmount;
            }

            public String getPriceChangeRatio() {
                return priceChangeRatio;
            }
        }
    }
}
