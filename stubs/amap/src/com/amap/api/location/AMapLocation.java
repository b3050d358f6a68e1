/* Stand-in for AMap's AMapLocation (AMap's location service does not run here): a location fix, an
 * android.location.Location with AMap's error code and the place it lies in (province, city, district,
 * area code, nearest named place). Error code 0 means a good fix. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";
    private String poiName = "";
    private String locationDetail = "";

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    void setPlace(String province, String city, String district, String adCode, String poiName) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.poiName = poiName;
    }

    void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }
}
