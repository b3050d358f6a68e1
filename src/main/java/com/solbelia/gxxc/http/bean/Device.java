package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 洗车设备: its position in degrees and its state; "IDLE" (any letter case) means available.
 */
public class Device implements Serializable {

    private double lat;

    private double lng;

    private String state;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getState() {
        return state;
    }
}
