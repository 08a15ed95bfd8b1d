/*
 * A series of points for a line chart, each pairing a long dateTime with totalProfits and
 * hs300TotalProfits values.
 */
package cn.galsaren.app.bean.product;

import java.util.List;

public class LineChartBean {

    public static class DataBean {

        private List<ProfitsBean> profits;

        public List<ProfitsBean> getProfits() {
            return profits;
        }

        /**
         * Both profit values are doubles that share one dateTime, so each point gives one value
         * for each of two series at the same time.
         */
        public static class ProfitsBean {

            private long dateTime;
            private double totalProfits;
            private double hs300TotalProfits;

            public long getDateTime() {
                return dateTime;
            }

            public double getTotalProfits() {
                return totalProfits;
            }

            public double getHs300TotalProfits() {
                return hs300TotalProfits;
            }
        }
    }
}
