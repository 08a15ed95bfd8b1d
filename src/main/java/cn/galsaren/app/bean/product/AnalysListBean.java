/*
 * Wraps a response of analysis posts (code, message and data) so the whole tree can cross Android
 * component boundaries as a Parcelable. AnalysListBean holds one DataBean, which holds two totals
 * and a list of VpBean items. Each level writes its fields and children in writeToParcel, its
 * protected Parcel constructor reads them back in the same order, and its CREATOR calls that
 * constructor. VpBean also carries six display flags that are absent from the sample JSON.
 * long2Date02 sets three of them from a timestamp in seconds by comparing calendar days with the
 * current date. All six travel with the parcel, so an item keeps its grouping after being passed.
 */
package cn.galsaren.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 实体类
 */
public class AnalysListBean implements Parcelable {

    /**
     * code : 200
     * data : {"totalNumber":5294,"vp":[...]}
     * totalCount : 30
     * token :
     * message : 获取成功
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
     * Android finds this static CREATOR by name to rebuild instances; it only delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<AnalysListBean> CREATOR = new Creator<AnalysListBean>() {
        @Override
        public AnalysListBean createFromParcel(Parcel in) {
            return new AnalysListBean(in);
        }

        @Override
        public AnalysListBean[] newArray(int size) {
            return new AnalysListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel carries no field names, so the constructor must read code, data and message in
     * exactly this order; a mismatch shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // writeParcelable records the class name before DataBean's own fields so readParcelable
        // can find DataBean.CREATOR; a null data is written as a null marker and comes back null.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.message);
    }

    public AnalysListBean() {
    }

    protected AnalysListBean(Parcel in) {
        this.code = in.readInt();
        // DataBean's class loader lets the framework resolve the class name that writeParcelable
        // stored.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
        this.message = in.readString();
    }

    public static class DataBean implements Parcelable {
        /**
         * totalNumber : 5294
         * vp : [...]
         */

        private int totalNumber;
        /**
         * DataBean carries totalCount next to totalNumber, and both are parceled.
         */
        private int totalCount;
        private List<VpBean> vp;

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

        public List<VpBean> getVp() {
            return vp;
        }

        public void setVp(List<VpBean> vp) {
            this.vp = vp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.totalNumber);
            dest.writeInt(this.totalCount);
            // writeTypedList writes the size, then each VpBean through its own writeToParcel with
            // no class name; a null list is written as size -1.
            dest.writeTypedList(this.vp);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.totalNumber = in.readInt();
            this.totalCount = in.readInt();
            // createTypedArrayList reads the size and builds each item with VpBean.CREATOR; size
            // -1 gives null, and an empty list comes back as an empty ArrayList.
            this.vp = in.createTypedArrayList(VpBean.CREATOR);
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

        public static class VpBean implements Parcelable {
            /**
             * title : 小米行业2018-12-05： 牛comments 机构
             * content : 最近几个交易日缩量明显，这与前段时间市场的极度悲观有关。
             * publicTime : 1543980527
             * guestName :
             * guestId : 69
             * profileImg :
             */

            private String title;
            private String content;
            private int publicTime;
            private String guestName;
            private int guestId;
            private String profileImg;

            /**
             * long2Date02 sets isToday, isYesterday and isOther together, so exactly one is true
             * after a call; isFirst, isFirstYesterday and isFirstOther change only through their
             * setters.
             */
            private boolean isToday;
            private boolean isFirst;
            private boolean isYesterday;
            private boolean isFirstYesterday;
            private boolean isOther;
            private boolean isFirstOther;

            /**
             * Prints only the six display flags, not the post's text fields.
             */
            @Override
            public String toString() {
                return "VpBean{" +
                        "isToday=" + isToday +
                        ", isFirst=" + isFirst +
                        ", isYesterday=" + isYesterday +
                        ", isFirstYesterday=" + isFirstYesterday +
                        ", isOther=" + isOther +
                        ", isFirstOther=" + isFirstOther +
                        '}';
            }

            public boolean isToday() {
                return isToday;
            }

            public void setToday(boolean today) {
                isToday = today;
            }

            public boolean isFirst() {
                return isFirst;
            }

            public void setFirst(boolean first) {
                isFirst = first;
            }

            public boolean isYesterday() {
                return isYesterday;
            }

            public void setYesterday(boolean yesterday) {
                isYesterday = yesterday;
            }

            public boolean isFirstYesterday() {
                return isFirstYesterday;
            }

            public void setFirstYesterday(boolean firstYesterday) {
                isFirstYesterday = firstYesterday;
            }

            public boolean isOther() {
                return isOther;
            }

            public void setOther(boolean other) {
                isOther = other;
            }

            public boolean isFirstOther() {
                return isFirstOther;
            }

            public void setFirstOther(boolean firstOther) {
                isFirstOther = firstOther;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getPublicTime() {
                return publicTime;
            }

            public void setPublicTime(int publicTime) {
                this.publicTime = publicTime;
            }

            public String getGuestName() {
                return guestName;
            }

            public void setGuestName(String guestName) {
                this.guestName = guestName;
            }

            public int getGuestId() {
                return guestId;
            }

            public void setGuestId(int guestId) {
                this.guestId = guestId;
            }

            public String getProfileImg() {
                return profileImg;
            }

            public void setProfileImg(String profileImg) {
                this.profileImg = profileImg;
            }

            /**
             * Sorts the item into today, yesterday or other from a Unix time in seconds. The first
             * Calendar read captures the current day and year in the default time zone; the same
             * Calendar is then moved to the timestamp. The multiplication by 1000 is done in long,
             * so seconds values beyond int range don't overflow.
             */
            public void long2Date02(long startTime) {
                Calendar calendar = Calendar.getInstance();
                int today = calendar.get(Calendar.DAY_OF_YEAR);
                int thisYear = calendar.get(Calendar.YEAR);

                Date date = new Date();
                date.setTime(startTime * 1000);
                calendar.setTime(date);
                // The day-of-year difference is negative when the timestamp lies later in the
                // current year, and such a value falls into the other branch.
                int i = today - calendar.get(Calendar.DAY_OF_YEAR);
                // account for dates in a different year
                int yearDiff = thisYear - calendar.get(Calendar.YEAR);
                // Example: today is day 1 of the year and the timestamp is the last day of a
                // non-leap previous year, day 365. Then i = 1 - 365 = -364, and getActualMaximum,
                // read while the calendar holds the timestamp's year, adds 365 to give 1, which
                // means yesterday. After a leap year both numbers are 366 and the result is the
                // same.
                if (yearDiff == 1) {
                    i += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                } else if (yearDiff != 0) {
                    // A timestamp two or more years back, or in a later year, gets -1 and lands in
                    // the other branch.
                    i = -1;
                }
                // Every branch assigns all three flags, which clears values left by an earlier
                // call.
                if (i == 0) {
                    isToday = true;
                    isYesterday = false;
                    isOther = false;
                } else if (i == 1) {
                    isToday = false;
                    isYesterday = true;
                    isOther = false;
                } else {
                    isToday = false;
                    isYesterday = false;
                    isOther = true;
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.title);
                dest.writeString(this.content);
                dest.writeInt(this.publicTime);
                dest.writeString(this.guestName);
                dest.writeInt(this.guestId);
                dest.writeString(this.profileImg);
                // Each boolean goes as one byte in the order isToday, isFirst, isYesterday,
                // isFirstYesterday, isOther, isFirstOther; the reader treats any nonzero byte as
                // true.
                dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isYesterday ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isFirstYesterday ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isOther ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isFirstOther ? (byte) 1 : (byte) 0);
            }

            public VpBean() {
            }

            /**
             * Reads fields in the same order writeToParcel writes them: six text and number
             * fields, then the six flag bytes.
             */
            protected VpBean(Parcel in) {
                this.title = in.readString();
                this.content = in.readString();
                this.publicTime = in.readInt();
                this.guestName = in.readString();
                this.guestId = in.readInt();
                this.profileImg = in.readString();
                this.isToday = in.readByte() != 0;
                this.isFirst = in.readByte() != 0;
                this.isYesterday = in.readByte() != 0;
                this.isFirstYesterday = in.readByte() != 0;
                this.isOther = in.readByte() != 0;
                this.isFirstOther = in.readByte() != 0;
            }

            public static final Creator<VpBean> CREATOR = new Creator<VpBean>() {
                @Override
                public VpBean createFromParcel(Parcel source) {
                    return new VpBean(source);
                }

                @Override
                public VpBean[] newArray(int size) {
                    return new VpBean[size];
                }
            };
        }
    }
}
