/*
 * Keeps coordinates as integer-scaled strings and divides by 1E6 on read, so "39915000" gives
 * 39.915; null or empty gives 0, and non-numeric text throws NumberFormatException.
 */
package com.solbelia.gxxc.http.bean;

import android.text.TextUtils;

public class LatLon {

    private String lat;
    private String lon;

    public double getLat() {
        return !TextUtils.isEmpty(lat) ? Double.parseDouble(lat) / 1E6 : 0;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public double getLon() {
        return !TextUtils.isEmpty(lon) ? Double.parseDouble(lon) / 1E6 : 0;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
