package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 图片: the address of an uploaded image or of the advert image (empty when there is no advert).
 */
public class Img implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
