/*
 * Listener for recharge results: the Ali pay info string, the Wechat request object, and a deposit
 * refund.
 */
package com.solbelia.gxxc.http.recharge;

import com.solbelia.gxxc.http.bean.WxReq;
import com.solbelia.gxxc.http.callback.RequestCallback;

public interface RechargeCallback extends RequestCallback {

    void onDepositRefunded();

    void onWxOrder(WxReq wxReq);

    void onAliOrder(String payInfo);
}
