/*
 * Stand-in for okhttputils' BaseRequest (com.lzy.okhttputils.request): a(tag), b(cacheKey), a(CacheMode),
 * j() = execute now, b(callback) = execute in the background with the answer on the main thread.
 * REQUEST_FAILED_READ_CACHE keeps the last good body per cache key in memory and answers from it when
 * the request fails.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest> {

    /**
     * Cached bodies live only in this in-memory map and are lost when the process ends, whereas
     * okhttputils keeps its cache in a database on the device, where it survives a restart.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    protected Object tag;
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.DEFAULT;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /** tag */
    @SuppressWarnings("unchecked")
    public R a(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** cacheKey */
    @SuppressWarnings("unchecked")
    public R b(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** cacheMode */
    @SuppressWarnings("unchecked")
    public R a(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    protected abstract Request build();

    protected String cacheBody() {
        return null;
    }

    /** execute(): synchronous */
    public Response j() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(build()).execute();
    }

    /** execute(callback): asynchronous */
    @SuppressWarnings("unchecked")
    public void b(final AbsCallback callback) {
        callback.a(this);
        final Request request = build();
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    failed(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null) {
                        String body = response.body().string();
                        CACHE.put(cacheKey, body);
                        response = copy(response, body);
                    }
                    final Object result = callback.c(response);
                    final Response answer = response;
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(false, result, request, answer);
                            callback.a(false, result, call, answer, null);
                        }
                    });
                } catch (Exception e) {
                    failed(callback, call, response, e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void failed(final AbsCallback callback, final Call call, final Response response, final Exception e) {
        final String cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null ? CACHE.get(cacheKey) : null;
        if (cached != null) {
            try {
                final Response fromCache = copy(new Response.Builder().request(call.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("cache").build(), cached);
                final Object result = callback.c(fromCache);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(true, result, call.request(), fromCache);
                        callback.a(true, result, call, fromCache, null);
                    }
                });
                return;
            } catch (Exception ignored) {
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.a(false, call, response, e);
                callback.a(false, null, call, response, e);
            }
        });
    }

    private static Response copy(Response response, String body) {
        return response.newBuilder().body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
    }

    private static void deliver(Runnable runnable) {
        OkHttpUtils.getInstance().getDelivery().post(runnable);
    }
}
