/*
 * Holds the session and account fields returned at login, mapped from JSON keys that match the
 * field names. Two getters turn hundredths strings into float amounts; every other field is
 * returned exactly as stored.
 */
package com.solbelia.gxxc.http.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    @SerializedName(value = "sessionKey")
    private String sessionKey;

    /**
     * Kept as an int, unlike the string-typed amounts and status fields.
     */
    @SerializedName(value = "uin")
    private int uin;

    @SerializedName(value = "portIp")
    private String portIp;

    @SerializedName(value = "port")
    private String port;

    @SerializedName(value = "userBalance")
    private String userBalance;

    @SerializedName(value = "userCashMoney")
    private String userCashMoney;

    /**
     * Kept as the raw string here, while User parses its identityStatus into an int on read.
     */
    @SerializedName(value = "identityStatus")
    private String  identityStatus;

    @SerializedName(value = "type")
    private int type;

    @SerializedName(value = "userName")
    private String userName;

    @SerializedName(value = "imgPath")
    private String imgPath;

    /**
     * With no SerializedName here, Gson's default naming maps this field and token by their field
     * names, giving the same kind of key as the annotated fields.
     */
    private int exemptCashMoneyStatus;

    private String token;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public String getPortIp() {
        return portIp;
    }

    public void setPortIp(String portIp) {
        this.portIp = portIp;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * The string holds hundredths, e.g. "1250" gives 12.5f; null or empty gives 0, and text that
     * is not an integer, such as "12.5", makes Integer.parseInt throw NumberFormatException.
     */
    public float getUserBalance() {
        return !TextUtils.isEmpty(userBalance) ? Integer.parseInt(userBalance) / 100.f : 0;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    /**
     * Same conversion as getUserBalance: "19900" gives 199.0f, and null or empty gives 0.
     */
    public float getUserCashMoney() {
        return !TextUtils.isEmpty(userCashMoney) ? Integer.parseInt(userCashMoney) / 100.f : 0;
    }

    public void setUserCashMoney(String userCashMoney) {
        this.userCashMoney = userCashMoney;
    }

    public String getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(String identityStatus) {
        this.identityStatus = identityStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getExemptCashMoneyStatus() {
        return exemptCashMoneyStatus;
    }

    public void setExemptCashMoneyStatus(int exemptCashMoneyStatus) {
        this.exemptCashMoneyStatus = exemptCashMoneyStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
