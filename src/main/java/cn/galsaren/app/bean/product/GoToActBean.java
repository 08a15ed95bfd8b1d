/*
 * Carries a stock recommendation's video details: stock name and code, video URLs with a URL type,
 * recommendation, product and guest ids, a has-video flag and a title. It flattens them into a
 * Parcel in a fixed order that the protected constructor reads back, so an instance can be passed
 * between Android components.
 */
package cn.galsaren.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

public class GoToActBean implements Parcelable {

    /**
     * stockName : 海天味业
     * stockCode : 603900
     * stockVideoUrls : []
     * videoUrlType : 2
     * recommendId : 16933
     * productId : 5
     * hasVideo : true
     * videoTitle : 【海天味业】23天18.6%收益，调味酱民族品牌，价值头部公司来了
     * guestId : 116
     */

    private String stockName;
    private String stockCode;
    /**
     * Written with writeStringArray and read back with createStringArray, so an empty array like
     * the sample's stays empty and a null array comes back null.
     */
    private String[] stockVideoUrls;
    private int videoUrlType;
    private int recommendId;
    private int productId;
    private boolean hasVideo;
    private String videoTitle;
    private int guestId;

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

    public String[] getStockVideoUrls() {
        return stockVideoUrls;
    }

    public void setStockVideoUrls(String[] stockVideoUrls) {
        this.stockVideoUrls = stockVideoUrls;
    }

    public int getVideoUrlType() {
        return videoUrlType;
    }

    public void setVideoUrlType(int videoUrlType) {
        this.videoUrlType = videoUrlType;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * The getter follows the is-prefix form for a boolean field named hasVideo, giving isHasVideo.
     */
    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public int getGuestId() {
        return guestId;
    }

    public void setGuestId(int guestId) {
        this.guestId = guestId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nine values go out in a fixed order; any new field must be added at the same position here
     * and in the Parcel constructor, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stockName);
        dest.writeString(this.stockCode);
        dest.writeStringArray(this.stockVideoUrls);
        dest.writeInt(this.videoUrlType);
        dest.writeInt(this.recommendId);
        dest.writeInt(this.productId);
        // The boolean is stored as one byte, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.hasVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoTitle);
        dest.writeInt(this.guestId);
    }

    public GoToActBean() {
    }

    /**
     * Reads the values in the same order writeToParcel writes them.
     */
    protected GoToActBean(Parcel in) {
        this.stockName = in.readString();
        this.stockCode = in.readString();
        this.stockVideoUrls = in.createStringArray();
        this.videoUrlType = in.readInt();
        this.recommendId = in.readInt();
        this.productId = in.readInt();
        this.hasVideo = in.readByte() != 0;
        this.videoTitle = in.readString();
        this.guestId = in.readInt();
    }

    public static final Creator<GoToActBean> CREATOR = new Creator<GoToActBean>() {
        @Override
        public GoToActBean createFromParcel(Parcel source) {
            return new GoToActBean(source);
        }

        @Override
        public GoToActBean[] newArray(int size) {
            return new GoToActBean[size];
        }
    };
}
