package com.solbelia.gxxc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.solbelia.gxxc.http.bean.WxReq;
import com.solbelia.gxxc.util.Log2;

import pay.PayStandIn;

/**
 * 微信支付: hands the prepay order of the WxReq in the intent extra "wxReq" to the payment service and
 * finishes at once with its answer, RESULT_OK when paid and RESULT_CANCELED otherwise. It shows no screen.
 */
public class WXPayEntryActivity extends Activity {

    private static final String TAG = "WXPayEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxReq req = (WxReq) getIntent().getSerializableExtra("wxReq");
        // A missing order is never paid.
        boolean paid = req != null && PayStandIn.pay(req.prepayid);
        Log2.logInfo(TAG, "微信支付结果: " + paid);
        setResult(paid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
