/*
 * Models stock holdings grouped into blocks. A PositionBean holds one Block and a list of blocks.
 * Each Block has a name, which the sample shows as either a sector or a date label, and holds one
 * Stock plus a list of stocks. Each Stock carries cost, close, profit and position. Everything is
 * plain getters and setters, with no Parcelable support and no calculation.
 */
package cn.galsaren.app.bean.product;

import java.util.ArrayList;

/**
 * 持仓
 */

public class PositionBean {


    /**
     * Block : {"blockName":"计算机","stocks":[{"stockName":"易华录","stockCode":"000096","blocks":"计算机","cost":25.25,"close":24.83,"profit":"-1.92","position":"20"},{"stockName":"海康威视","stockCode":"002415","blocks":"安防","cost":38.934,"close":40.72,"profit":"-4.37","position":"20"}]}
     * blocks : [{"blockName":"计算机","stocks":[{"stockName":"易华录","stockCode":"000096","blocks":"计算机","cost":25.25,"close":24.83,"profit":"-1.92","position":"20"},{"stockName":"海康威视","stockCode":"002415","blocks":"安防","cost":38.934,"close":40.72,"profit":"-4.37","position":"20"}]},{"blockName":"6月4日","stocks":[{"stockName":"招商蛇口","stockCode":"001979","blocks":"6月4日","cost":15.28,"close":14.4,"profit":"-1.58","position":"45"}]}]
     * type : 0
     */
    private Block Block;
    /**
     * The sample fills this list with one entry per block, each holding its stocks.
     */
    private ArrayList<Block> blocks;

    public Block getBlock() {
        return Block;
    }

    public void setBlock(Block block) {
        this.Block = block;
    }

    public ArrayList<Block> getBlocks() {
        return blocks;
    }

    public void setBlocks(ArrayList<Block> blocks) {
        this.blocks = blocks;
    }

    public static class Block {
        /**
         * blockName : 计算机
         * stocks : [{"stockName":"易华录","stockCode":"000096","blocks":"计算机","cost":25.25,"close":24.83,"profit":"-1.92","position":"20"},{"stockName":"海康威视","stockCode":"002415","blocks":"安防","cost":38.934,"close":40.72,"profit":"-4.37","position":"20"}]
         */

        private String blockName;
        /**
         * A single stock next to the stocks list; the sample JSON only fills stocks.
         */
        private Stock stock;
        private ArrayList<Stock> stocks;

        public Stock getStock() {
            return stock;
        }

        public void setStock(Stock stock) {
            this.stock = stock;
        }

        public String getBlockName() {
            return blockName;
        }

        public ArrayList<Stock> getStocks() {
            return stocks;
        }

        public void setStocks(ArrayList<Stock> stocks) {
            this.stocks = stocks;
        }

        public void setBlockName(String blockName) {
            this.blockName = blockName;
        }

        public static class Stock {
            /**
             * stockName : 易华录
             * stockCode : 000096
             * blocks : 计算机
             * cost : 25.25
             * close : 24.83
             * profit : -1.92
             * position : 20
             */

            private String stockName;
            private String stockCode;
            private String blocks;
            /**
             * cost and close are doubles, such as 25.25 and 24.83 in the sample, while profit and
             * position stay strings as delivered.
             */
            private double cost;
            private double close;
            /**
             * profit is not derived from cost and close here; it holds whatever text was supplied,
             * such as "-1.92".
             */
            private String profit;
            private String position;

            public String getStockCode() {
                return stockCode;
            }

            public String getStockName() {
                return stockName;
            }

            public double getCost() {
                return cost;
            }

            public String getBlocks() {
                return blocks;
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

            public void setStockCode(String stockCode) {
                this.stockCode = stockCode;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }

            public void setCost(double cost) {
                this.cost = cost;
            }

            public void setBlocks(String blocks) {
                this.blocks = blocks;
            }

            public void setClose(double close) {
                this.close = close;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }
        }
    }
}
