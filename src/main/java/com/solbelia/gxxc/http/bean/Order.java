package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 洗车订单: start_time and end_time are in seconds; deduct_times is the washes taken from free times and
 * deduct_amount the money taken, in cents.
 */
public class Order implements Serializable {

    private String order_id;

    private String device_id;

    private long start_time;

    private long end_time;

    private int deduct_times;

    private int deduct_amount;

    public String getOrder_id() {
        return order_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getDeduct_times() {
        return deduct_times;
    }

    public int getDeduct_amount() {
        return deduct_amount;
    }
}
