/*
 * Plain Serializable holder of two image strings, activeImg and detailImg, set and read only
 * through its accessors; neither value is checked or converted.
 */
package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

public class AdActivity implements Serializable {

    private String activeImg;

    private String detailImg;

    public String getActiveImg() {
        return activeImg;
    }

    public void setActiveImg(String activeImg) {
        this.activeImg = activeImg;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }
}
