/*
 * Asks the server for the Android app version, sending the stored session key, and passes the
 * reported version and download URL to the callback.
 */
package com.solbelia.gxxc.http.appupdate;

import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.solbelia.gxxc.http.bean.AppUpdate;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class AppUpdateService {
    public void checkAppUpdate(final AppUpdateCallback callback) {
        OkGo.post("http://203.0.113.10:8088/getAppSoftVersion")
                .tag(this)
                .params("appType", "android")
                .params("sessionKey", UserPrefs.getSessionKey())
                .execute(new JsonCallback<LzyResponse<AppUpdate>>(callback) {

                    @Override
                    public void onSuccess(LzyResponse<AppUpdate> response, Call call, Response httpResponse) {
                        // No comparison with the installed version happens here; the callback gets
                        // the raw values on every successful reply.
                        callback.onUpdateAvailable(response.data.getAppVersion(), response.data.getDownLoadUrl());
                    }
                });
    }
}
