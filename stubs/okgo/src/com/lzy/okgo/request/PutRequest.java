/* Stand-in for OkGo 2.x's PutRequest (com.lzy.okgo, not served here): a PUT with the body of BaseBodyRequest. */
package com.lzy.okgo.request;

import okhttp3.Request;

public class PutRequest extends BaseBodyRequest<PutRequest> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest() {
        return new Request.Builder().url(url).put(generateRequestBody());
    }
}
