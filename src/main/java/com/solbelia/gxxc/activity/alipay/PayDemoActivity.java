package com.solbelia.gxxc.activity.alipay;

import android.app.Activity;
import android.os.Bundle;

import com.solbelia.gxxc.util.Log2;

import pay.PayStandIn;

/**
 * 支付宝支付: hands the signed order string from the intent extra "signedstr" to the payment service and
 * finishes at once with its answer, RESULT_OK when paid and RESULT_CANCELED otherwise. It shows no screen.
 */
public class PayDemoActivity extends Activity {

    private static final String TAG = "PayDemoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String signedStr = getIntent().getStringExtra("signedstr");
        boolean paid = PayStandIn.pay(signedStr);
        Log2.logInfo(TAG, "支付宝支付结果: " + paid);
        setResult(paid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
