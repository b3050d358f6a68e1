/* Stand-in for OkGo 2.x's AbsCallback (com.lzy.okgo, not served here): the callback a request is executed with.
 * onBefore runs on the thread that calls execute, convertSuccess on OkHttp's thread, and onSuccess or onError,
 * then onAfter, on the main thread (see BaseRequest.execute). */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /**
     * Turns a 2xx response into the result; whatever it throws is delivered to onError.
     */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * response is null when no response arrived (an IO failure or an address that cannot be used).
     */
    public void onError(Call call, Response response, Exception e) {
    }

    /**
     * Runs last, after onSuccess (t set, e null) or after onError (t null, e set).
     */
    public void onAfter(T t, Exception e) {
    }
}
