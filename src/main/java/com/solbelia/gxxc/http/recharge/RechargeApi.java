/*
 * Starts recharge payments and asks about their status. The Ali method posts form fields carrying
 * the session key and hands the reply's string to onAliOrder. The Wechat method posts a JSON body
 * with uin and amount plus the UserPrefs headers, and hands the WxReq reply to onWxOrder. The
 * check call sends a GET with the trade number in the path and discards the reply.
 */
package com.solbelia.gxxc.http.recharge;

import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.solbelia.gxxc.http.bean.WxReq;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeApi {

    /**
     * Values for the item field sent by rechargeAli.
     */
    public static final int KIND_FIRST = 0;

    public static final int KIND_SECOND = 1;


    /**
     * amt is sent unscaled as "recharge", and kind goes out as "item" without being checked
     * against the KIND_ constants.
     */
    public void rechargeAli(int amt, int kind, final RechargeCallback callback) {

        OkGo.<LzyResponse<String>>post("http://203.0.113.10:8088/recharge/ali")
                .tag(this)
                .params("sessionKey", UserPrefs.getSessionKey())
                .params("recharge", amt)
                .params("item", kind)
                .execute(new JsonCallback<LzyResponse<String>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<String> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<String> lzyResponse, Call call, Response response) {
                        callback.onAliOrder(lzyResponse.data);

                    }
                });
    }

    public void rechargeWechat(int amt, final RechargeCallback callback) {


        JSONObject obj = new JSONObject();
        try {
            obj.put("uin", UserPrefs.getUin());
            // The amount is multiplied by 100 before sending, so amt 5 becomes 500. This is int
            // arithmetic, so an amt above Integer.MAX_VALUE / 100 overflows.
            obj.put("amount", amt * 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkGo.<LzyResponse<WxReq>>post("http://203.0.113.10:8088/recharge/wechat")
                .tag(this)
                .headers(UserPrefs.getHttpHeaders())
                .upJson(obj)
                .execute(new JsonCallback<LzyResponse<WxReq>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<WxReq> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<WxReq> lzyResponse, Call call, Response response) {
                        callback.onWxOrder(lzyResponse.data);

                    }
                });
    }


    /**
     * partnerTradeNo is appended directly to the path. The reply is read as a plain string and
     * passed to no listener.
     */
    public void checkRecharge(String partnerTradeNo) {

        // 后台是Get请求
        OkGo.<String>get("http://203.0.113.10:8088/recharge/check/" + partnerTradeNo)
                .tag(this)
                .headers(UserPrefs.getHttpHeaders())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        handleResponse(data, call, response);
                    }

                    public void handleResponse(String data, Call call, Response response) {
                        // do nothing
                    }
                });
    }


}
