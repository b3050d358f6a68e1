/* Stand-in for OkGo 2.x's body requests (com.lzy.okgo, not served here): the body is the one given by
 * requestBody or upJson (application/json;charset=utf-8); without one, the params are sent as an
 * application/x-www-form-urlencoded form. */
package com.lzy.okgo.request;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    protected RequestBody requestBody;

    protected BaseBodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upJson(JSONObject jsonObject) {
        this.requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    protected RequestBody generateRequestBody() {
        if (requestBody != null) {
            return requestBody;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (String key : params.keySet()) {
            form.add(key, params.get(key));
        }
        return form.build();
    }
}
