/* Stand-in for OkGo 2.x's BaseRequest (com.lzy.okgo, not served here): the fluent request builder shared by GET,
 * POST and PUT. execute() calls the callback's onBefore on the calling thread, runs the call on OkHttp's threads,
 * converts the response there with convertSuccess, and delivers onSuccess or onError, then onAfter, on the main
 * thread. A non-2xx status and an IO failure go to onError, and so does an exception thrown by convertSuccess. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    /**
     * The address as the caller wrote it, without the query made from params.
     */
    protected final String url;

    protected Object tag;

    /**
     * One value per name, in the order first given; a later value for the same name replaces it.
     */
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    protected final HttpHeaders headers = new HttpHeaders();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.putAll(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public String getBaseUrl() {
        return url;
    }

    /**
     * The OkHttp request for this builder: the method, the address and the body of the subclass.
     */
    protected abstract Request.Builder generateRequest();

    private Request buildRequest() {
        Request.Builder builder = generateRequest();
        for (String name : headers.names()) {
            builder.header(name, headers.get(name));
        }
        builder.tag(tag);
        return builder.build();
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onBefore(this);

        final Request request;
        try {
            request = buildRequest();
        } catch (final Exception e) {
            // A malformed address fails here, before any call exists.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                    callback.onAfter(null, e);
                }
            });
            return;
        }

        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(mainHandler, callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(mainHandler, callback, call, response, new IOException("服务器返回码：" + response.code()));
                    return;
                }
                T data;
                try {
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    deliverError(mainHandler, callback, call, response, e);
                    return;
                }
                deliverSuccess(mainHandler, callback, data, call, response);
            }
        });
    }

    private static <T> void deliverSuccess(Handler mainHandler, final AbsCallback<T> callback, final T data,
                                           final Call call, final Response response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, call, response);
                callback.onAfter(data, null);
            }
        });
    }

    private static <T> void deliverError(Handler mainHandler, final AbsCallback<T> callback, final Call call,
                                         final Response response, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
