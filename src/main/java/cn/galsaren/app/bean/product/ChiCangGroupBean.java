/*
 * Models a holdings notice as a total position string and a list of sector blocks, each listing
 * stocks with a name, code and position; the sample shows positions as percent strings such as
 * "15%". All three levels are Parcelable. Each writeToParcel writes its strings and then its child
 * list with writeTypedList. Each protected Parcel constructor reads the same values in the same
 * order and rebuilds the children through the child's CREATOR. Each level's toString includes its
 * children's toString, so one call prints the whole tree.
 */
package cn.galsaren.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 持仓公告
 */

public class ChiCangGroupBean implements Parcelable {

    /**
     * totalPosition : 55.0%
     * blockGroup : [{"block":"环保","stockGroup":[{"stockName":"中环股份","stockCode":"002129","stockPosition":"15%"}]},{"block":"环保1","stockGroup":[{"stockName":"中环股份1","stockCode":"002129","stockPosition":"20%"},{"stockName":"中环股份2","stockCode":"002129","stockPosition":"5%"}]}]
     */

    private String totalPosition;
    /**
     * Positions at every level are kept as delivered text such as "55.0%", not numbers, so any
     * arithmetic on them needs parsing first.
     */
    private List<BlockGroup> blockGroup;

    @Override
    public String toString() {
        return "ChiCangGroupBean{" +
                "totalPosition='" + totalPosition + '\'' +
                ", blockGroup=" + blockGroup +
                '}';
    }

    public List<BlockGroup> getBlockGroup() {
        return blockGroup;
    }

    public void setBlockGroup(List<BlockGroup> blockGroup) {
        this.blockGroup = blockGroup;
    }


    public String getTotalPosition() {
        return totalPosition;
    }

    public void setTotalPosition(String totalPosition) {
        this.totalPosition = totalPosition;
    }

    public static class BlockGroup implements Parcelable {
        /**
         * block : 环保
         * stockGroup : [{"stockName":"中环股份","stockCode":"002129","stockPosition":"15%"}]
         */

        private String block;
        /**
         * blockPosition is absent from the sample JSON but is still parceled and printed like
         * block.
         */
        private String blockPosition;
        private List<StockGroup> stockGroup;

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getBlockPosition() {
            return blockPosition;
        }

        public void setBlockPosition(String blockPosition) {
            this.blockPosition = blockPosition;
        }

        public List<StockGroup> getStockGroup() {
            return stockGroup;
        }

        public void setStockGroup(List<StockGroup> stockGroup) {
            this.stockGroup = stockGroup;
        }

        @Override
        public String toString() {
            return "BlockGroup{" +
                    "block='" + block + '\'' +
                    ", blockPosition='" + blockPosition + '\'' +
                    ", stockGroup=" + stockGroup +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes block, blockPosition, then the stock list; the Parcel constructor below must read
         * them in this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.block);
            dest.writeString(this.blockPosition);
            dest.writeTypedList(this.stockGroup);
        }

        public BlockGroup() {
        }

        protected BlockGroup(Parcel in) {
            this.block = in.readString();
            this.blockPosition = in.readString();
            // The stocks are rebuilt with StockGroup.CREATOR; a list written as null comes back
            // null.
            this.stockGroup = in.createTypedArrayList(StockGroup.CREATOR);
        }

        public static final Creator<BlockGroup> CREATOR = new Creator<BlockGroup>() {
            @Override
            public BlockGroup createFromParcel(Parcel source) {
                return new BlockGroup(source);
            }

            @Override
            public BlockGroup[] newArray(int size) {
                return new BlockGroup[size];
            }
        };

        public static class StockGroup implements Parcelable {
            /**
             * stockName : 中环股份
             * stockCode : 002129
             * stockPosition : 15%
             */

            private String stockName;
            private String stockCode;
            private String stockPosition;
            private String stockBlock;

            @Override
            public String toString() {
                return "StockGroup{" +
                        "stockName='" + stockName + '\'' +
                        ", stockCode='" + stockCode + '\'' +
                        ", stockPosition='" + stockPosition + '\'' +
                        '}';
            }

            public StockGroup() {

            }

            /**
             * Fills all four fields, including stockBlock, which the sample JSON does not contain.
             */
            public StockGroup(String stockName, String stockCode, String stockPosition, String stockBlock) {
                this.stockName = stockName;
                this.stockCode = stockCode;
                this.stockPosition = stockPosition;
                this.stockBlock = stockBlock;
            }

            public String getStockBlock() {
                return stockBlock;
            }

            public void setStockBlock(String stockBlock) {
                this.stockBlock = stockBlock;
            }

            public String getStockName() {
                return stockName;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }

            public String getStockCode() {
                return stockCode;
            }

            public void setStockCode(String stockCode) {
                this.stockCode = stockCode;
            }

            public String getStockPosition() {
                return stockPosition;
            }

            public void setStockPosition(String stockPosition) {
                this.stockPosition = stockPosition;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes stockName, stockCode and stockPosition as three strings in this order, and
             * the Parcel constructor reads the same three back.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.stockName);
                dest.writeString(this.stockCode);
                dest.writeString(this.stockPosition);
            }

            protected StockGroup(Parcel in) {
                this.stockName = in.readString();
                this.stockCode = in.readString();
                this.stockPosition = in.readString();
            }

            public static final Creator<StockGroup> CREATOR = new Creator<StockGroup>() {
                @Override
                public StockGroup createFromParcel(Parcel source) {
                    return new StockGroup(source);
                }

                @Override
                public StockGroup[] newArray(int size) {
                    return new StockGroup[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes totalPosition, then the blocks; each block writes its own stocks inside its entry, so
     * the parcel is laid out depth-first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalPosition);
        dest.writeTypedList(this.blockGroup);
    }

    public ChiCangGroupBean() {
    }

    protected ChiCangGroupBean(Parcel in) {
        this.totalPosition = in.readString();
        // Rebuilds the blocks through BlockGroup.CREATOR, which in turn rebuilds each block's
        // stocks.
        this.blockGroup = in.createTypedArrayList(BlockGroup.CREATOR);
    }

    public static final Creator<ChiCangGroupBean> CREATOR = new Creator<ChiCangGroupBean>() {
        @Override
        public ChiCangGroupBean createFromParcel(Parcel source) {
            return new ChiCangGroupBean(source);
        }

        @Override
        public ChiCangGroupBean[] newArray(int size) {
            return new ChiCangGroupBean[size];
        }
    };
}
