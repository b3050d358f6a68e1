/*
 * Callbacks a request reports to: onStart when it begins, onError with a value and its exception,
 * and onFailure with the HTTP call and response.
 */
package com.solbelia.gxxc.http.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public interface RequestCallback {

    void onStart(BaseRequest request);

    <T> void onError(T t, Exception e);

    void onFailure(Call call, Response response, Exception ex);

}
