/*
 * Callback base that turns an okhttp Response into a ResponseBean subclass and routes it by its
 * err code. The overrides of c and the a overloads forward to named methods. parseBean decodes the
 * body with JsonUtils into beanClass. dispatch then sends a null bean to logging, err 9984 to an
 * automatic re-login, err 9979 to LoginActivity, positive codes to a toast of bean.error, zero to
 * the success hooks and negative codes to handleServerFailure. The last BaseRequest is stored so
 * the re-login path can read its body by reflection, insert the new token and send it again with
 * this same callback.
 */
package cn.elvavel.www.smartstandard.network.okhttp;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ReloginRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.LoginResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.ResponseBean;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.utils.JsonUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class JsonCallBack<T extends ResponseBean> extends AbsCallback {

    private Class<T> beanClass;
    /**
     * Counts re-login attempts on this instance and is never reset, so the limit covers every
     * request that reuses the callback.
     */
    private int reloginCount;
    /**
     * Set in a(BaseRequest); ReloginCallBack reads this request's private json field to rebuild
     * the body.
     */
    private BaseRequest request;

    public JsonCallBack(Class<T> tClass) {
        beanClass = tClass;
    }

    @Override
    public Object c(Response response) throws Exception {
        // Returns the parsed bean, or null, as an Object; the four-argument a override casts it
        // back to T before dispatch.
        return parseResponse(response);
    }

    public Object parseResponse(Response response) throws Exception {
        return parseBean(response);
    }

    @Override
    public void a(BaseRequest request) {
        // The request is stored before onBefore and the super call, so the re-login path has it
        // whatever a subclass does in onBefore.
        setRequest(request);
        onBefore(request);
        super.a(request);
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public void onBefore(BaseRequest request) {
    }

    @Override
    public void a(boolean isFromCache, Object bean, Request request,
                  @Nullable Response response) {
        dispatch(isFromCache, (T) bean, request, response);
    }

    @Override
    public void a(boolean isFromCache, Call call, @Nullable Response response,
                  @Nullable Exception e) {
        // Network-level failures go to handleError and then onError; none of the err-code rules
        // apply to them.
        handleError(isFromCache, call, response, e);
    }

    /** 网络错误 */
    public void handleError(boolean isFromCache, Call call, @Nullable Response response,
                            @Nullable Exception e) {
        onError(isFromCache, call, response, e);
    }

    public void onError(boolean isFromCache, Call call, @Nullable Response response,
                        @Nullable Exception e) {
    }

    @Override
    public void a(boolean isFromCache, Object bean, Call call, @Nullable Response response,
                  @Nullable Exception e) {
        a(isFromCache, (T) bean, call, response, e);
    }

    /** 请求结束（成功或失败）后最后调用 */
    public void a(boolean isFromCache, @Nullable T bean, Call call, @Nullable Response response,
                  @Nullable Exception e) {
        // All four end hooks run in this order on every finish. onFailure and handleFailure also
        // run on an exception, a null bean or any non-zero err, so a negative err counts as a
        // failure here even though dispatch sends it to handleServerFailure.
        onAfter(isFromCache, bean, call, response, e);
        // This is the empty bean overload of handleError, not the network one, so onError is not
        // called a second time.
        handleError(isFromCache, bean, call, response, e);
        onComplete(isFromCache, bean, call, response, e);
        onFinish(isFromCache, bean, call, response, e);
        if (e != null || bean == null || bean.err != 0) {
            onFailure(isFromCache, bean, call, response, e);
            handleFailure(isFromCache, bean, call, response, e);
        }
    }

    public void onAfter(boolean isFromCache, @Nullable T bean, Call call, @Nullable Response response,
                        @Nullable Exception e) {
    }

    public void handleError(boolean isFromCache, @Nullable T bean, Call call, @Nullable Response response,
                            @Nullable Exception e) {
    }

    public void onComplete(boolean isFromCache, @Nullable T bean, Call call, @Nullable Response response,
                           @Nullable Exception e) {
    }

    public void onFinish(boolean isFromCache, @Nullable T bean, Call call, @Nullable Response response,
                         @Nullable Exception e) {
    }

    /** 请求失败（网络错误、解析失败或 err 不为 0）时调用 */
    public void onFailure(boolean isFromCache, @Nullable T bean, Call call, @Nullable Response response,
                          @Nullable Exception e) {
    }

    public void handleFailure(boolean isFromCache, @Nullable T bean, Call call, @Nullable Response response,
                              @Nullable Exception e) {
    }

    /**
     * A failed read returns null; the body is closed in finally either way, so it can be read only
     * once.
     */
    public T parseBean(Response response) {
        try {
            String responseText = response.body().string();
            T bean = JsonUtils.fromJson(responseText, beanClass);
            return bean;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            response.body().close();
        }
        return null;
    }

    public void dispatch(boolean isFromCache, T bean, Request request,
                         @Nullable Response response) {
        if (bean == null) {
            logParseError(isFromCache, request, response);
            return;
        }
        // 9984 and 9979 are positive, so they must be tested before the general err > 0 case, or
        // they would only produce a toast. Example: err 9984 re-logs in, err 5 shows bean.error
        // and err -1 reaches handleServerFailure.
        if (bean.err == 9984) {
            handleRelogin(isFromCache, bean, request, response);
            return;
        }
        if (bean.err == 9979) {
            navigateToLogin(isFromCache, bean, request, response);
            return;
        }
        if (bean.err > 0) {
            showError(isFromCache, bean, request, response);
            return;
        }
        if (bean.err == 0) {
            handleBean(isFromCache, bean, request, response);
            return;                                                 //请求成功
        }
        // Together the three comparisons cover every int, so exactly one branch runs for a
        // non-null bean.
        if (bean.err < 0) {
            handleServerFailure(isFromCache, bean, request, response);
            return;
        }
    }


    /** err 为 0 */
    public void handleBean(boolean isFromCache, T bean, Request request,
                           @Nullable Response response) {
        // Five empty hooks run in a fixed order; a subclass that overrides several of them gets
        // each one called once per success.
        onSuccess(isFromCache, bean, request, response);
        handleSuccess(isFromCache, bean, request, response);
        onResponse(isFromCache, bean, request, response);
        onResult(isFromCache, bean, request, response);
        finishWithBean(isFromCache, bean, request, response);
    }

    public void onSuccess(boolean isFromCache, T bean, Request request, @Nullable Response response) {
    }

    public void handleSuccess(boolean isFromCache, T bean, Request request, @Nullable Response response) {
    }

    public void onResponse(boolean isFromCache, T bean, Request request, @Nullable Response response) {
    }

    public void onResult(boolean isFromCache, T bean, Request request, @Nullable Response response) {
    }

    public void finishWithBean(boolean isFromCache, T bean, Request request, @Nullable Response response) {
    }

    public void handleServerFailure(boolean isFromCache, T bean, Request request,
                                    @Nullable Response response) {
    }

    private void navigateToLogin(boolean isFromCache, T bean, Request request,
                                 @Nullable Response response) {
        Intent toLogin = new Intent(BaseApp.getContext(), LoginActivity.class);
        toLogin.putExtra("temperLogin", true);
        // Needed because the activity is started from the application context rather than from an
        // Activity; LoginActivity receives temperLogin set to true.
        toLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getContext().startActivity(toLogin);
    }

    public void logParseError(boolean isFromCache, Request request,
                              Response response) {
        onRequestFailed(isFromCache, request, response);
    }

    public void onRequestFailed(boolean isFromCache, Request request, Response response) {
        LogUtils.e("返回信息解析出错");
    }

    public void showError(boolean isFromCache, @NonNull T bean, Request request,
                          @Nullable Response response) {
        // Goes showError, then the bean overload of onError, then onResultFailed, which shows the
        // toast; overriding any of these layers replaces the toast.
        onError(isFromCache, bean, request, response);
    }

    public void onError(boolean isFromCache, @NonNull T bean, Request request,
                        @Nullable Response response) {
        onResultFailed(isFromCache, bean, request, response);
    }

    public void onResultFailed(boolean isFromCache, @NonNull T bean, Request request,
                               @Nullable Response response) {
        ToastUtils.showToast(bean.error);
    }


    public void handleRelogin(boolean isFromCache, @NonNull T bean, Request request,
                              @Nullable Response response) {

        // reloginCount starts at 0, so re-logins run at counts 0 and 1. Example: the first 9984
        // raises the count to 1, the second to 2, and the third shows error9984 instead.
        if (reloginCount <= 1) {
            LogUtils.c("重试登陆--" + reloginCount);
            reloginCount++;
            // The login request is tagged "login", while the tag of the request that got 9984 goes
            // to the new callback.
            HttpHelper.postAsync(new ReloginRequest(), "login", new ReloginCallBack(request.tag()));
        } else {
            ToastUtils.showToastResId(R.string.error9984);
        }
    }

    /**
     * Handles the login reply: it stores the new token and re-sends the stored request's body
     * through getAsync with the outer JsonCallBack, so the retried reply goes through dispatch
     * again.
     */
    class ReloginCallBack extends StrCallback {
        // The tag of the request that got 9984; the re-sent copy keeps it, so cancelling that tag still reaches it.
        private final Object originalTag;

        ReloginCallBack(Object originalTag) {
            this.originalTag = originalTag;
        }

        @Override
        public void a(boolean isFromCache, String bean,
                      Request request, @Nullable Response response) {
            LoginResponse loginResponse = JsonUtils.fromJson(bean, LoginResponse.class);
            // A reply that parses to null ends quietly, and a positive err shows the login error
            // and stops; zero or a negative err goes on to save the token.
            if (loginResponse == null) {
                return;
            }
            if (loginResponse.err > 0) {
                ToastUtils.showToast(loginResponse.error);
                return;
            }
            BaseApp.setToken(loginResponse.token);
            // Only a PostRequest has its body rebuilt; any other stored request type makes this
            // method throw RuntimeException.
            if (JsonCallBack.this.request instanceof PostRequest) {
                try {
                    // getDeclaredField looks only at the runtime class itself, not its
                    // superclasses; if that class declares no json field, the exception is printed
                    // and nothing is re-sent.
                    Field field = JsonCallBack.this.request.getClass().getDeclaredField("json");
                    field.setAccessible(true);
                    String orignalBody = (String) field.get(JsonCallBack.this.request);
                    LogUtils.c("原始body--" + orignalBody);
                    // Replaces the first quoted value after a key ending in token. Example:
                    // {"token":"old","a":1} gives tokenIndex just past token":", the tail starts
                    // at the next quote, and the result is {"token":"NEW","a":1}. A body without
                    // this exact pattern, for example with a space after the colon, is re-sent
                    // unchanged.
                    if (orignalBody.contains("token\":\"")) {
                        int tokenIndex = orignalBody.indexOf("token\":\"") + "token\":\"".length();
                        String before = orignalBody.substring(0, tokenIndex);
                        String tail = orignalBody.substring(orignalBody.indexOf("\"", tokenIndex));
                        orignalBody = before + BaseApp.getToken() + tail;
                    }
                    LogUtils.c("新body--" + orignalBody);
                    // Because this same callback is reused, a(BaseRequest) stores the new request,
                    // and any further 9984 counts against the same reloginCount.
                    HttpHelper.getAsync(orignalBody, originalTag, JsonCallBack.this);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                throw new RuntimeException("not post request");
            }
        }
    }
}
