package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 搜索记录: a place the user picked in the search, kept by UserPrefs (Java serialization). No equals override,
 * so only the same instance counts as a duplicate.
 */
public class PositionRecord implements Serializable {

    private String name;

    private String district;

    private double latitude;

    private double longitude;

    public PositionRecord(String name, String district, double latitude, double longitude) {
        this.name = name;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
