/*
 * Callback base that reads the whole response body as a String. Its Object-typed overrides forward
 * to String-typed ones: a successful body goes to handleBean, a network error to handleError, and
 * the end of the request to an empty a overload. Unlike JsonCallBack, it applies no err-code
 * rules.
 */
package cn.elvavel.www.smartstandard.network.okhttp;

import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class StrCallback extends AbsCallback {

    @Override
    public Object c(Response response) throws Exception {
        return readString(response);
    }

    @Override
    public void a(boolean isFromCache, Object body, Request request, Response response) {
        // The cast holds because c returns readString's result, which is a String or null.
        a(isFromCache, (String) body, request, response);
    }

    /** 成功 */
    public void a(boolean isFromCache, String body, Request request, Response response) {
        handleBean(isFromCache, body, request, response);
    }

    public void handleBean(boolean isFromCache, String body, Request request, Response response) {
    }

    @Override
    public void a(boolean isFromCache, Call call, Response response, Exception e) {
        handleError(isFromCache, call, response, e);
    }

    /** 网络错误 */
    public void handleError(boolean isFromCache, Call call, Response response, Exception e) {
    }

    @Override
    public void a(boolean isFromCache, Object body, Call call, Response response, Exception e) {
        a(isFromCache, (String) body, call, response, e);
    }

    /** 请求结束后调用 */
    public void a(boolean isFromCache, String body, Call call, Response response, Exception e) {
    }

    /**
     * Returns null when reading fails; the body is closed in finally, so it can be read only once.
     */
    public String readString(Response response) {
        String body = null;
        try {
            body = response.body().string();
            return body;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            response.body().close();
        }
        return null;
    }

}
