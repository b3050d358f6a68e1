/* Stand-in for OkGo 2.x's PostRequest (com.lzy.okgo, not served here): a POST with the body of BaseBodyRequest. */
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest() {
        return new Request.Builder().url(url).post(generateRequestBody());
    }
}
