package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 商家: fee is the estimated cost in cents; status 1 means open for orders.
 */
public class Merchant implements Serializable {

    private String name;

    private String address;

    private int fee;

    private String imgLink;

    private int status;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getFee() {
        return fee;
    }

    public String getImgLink() {
        return imgLink;
    }

    public int getStatus() {
        return status;
    }
}
