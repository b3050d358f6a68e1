/* Stand-in for OkGo 2.x's GetRequest (com.lzy.okgo, not served here): a GET whose params become the query string,
 * joined to the address with "&" when it already has a query and with "?" otherwise. */
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("无效的地址: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (String key : params.keySet()) {
            urlBuilder.addQueryParameter(key, params.get(key));
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }
}
