/*
 * Carries the result of a completed order inside a data wrapper, with the inner DataBean made
 * Parcelable so it can be handed to another screen. Its six fields are flattened to a Parcel and
 * restored in the same fixed order, and CREATOR rebuilds instances through the protected Parcel
 * constructor.
 */
package cn.galsaren.app.bean.me.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderSuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

        private long orderNo;
        private String groupName;
        private int orderStatus;
        private int actuallyPaid;
        private long serviceStartDate;
        private long serviceEndDate;

        public long getOrderNo() {
            return orderNo;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getActuallyPaid() {
            return actuallyPaid;
        }

        public long getServiceStartDate() {
            return serviceStartDate;
        }

        public long getServiceEndDate() {
            return serviceEndDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.orderNo);
            dest.writeString(this.groupName);
            dest.writeInt(this.orderStatus);
            dest.writeInt(this.actuallyPaid);
            dest.writeLong(this.serviceStartDate);
            dest.writeLong(this.serviceEndDate);
        }

        public DataBean() {
        }

        /**
         * Reading an int where a long was written, or skipping groupName, would misalign every
         * field that follows.
         */
        protected DataBean(Parcel in) {
            this.orderNo = in.readLong();
            this.groupName = in.readString();
            this.orderStatus = in.readInt();
            this.actuallyPaid = in.readInt();
            this.serviceStartDate = in.readLong();
            this.serviceEndDate = in.readLong();
        }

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
