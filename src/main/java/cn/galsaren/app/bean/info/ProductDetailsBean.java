/*
 * Describes one product's details and implements Parcelable so the object can travel between
 * Android components. writeToParcel flattens the ten fields in a fixed order, the protected Parcel
 * constructor reads them back in that same order, and CREATOR is the entry point Android uses to
 * rebuild instances.
 */
package cn.galsaren.app.bean.info;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDetailsBean {

    public static class DataBean implements Parcelable {

        private int productId;
        private String groupName;
        private int price;
        private int originalPrice;
        private int duration;
        private int counts;
        private String summary;
        private String coverImageUrl;
        private String coverMobileImageUrl;
        private int buyFlag;

        public int getProductId() {
            return productId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getPrice() {
            return price;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public int getDuration() {
            return duration;
        }

        public int getCounts() {
            return counts;
        }

        public String getSummary() {
            return summary;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public String getCoverMobileImageUrl() {
            return coverMobileImageUrl;
        }

        public int getBuyFlag() {
            return buyFlag;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors, which matches what is written: only
            // ints and Strings.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.productId);
            dest.writeString(this.groupName);
            dest.writeInt(this.price);
            dest.writeInt(this.originalPrice);
            dest.writeInt(this.duration);
            dest.writeInt(this.counts);
            dest.writeString(this.summary);
            dest.writeString(this.coverImageUrl);
            dest.writeString(this.coverMobileImageUrl);
            dest.writeInt(this.buyFlag);
        }

        /**
         * Needed because declaring the Parcel constructor removes Java's implicit default
         * constructor; without it, creating an empty DataBean would not compile.
         */
        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.productId = in.readInt();
            this.groupName = in.readString();
            this.price = in.readInt();
            this.originalPrice = in.readInt();
            this.duration = in.readInt();
            this.counts = in.readInt();
            this.summary = in.readString();
            this.coverImageUrl = in.readString();
            this.coverMobileImageUrl = in.readString();
            this.buyFlag = in.readInt();
        }

        /**
         * Android looks up this public static field by name to unparcel DataBean; newArray returns
         * an array of nulls for the framework to fill.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
