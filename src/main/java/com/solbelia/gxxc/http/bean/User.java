/*
 * Describes a user profile with numeric codes for gender, identity status and deposit state.
 * Gender and identity status arrive as strings and are parsed to ints on read, userCashMoney is
 * converted from hundredths, and balance, gift and free_times are ints returned unscaled.
 */
package com.solbelia.gxxc.http.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class User implements Serializable {

    public static final int FREE_DEPOSIT = 1;

    /**
     * A float amount in the same unit that getUserCashMoney returns, so a stored "19900" converts
     * to 199.0f, which equals this value.
     */
    public static final float DEPOSIT = 199.f;

    public static final int MAN = 0;

    public static final int WOMAN = 1;

    public static final int NORMAL = 0;

    public static final int OPERATION = 2;

    public static final int AUTH = 1;

    public static final int NOT_AUTH = 0;

    private String name;

    private int uin;

    private String phone;

    private String identity;

    private int exemptCashMoneyStatus;

    private String gender;

    private String identityStatus;

    private String portrait;

    private String userCashMoney;

    /**
     * balance and gift are plain ints with no hundredths conversion, unlike userCashMoney.
     */
    private int balance;

    private int gift;

    private int free_times;

    /**
     * Hundredths to float, e.g. "250" gives 2.5f; null or empty gives 0, and non-integer text
     * throws NumberFormatException.
     */
    public float getUserCashMoney() {
        return !TextUtils.isEmpty(userCashMoney) ? Integer.parseInt(userCashMoney) / 100.f : 0;
    }

    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public void setUserCashMoney(String userCashMoney) {
        this.userCashMoney = userCashMoney;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Null or empty reads as 0, the same value as NOT_AUTH; non-integer text throws
     * NumberFormatException.
     */
    public int getIdentityStatus() {
        return !TextUtils.isEmpty(identityStatus) ? Integer.parseInt(identityStatus) : 0;
    }

    public void setIdentityStatus(String identityStatus) {
        this.identityStatus = identityStatus;
    }

    /**
     * Parsed like getIdentityStatus: "1" gives WOMAN, and null or empty gives 0, which equals MAN.
     */
    public int getGender() {
        return !TextUtils.isEmpty(gender) ? Integer.parseInt(gender) : 0;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    public int getExemptCashMoneyStatus() {
        return exemptCashMoneyStatus;
    }

    public void setExemptCashMoneyStatus(int exemptCashMoneyStatus) {
        this.exemptCashMoneyStatus = exemptCashMoneyStatus;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public int getFree_times() {
        return free_times;
    }

    public void setFree_times(int free_times) {
        this.free_times = free_times;
    }
}
