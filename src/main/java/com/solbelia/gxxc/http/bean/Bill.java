/*
 * Describes one bill record as ints plus a String charge_type, with int code constants for the
 * kind of record and the source of payment. No getter converts or scales anything: charge, gift
 * and deduct amounts come back exactly as stored, unlike the hundredths conversions in Route,
 * LoginInfo and User.
 */
package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

public class Bill implements Serializable {

    /**
     * 充值
     */
    public static final int RECHARGE = 1;
    /**
     * 消费
     */
    public static final int CONSUME = 2;

    /**
     * 微信
     */
    public static final int WX_PAY = 1;
    /**
     * 支付宝
     */
    public static final int ALIPAY = 2;
    /**
     * 余额
     */
    public static final int BALANCE = 3;

    /**
     * 押金
     */
    public static final int CASHPLEDGE = 3;

    /**
     * Every accessor below reads or writes its field directly, with no parsing, so a missing JSON
     * value simply stays 0 or null.
     */
    private int id;

    /**
     * Held as an int and returned without any unit conversion.
     */
    private int time_stamp;

    /**
     * Plain int amount; it is not divided by 100, so 350 stays 350.
     */
    private int charge;

    private int gift_amount;

    /**
     * Kept as text, while every code constant declared in this class is an int, so any comparison
     * with them has to parse this first, e.g. Integer.parseInt("2") == CONSUME.
     */
    private String charge_type;

    private int gift_times;

    /**
     * deduct_balance, deduct_gift and deduct_times are ints returned as stored, with no scaling.
     */
    private int deduct_balance;

    private int deduct_gift;

    private int deduct_times;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(int time_stamp) {
        this.time_stamp = time_stamp;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public int getGift_amount() {
        return gift_amount;
    }

    public void setGift_amount(int gift_amount) {
        this.gift_amount = gift_amount;
    }

    public int getGift_times() {
        return gift_times;
    }

    public void setGift_times(int gift_times) {
        this.gift_times = gift_times;
    }

    public int getDeduct_balance() {
        return deduct_balance;
    }

    public void setDeduct_balance(int deduct_balance) {
        this.deduct_balance = deduct_balance;
    }

    public int getDeduct_gift() {
        return deduct_gift;
    }

    public void setDeduct_gift(int deduct_gift) {
        this.deduct_gift = deduct_gift;
    }

    public int getDeduct_times() {
        return deduct_times;
    }

    public void setDeduct_times(int deduct_times) {
        this.deduct_times = deduct_times;
    }
}
