/*
 * Holds one order's details under a data wrapper, and makes the inner DataBean a Parcelable so it
 * can be passed between Android components. The sixteen fields are written to a Parcel and read
 * back in one fixed order, so writeToParcel and the Parcel constructor must always list them the
 * same way. CREATOR is the entry point the platform uses to rebuild the object. There are no
 * setters, so an instance can only be read through its getters once built.
 */
package cn.galsaren.app.bean.me.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Implements Parcelable so one order's details can be put into an Intent or Bundle without the
     * outer wrapper.
     */
    public static class DataBean implements Parcelable {

        private long orderNo;
        private String groupName;
        private String coverMobileImageUrl;
        private int orderPrice;
        private int actuallyPaid;
        private String paymentType;
        private long paidAt;
        private long serviceStartDate;
        private long serviceEndDate;
        private int invoiceStatus;
        private int invoiceType;
        private String invoiceTitle;
        private String consignee;
        private String mobileNum;
        private String pca;
        private String address;

        public long getOrderNo() {
            return orderNo;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getCoverMobileImageUrl() {
            return coverMobileImageUrl;
        }

        public int getOrderPrice() {
            return orderPrice;
        }

        public int getActuallyPaid() {
            return actuallyPaid;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public long getPaidAt() {
            return paidAt;
        }

        public long getServiceStartDate() {
            return serviceStartDate;
        }

        public long getServiceEndDate() {
            return serviceEndDate;
        }

        public int getInvoiceStatus() {
            return invoiceStatus;
        }

        public int getInvoiceType() {
            return invoiceType;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobileNum() {
            return mobileNum;
        }

        public String getPca() {
            return pca;
        }

        public String getAddress() {
            return address;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.orderNo);
            dest.writeString(this.groupName);
            dest.writeString(this.coverMobileImageUrl);
            dest.writeInt(this.orderPrice);
            dest.writeInt(this.actuallyPaid);
            dest.writeString(this.paymentType);
            dest.writeLong(this.paidAt);
            dest.writeLong(this.serviceStartDate);
            dest.writeLong(this.serviceEndDate);
            dest.writeInt(this.invoiceStatus);
            dest.writeInt(this.invoiceType);
            dest.writeString(this.invoiceTitle);
            dest.writeString(this.consignee);
            dest.writeString(this.mobileNum);
            dest.writeString(this.pca);
            dest.writeString(this.address);
        }

        public DataBean() {
        }

        /**
         * Protected so that outside code rebuilds instances through CREATOR. Each read must mirror
         * writeToParcel one for one, using readLong for longs and readInt for ints.
         */
        protected DataBean(Parcel in) {
            this.orderNo = in.readLong();
            this.groupName = in.readString();
            this.coverMobileImageUrl = in.readString();
            this.orderPrice = in.readInt();
            this.actuallyPaid = in.readInt();
            this.paymentType = in.readString();
            this.paidAt = in.readLong();
            this.serviceStartDate = in.readLong();
            this.serviceEndDate = in.readLong();
            this.invoiceStatus = in.readInt();
            this.invoiceType = in.readInt();
            this.invoiceTitle = in.readString();
            this.consignee = in.readString();
            this.mobileNum = in.readString();
            this.pca = in.readString();
            this.address = in.readString();
        }

        /**
         * Must be a public static field named CREATOR, because the platform finds it by that name
         * when unparcelling. newArray only allocates an array of nulls.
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
