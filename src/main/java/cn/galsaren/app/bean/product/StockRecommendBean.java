/*
 * Holds a list of stock recommendations in a code/message/data envelope, and makes the whole tree
 * passable between Android components through Parcelable. Serialization is nested. The outer
 * writeToParcel writes code, then hands DataBean to writeParcelable. DataBean's own writeToParcel
 * writes its two counts and then the recommends list through writeTypedList, which calls each
 * RecommendsBean's writeToParcel in turn. Reading runs the same chain through the protected Parcel
 * constructors, each reached from its class's CREATOR. Every constructor must read fields in
 * exactly the order its writeToParcel wrote them. A Parcel carries no field names, so one swapped
 * pair shifts every later read.
 */
package cn.galsaren.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StockRecommendBean implements Parcelable{

    /**
     * Numeric status, written first to the Parcel and read back first.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only content the Parcelable flag bit
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code, data and message in that order, and the Parcel constructor below reads them in
     * the same order. writeParcelable records the class name of data before its contents so it can
     * be rebuilt as the right type. A null data is written as a null marker instead of failing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.message);
    }

    /**
     * No-arg constructor for building an empty bean and filling it through the setters; the Parcel
     * constructor exists only for unparceling.
     */
    public StockRecommendBean() {
    }

    /**
     * Reads an int, a parcelable and a string, mirroring writeToParcel. DataBean's class loader is
     * passed so the class name written by writeParcelable can be resolved. A null marker yields a
     * null data.
     */
    protected StockRecommendBean(Parcel in) {
        this.code = in.readInt();
        this.data = in.readParcelable(DataBean.class.getClassLoader());
        this.message = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparceling;
     * renaming or removing it makes reading the bean fail at runtime.
     */
    public static final Parcelable.Creator<StockRecommendBean> CREATOR = new Parcelable.Creator<StockRecommendBean>() {
        @Override
        public StockRecommendBean createFromParcel(Parcel source) {
            return new StockRecommendBean(source);
        }

        @Override
        public StockRecommendBean[] newArray(int size) {
            return new StockRecommendBean[size];
        }
    };

    /**
     * Payload, itself Parcelable so the outer bean can nest it with writeParcelable.
     */
    public static class DataBean implements Parcelable{

        /**
         * totalNumber and totalCount are two independent ints. Nothing here relates them to each
         * other or to recommends.size(), so loops should be bounded by the list.
         */
        private int totalNumber;
        private int totalCount;
        /**
         * Stored and returned by reference; null until set or when a null list was unparceled.
         */
        private List<RecommendsBean> recommends;

        /**
         * Concatenation calls each RecommendsBean.toString() through the list's own toString, so
         * the output grows with the number of recommendations. A null list prints as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "totalNumber=" + totalNumber +
                    ", totalCount=" + totalCount +
                    ", recommends=" + recommends +
                    '}';
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<RecommendsBean> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<RecommendsBean> recommends) {
            this.recommends = recommends;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeTypedList writes the size and then each element's own fields with no class name.
         * That is why the reading side must supply RecommendsBean.CREATOR explicitly. A null list
         * is written with size -1.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.totalNumber);
            dest.writeInt(this.totalCount);
            dest.writeTypedList(this.recommends);
        }

        public DataBean() {
        }

        /**
         * createTypedArrayList reads the size and calls RecommendsBean.CREATOR once per element,
         * returning a new ArrayList. A size of -1 returns null instead, so a null list survives
         * the round trip as null rather than becoming empty.
         */
        protected DataBean(Parcel in) {
            this.totalNumber = in.readInt();
            this.totalCount = in.readInt();
            this.recommends = in.createTypedArrayList(RecommendsBean.CREATOR);
        }

        /**
         * Used when a DataBean is read directly; the outer constructor's readParcelable finds this
         * same field by way of the class name it reads back.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * One recommendation. buyPrice, targetPrice, stopPrice and space are strings, so any
         * arithmetic on them needs parsing and must cope with null or non-numeric text.
         */
        public static class RecommendsBean implements Parcelable{

            /**
             * recommendId, releasedAt and productId are the only ints; each defaults to 0 when
             * unset.
             */
            private int recommendId;
            private String groupName;
            private String title;
            private String stockCode;
            private String content;
            private int releasedAt;
            private int productId;
            private String stockName;
            private String buyPrice;
            private String space;
            private String targetPrice;
            private String stopPrice;
            private String fileId;
            private String mp4SdUrl;
            private String hlsHdUrl;
            private String hlsMobileUrl;

            /**
             * Each string is wrapped in single quotes and the ints are not, so a null string
             * prints as 'null' while an unset int prints as 0.
             */
            @Override
            public String toString() {
                return "RecommendsBean{" +
                        "recommendId=" + recommendId +
                        ", groupName='" + groupName + '\'' +
                        ", title='" + title + '\'' +
                        ", stockCode='" + stockCode + '\'' +
                        ", content='" + content + '\'' +
                        ", releasedAt=" + releasedAt +
                        ", productId=" + productId +
                        ", stockName='" + stockName + '\'' +
                        ", buyPrice='" + buyPrice + '\'' +
                        ", space='" + space + '\'' +
                        ", targetPrice='" + targetPrice + '\'' +
                        ", stopPrice='" + stopPrice + '\'' +
                        ", fileId='" + fileId + '\'' +
                        ", mp4SdUrl='" + mp4SdUrl + '\'' +
                        ", hlsHdUrl='" + hlsHdUrl + '\'' +
                        ", hlsMobileUrl='" + hlsMobileUrl + '\'' +
                        '}';
            }

            public int getRecommendId() {
                return recommendId;
            }

            public void setRecommendId(int recommendId) {
                this.recommendId = recommendId;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStockCode() {
                return stockCode;
            }

            public void setStockCode(String stockCode) {
                this.stockCode = stockCode;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getReleasedAt() {
                return releasedAt;
            }

            public void setReleasedAt(int releasedAt) {
                this.releasedAt = releasedAt;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getStockName() {
                return stockName;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }

            public String getBuyPrice() {
                return buyPrice;
            }

            public void setBuyPrice(String buyPrice) {
                this.buyPrice = buyPrice;
            }

            public String getSpace() {
                return space;
            }

            public void setSpace(String space) {
                this.space = space;
            }

            public String getTargetPrice() {
                return targetPrice;
            }

            public void setTargetPrice(String targetPrice) {
                this.targetPrice = targetPrice;
            }

            public String getStopPrice() {
                return stopPrice;
            }

            public void setStopPrice(String stopPrice) {
                this.stopPrice = stopPrice;
            }

            public String getFileId() {
                return fileId;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public String getMp4SdUrl() {
                return mp4SdUrl;
            }

            public void setMp4SdUrl(String mp4SdUrl) {
                this.mp4SdUrl = mp4SdUrl;
            }

            public String getHlsHdUrl() {
                return hlsHdUrl;
            }

            public void setHlsHdUrl(String hlsHdUrl) {
                this.hlsHdUrl = hlsHdUrl;
            }

            public String getHlsMobileUrl() {
                return hlsMobileUrl;
            }

            public void setHlsMobileUrl(String hlsMobileUrl) {
                this.hlsMobileUrl = hlsMobileUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all 16 fields: ints at positions 1, 6 and 7, strings everywhere else. A new
             * field must be added here and at the same position in the Parcel constructor. For
             * example, inserting a string after title only here would make the constructor read it
             * into stockCode and shift every later string by one.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.recommendId);
                dest.writeString(this.groupName);
                dest.writeString(this.title);
                dest.writeString(this.stockCode);
                dest.writeString(this.content);
                dest.writeInt(this.releasedAt);
                dest.writeInt(this.productId);
                dest.writeString(this.stockName);
                dest.writeString(this.buyPrice);
                dest.writeString(this.space);
                dest.writeString(this.targetPrice);
                dest.writeString(this.stopPrice);
                dest.writeString(this.fileId);
                dest.writeString(this.mp4SdUrl);
                dest.writeString(this.hlsHdUrl);
                dest.writeString(this.hlsMobileUrl);
            }

            public RecommendsBean() {
            }

            /**
             * Mirror of writeToParcel, field for field. readString returns null where a null was
             * written, so unset strings stay null after a round trip.
             */
            protected RecommendsBean(Parcel in) {
                this.recommendId = in.readInt();
                this.groupName = in.readString();
                this.title = in.readString();
                this.stockCode = in.readString();
                this.content = in.readString();
                this.releasedAt = in.readInt();
                this.productId = in.readInt();
                this.stockName = in.readString();
                this.buyPrice = in.readString();
                this.space = in.readString();
                this.targetPrice = in.readString();
                this.stopPrice = in.readString();
                this.fileId = in.readString();
                this.mp4SdUrl = in.readString();
                this.hlsHdUrl = in.readString();
                this.hlsMobileUrl = in.readString();
            }

            /**
             * Also passed explicitly by DataBean to createTypedArrayList, which relies on it to
             * build each list element.
             */
            public static final Parcelable.Creator<RecommendsBean> CREATOR = new Parcelable.Creator<RecommendsBean>() {
                @Override
                public RecommendsBean createFromParcel(Parcel source) {
                    return new RecommendsBean(source);
                }

                @Override
                public RecommendsBean[] newArray(int size) {
                    return new RecommendsBean[size];
                }
            };
        }
    }
}
