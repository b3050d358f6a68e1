package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 计费规则: price of one wash in cents and its duration in seconds.
 */
public class BillRule implements Serializable {

    private int price;

    private int duration;

    public int getPrice() {
        return price;
    }

    public int getDuration() {
        return duration;
    }
}
