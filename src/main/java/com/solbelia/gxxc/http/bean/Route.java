/*
 * Holds one order summary; only getOrderMoney converts its text, while the device, time, change
 * and id strings are returned as stored.
 */
package com.solbelia.gxxc.http.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Route implements Serializable {

    private String deviceId;
    private String orderMoney;
    private String orderTime;
    private String orderChange;
    private String orderId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Hundredths to float: "350" gives 3.5f; null or empty gives 0, and a non-integer string
     * throws NumberFormatException.
     */
    public float getOrderMoney() {
        return !TextUtils.isEmpty(orderMoney) ? Integer.parseInt(orderMoney) / 100.f : 0;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderChange() {
        return orderChange;
    }

    public void setOrderChange(String orderChange) {
        this.orderChange = orderChange;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
