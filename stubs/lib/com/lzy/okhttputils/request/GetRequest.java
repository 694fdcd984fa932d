/*
 * Stand-in for okhttputils' GetRequest (com.lzy.okhttputils.request).
 */
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request build() {
        return new Request.Builder().url(url).tag(tag).get().build();
    }
}
