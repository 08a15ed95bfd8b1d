/*
 * Holds a region as province, city and district names with matching codes and a regionId, all
 * Strings, and implements Parcelable so it can pass between Android components. Code fills it
 * through setters, writeToParcel writes the seven fields in order and the Parcel constructor reads
 * them back in that order.
 */
package cn.galsaren.app.bean.me.order;

import android.os.Parcel;
import android.os.Parcelable;

public class CityBean implements Parcelable {

    private String province;
    private String city;
    private String district;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String regionId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.provinceCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.districtCode);
        dest.writeString(this.regionId);
    }

    /**
     * Needed because the Parcel constructor removes the implicit default one; code that creates an
     * empty CityBean and then calls setters relies on it.
     */
    public CityBean() {
    }

    protected CityBean(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.provinceCode = in.readString();
        this.cityCode = in.readString();
        this.districtCode = in.readString();
        this.regionId = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when reading a CityBean from a Parcel; renaming
     * or removing it breaks unparceling at run time.
     */
    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel source) {
            return new CityBean(source);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };
}
