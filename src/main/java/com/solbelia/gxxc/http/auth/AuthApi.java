/*
 * Wraps four authentication calls to the backend: a server timestamp fetch, an SMS code request, a
 * phone and password login, and a logout. Each method builds a POST through OkGo and hands it an
 * anonymous JsonCallback built with the caller's listener. On success that callback reads the
 * LzyResponse and calls one listener method with its data. Login and logout also change the
 * session state kept in UserPrefs, saving the returned LoginInfo or clearing it. Later calls that
 * read the session key from UserPrefs therefore see whatever the last login or logout left behind.
 */
package com.solbelia.gxxc.http.auth;

import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.bean.LoginInfo;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthApi {

    /**
     * The reply's data field holds the timestamp as text, and Long.parseLong turns it into a long.
     * A null or non-numeric value throws NumberFormatException inside the success handler, so
     * onTimeStamp is not reached. Unlike the other requests here, this one sets no tag.
     */
    public void fetchTimeStamp(final TimeStampCallback callback) {

        OkGo.<LzyResponse<String>>post("http://203.0.113.10:8088/getTimeStamp")
                .execute(new JsonCallback<LzyResponse<String>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<String> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<String> lzyResponse, Call call, Response response) {
                        callback.onTimeStamp(Long.parseLong(lzyResponse.data));
                    }
                });
    }

    /**
     * The phone number goes out as the form field "data". A successful reply passes nothing on to
     * the caller beyond the onSmsCodeSent signal.
     */
    public void sendSmsCode(String phone, final LoginCallback callback) {

        OkGo.<LzyResponse<String>>post("http://203.0.113.10:8088/getSmsCodeNew")            //请求方式和请求url
                .tag(this)
                .params("data", phone)
                .execute(new JsonCallback<LzyResponse<String>>(callback) {

                    @Override
                    public void onSuccess(LzyResponse<String> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<String> lzyResponse, Call call, Response response) {
                        callback.onSmsCodeSent();
                    }
                });
    }

    public void login(String phone, String password, final LoginCallback callback) {

        // If a put throws, the stack trace is printed and the request is still sent with whatever
        // fields were set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGo.<LzyResponse<LoginInfo>>post("http://203.0.113.10:8088/login")
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<LoginInfo>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<LoginInfo> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<LoginInfo> lzyResponse, Call call, Response response) {
                        // The listener runs before saveLoginInfo, so code in onLogin that reads
                        // UserPrefs still sees the previous login state.
                        callback.onLogin(lzyResponse.data);

                        UserPrefs.saveLoginInfo(lzyResponse.data);
                    }
                });
    }

    public void logout(final LoginCallback callback) {

        // The session key is read from UserPrefs when the request is built, so it must be called
        // before clearLoginInfo has wiped it.
        OkGo.<LzyResponse<String>>post("http://203.0.113.10:8088/loginOut")
                .tag(this)
                .params("sessionKey", UserPrefs.getSessionKey())
                .execute(new JsonCallback<LzyResponse<String>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<String> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<String> lzyResponse, Call call, Response response) {
                        // Same order as login: onLogout runs while the stored login info is still
                        // present, and it is cleared only afterwards.
                        callback.onLogout();

                        UserPrefs.clearLoginInfo();
                    }
                });
    }

}
