/*
 * Registers a user by posting the phone and SMS code as JSON. On success it passes the returned
 * user's uin to the listener and then stores it in UserPrefs.
 */
package com.solbelia.gxxc.http.register;

import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.solbelia.gxxc.http.bean.User;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApi {

    public void register(String phone, String smsCode, final RegisterCallback callback) {

        // The SMS code is put under the key "password", the same key login uses for the password.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);

            jsonObject.put("password", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkGo.<LzyResponse<User>>post("http://203.0.113.10:8088/ureg")
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<User>>(callback) {
                    @Override
                    public void onSuccess(LzyResponse<User> lzyResponse, Call call, Response response) {
                        handleResponse(lzyResponse, call, response);
                    }

                    public void handleResponse(LzyResponse<User> lzyResponse, Call call, Response response) {
                        // The listener runs before setUin, so UserPrefs.getUin called inside
                        // onRegistered still returns the earlier value.
                        callback.onRegistered(lzyResponse.data.getUin());

                        UserPrefs.setUin(lzyResponse.data.getUin());
                    }
                });

    }
}
