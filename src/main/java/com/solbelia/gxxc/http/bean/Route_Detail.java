/*
 * Holds a trip's detail together with a list of LatLon points; its getters parse the text fields
 * into numbers, treating null or empty as 0.
 */
package com.solbelia.gxxc.http.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Route_Detail implements Serializable {
    private String deviceId;
    private String travelTime;
    private String travel;
    private String orderFee;
    /**
     * Each point scales its own coordinates when it is read.
     */
    private List<LatLon> locaLsit;

    /**
     * Returned as parsed, with no scaling; non-integer text throws NumberFormatException.
     */
    public int getTravel() {
        return !TextUtils.isEmpty(travel) ? Integer.parseInt(travel) : 0;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Unlike Route.getOrderMoney this value is not divided by 100: "350" stays 350.
     */
    public int getOrderFee() {
        return !TextUtils.isEmpty(orderFee) ? Integer.parseInt(orderFee) : 0;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    /**
     * Integer division by 1000 drops the remainder, so "125999" gives 125; Long.parseLong accepts
     * values beyond the int range.
     */
    public long getTravelTime() {
        return !TextUtils.isEmpty(travelTime) ? Long.parseLong(travelTime) / 1000 : 0;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public List<LatLon> getLocaLsit() {
        return locaLsit;
    }

    public void setLocaLsit(List<LatLon> locaLsit) {
        this.locaLsit = locaLsit;
    }
}
