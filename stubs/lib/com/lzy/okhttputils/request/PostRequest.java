/*
 * Stand-in for okhttputils' PostRequest (com.lzy.okhttputils.request): g(json) posts a JSON body, which is
 * kept in the field "json" (JsonCallBack reads it by reflection to re-send it).
 */
package com.lzy.okhttputils.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    /** upJson */
    public PostRequest g(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected String cacheBody() {
        return json;
    }

    @Override
    protected Request build() {
        return new Request.Builder().url(url).tag(tag).post(RequestBody.create(JSON, json == null ? "" : json)).build();
    }
}
