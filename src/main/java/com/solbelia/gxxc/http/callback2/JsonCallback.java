/*
 * Parses OkGo responses through JsonUtil into LzyResponse or PullRefreshData envelopes, turning
 * any body whose code isn't 200 into an IllegalStateException, and forwards the lifecycle
 * callbacks to a RequestCallback delegate. The target type comes from the subclass's declared type
 * argument, so the class must be subclassed with a concrete generic type.
 */
package com.solbelia.gxxc.http.callback2;

import com.google.gson.stream.JsonReader;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.solbelia.gxxc.http.bean.PullRefreshData;
import com.solbelia.gxxc.http.bean.SimpleResponse;
import com.solbelia.gxxc.http.callback.RequestCallback;
import com.solbelia.gxxc.http.util.JsonUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能：
 * 数据的解析通用类处理成功，失败.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * Receives onStart, onError and onFailure; it must be non-null, because every forwarding
     * method calls it without a check.
     */
    private RequestCallback delegate;

    public JsonCallback(RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        delegate.onStart(request);
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        // Reads T from the direct subclass declaration, e.g. new
        // JsonCallback<LzyResponse<User>>(d){} gives type LzyResponse<User>, rawType LzyResponse
        // and typeArgument User.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // A non-generic T such as String is rejected here, before the body is read.
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();                     //获取外部类型
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0]; //获取泛型的类型
        JsonReader jsonReader = new JsonReader(response.body().charStream());
        try {
            // With a Void payload, the body has only code and message. It is returned as an
            // LzyResponse with null data once its code is checked like the others.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = JsonUtil.fromJson(jsonReader, SimpleResponse.class);
                if (simpleResponse.code != 200) {
                    throw new IllegalStateException(simpleResponse.code + "&" + simpleResponse.message);
                }
                return (T) simpleResponse.toLzyResponse();
            }
            // Error messages join code and message with "&", e.g. code 401 with message "expired"
            // becomes "401&expired".
            if (rawType == LzyResponse.class) {
                LzyResponse<T> lzyResponse = JsonUtil.fromJson(jsonReader, type);
                int code = lzyResponse.code;
                if (code != 200) {
                    throw new IllegalStateException(code + "&" + lzyResponse.message);
                }
                return (T) lzyResponse;
            } else if (rawType == PullRefreshData.class) {
                PullRefreshData<T> pullRefreshData = JsonUtil.fromJson(jsonReader, type);
                int code = pullRefreshData.code;
                if (code != 200) {
                    throw new IllegalStateException(code + "&" + pullRefreshData.message);
                }
                return (T) pullRefreshData;
            } else {
                // Any other envelope type fails after the reader has been opened, and the finally
                // block still closes the response.
                throw new IllegalStateException("基类错误无法解析!");
            }
        } finally {
            // The response is closed on every branch, also when the parser throws.
            response.close();
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        delegate.onError(t, e);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        delegate.onFailure(call, response, e);
    }
}
