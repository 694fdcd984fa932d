/*
 * Stand-in for okhttputils' AbsCallback (com.lzy.okhttputils.callback), under the short names the app
 * overrides: c = parse the response (background thread), a(BaseRequest) = before, a(fromCache, t, Request,
 * Response) = success, a(fromCache, Call, Response, Exception) = error, a(fromCache, t, Call, Response,
 * Exception) = after (always last). All but c run on the main thread.
 */
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** does nothing with the answer */
    public static final AbsCallback h = new AbsCallback() {
        @Override
        public Object c(Response response) {
            response.close();
            return null;
        }

        @Override
        public void a(boolean isFromCache, Object o, Request request, Response response) {
        }
    };

    public abstract T c(Response response) throws Exception;

    public void a(BaseRequest request) {
    }

    public abstract void a(boolean isFromCache, T t, Request request, Response response);

    public void a(boolean isFromCache, Call call, Response response, Exception e) {
    }

    public void a(boolean isFromCache, T t, Call call, Response response, Exception e) {
    }
}
