/*
 * Carries the parameters of a payment request as public string fields, with out_trade_number
 * alongside them; nothing is validated or converted.
 */
package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

public class WxReq implements Serializable {
    /**
     * 应用ID
     */
    public String appid;

    /**
     * 商户号
     */
    public String partnerid;
    /**
     * 预成交id
     */
    public String prepayid;
    /**
     * 随机串
     */
    public String noncestr;

    /**
     * 固定参数
     */
    public String packageValue;

    /**
     * 时间戳
     */
    public String timestamp;

    /**
     * 签名
     */
    public String sign;

    public String out_trade_number;

}
