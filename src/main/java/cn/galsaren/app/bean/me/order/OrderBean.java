/*
 * Holds one page of orders: DataBean pairs a totalCount with a list of OrdersBean records. Each
 * order implements Parcelable so a single order can be passed between components; DataBean and the
 * outer class do not, so the whole page cannot be parceled as is.
 */
package cn.galsaren.app.bean.me.order;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class OrderBean {

    public static class DataBean {

        private int totalCount;
        private List<OrdersBean> orders;

        public int getTotalCount() {
            return totalCount;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrdersBean implements Parcelable {

            private int productId;
            /**
             * orderNo is a long, not an int, so it holds values beyond 2147483647; narrowing it to
             * int would overflow.
             */
            private long orderNo;
            private String groupName;
            /**
             * orderPrice and actuallyPaid are ints kept side by side; the class neither derives
             * one from the other nor checks that actuallyPaid stays at or below orderPrice.
             */
            private int orderPrice;
            private int actuallyPaid;
            private int invoiceStatus;
            private long createdAt;
            private long serviceStartDate;
            private long serviceEndDate;

            public int getProductId() {
                return productId;
            }

            public long getOrderNo() {
                return orderNo;
            }

            public String getGroupName() {
                return groupName;
            }

            public int getOrderPrice() {
                return orderPrice;
            }

            public int getActuallyPaid() {
                return actuallyPaid;
            }

            public int getInvoiceStatus() {
                return invoiceStatus;
            }

            public long getCreatedAt() {
                return createdAt;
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
                dest.writeInt(this.productId);
                dest.writeLong(this.orderNo);
                dest.writeString(this.groupName);
                dest.writeInt(this.orderPrice);
                dest.writeInt(this.actuallyPaid);
                dest.writeInt(this.invoiceStatus);
                dest.writeLong(this.createdAt);
                dest.writeLong(this.serviceStartDate);
                dest.writeLong(this.serviceEndDate);
            }

            /**
             * Declared explicitly because the Parcel constructor removes the implicit default
             * constructor.
             */
            public OrdersBean() {
            }

            protected OrdersBean(Parcel in) {
                this.productId = in.readInt();
                this.orderNo = in.readLong();
                this.groupName = in.readString();
                this.orderPrice = in.readInt();
                this.actuallyPaid = in.readInt();
                this.invoiceStatus = in.readInt();
                this.createdAt = in.readLong();
                this.serviceStartDate = in.readLong();
                this.serviceEndDate = in.readLong();
            }

            /**
             * Android reads this public static CREATOR field to rebuild OrdersBean values;
             * newArray creates an array of nulls.
             */
            public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
                @Override
                public OrdersBean createFromParcel(Parcel source) {
                    return new OrdersBean(source);
                }

                @Override
                public OrdersBean[] newArray(int size) {
                    return new OrdersBean[size];
                }
            };
        }
    }
}
