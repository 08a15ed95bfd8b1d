/*
 * Describes a list of holdings, where each PositionsBean gives a block, stock name and code, cost
 * and close prices, profit and position.
 */
package cn.galsaren.app.bean.product;

import java.util.List;

public class ChiCangBean {

    public static class DataBean {

        /**
         * Stays null until assigned, and there is no setter here, so check for null before
         * iterating.
         */
        private List<PositionsBean> positions;

        public List<PositionsBean> getPositions() {
            return positions;
        }

        public static class PositionsBean {

            private String blocks;
            private String stockName;
            private String stockCode;
            /**
             * cost and close are doubles, but profit and position are strings, so any arithmetic
             * on those two needs parsing first.
             */
            private double cost;
            private double close;
            private String profit;
            private String position;

            public String getBlocks() {
                return blocks;
            }

            public String getStockName() {
                return stockName;
            }

            public String getStockCode() {
                return stockCode;
            }

            public double getCost() {
                return cost;
            }

            public double getClose() {
                return close;
            }

            public String getProfit() {
                return profit;
            }

            public String getPosition() {
                return position;
            }
        }
    }
}
