/*
 * Blocking account requests built on HttpHelper, which runs each request on the calling thread, so
 * Android requires these calls to be made off the main thread. sendSmsCode and login send the
 * phone number, and the code for login, as encoded query parameters, then read the JSON reply,
 * where "code" 0 means success and any other value shows the server's "message" as a toast. A
 * successful login saves the session fields to UserPrefs. The other two methods only log and
 * return the raw reply.
 */
package com.solbelia.gxxc.http;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi {
    String baiduUrl = "http://www.baidu.com";
    String idParam = "id=";
    private static final String TAG = "HttpClientTest";//用于调试输出

    public String getWithQuery(String query) {
        HttpHelper httpUtil = new HttpHelper();
        // The query is appended unchanged, so the caller must pass it already URL-encoded.
        String result = httpUtil.get(baiduUrl + "?" + query);
        Log.i(TAG, String.valueOf(result));
        return result;
    }

    public String requestWithId(String id) {
        HttpHelper httpUtil = new HttpHelper();
        // The id is encoded here because HttpHelper.post(String, String) decodes the form string
        // back into name/value pairs.
        String result = httpUtil.post(baiduUrl, "id=" + Uri.encode(id));
        Log.i(TAG, String.valueOf(result));
        return result;
    }


    public boolean sendSmsCode(String phone) {
        boolean status = false;
        HttpHelper httpUtil = new HttpHelper();
        String result = httpUtil.get(ApiUrls.SMS_CODE + "?phone=" + Uri.encode(phone));
        // HttpHelper returns null on a network error, and this branch catches that case.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast("返回数据为null");
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // optInt returns 0 when "code" is missing or not a number, so a JSON body without
                // a code counts as success. A non-200 reply such as "返回码：404" is not JSON, so it
                // lands in the catch block and returns false with no toast.
                int code = json.optInt("code");
                if (code == 0) {
                    status = true;
                } else {
                    ToastUtils.showToast(json.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    public boolean login(String phone,String smsCode){
        boolean status = false;
        HttpHelper httpUtil = new HttpHelper();
        String result = httpUtil.get(ApiUrls.LOGIN + "?phone=" + Uri.encode(phone) + "&code=" + Uri.encode(smsCode));
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast("返回数据为null");
        } else {
            try {
                JSONObject json = new JSONObject(result);
                int code = json.optInt("code");
                if (code == 0) {
                    JSONObject data = json.optJSONObject("data");
                    // status becomes true even when "data" is absent, in which case no session
                    // fields are stored.
                    if(data!=null){
                        UserPrefs.setSessionKey(data.optString("sessionKey"));
                        UserPrefs.setUin(data.optInt("uin"));
                        UserPrefs.setIpAddress(data.optString("portIp"));
                        UserPrefs.setPort(data.optString("port"));
                        UserPrefs.setMobile(data.optString("mobile"));
                    }
                    status = true;
                } else {
                    ToastUtils.showToast(json.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }
}
