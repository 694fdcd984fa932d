/*
 * Tests how JsonCallBack routes server answers to its hooks when requests go through HttpHelper to
 * the replacement server. Recorder logs every hook it sees in order and keeps the bean, so a test
 * waits until after is logged and then compares the whole sequence. The cases cover success with
 * err zero, a guest calling a user command, an unknown token, a no-data answer and a wrong
 * password. Sign-in goes through HttpUtils.postJson, and the token it returns is stored with
 * BaseApp.setToken.
 */
package cn.elvavel.www.smartstandard.network;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PrefaceRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ValidatePasswordRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.ClauseResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.CoinsResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.ResponseBean;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsonCallBackTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Records which hooks of JsonCallBack ran. */
    static class Recorder<T extends ResponseBean> extends JsonCallBack<T> {
        /**
         * Hook names in call order, for example [success, after] or [failed 9988, after].
         */
        final List<String> calls = new ArrayList<>();
        T bean;

        Recorder(Class<T> type) {
            super(type);
        }

        @Override
        public void onSuccess(boolean isFromCache, T bean, Request request, Response response) {
            this.bean = bean;
            calls.add("success");
        }

        @Override
        public void onResultFailed(boolean isFromCache, T bean, Request request, Response response) {
            // The parent runs first, so its own failure handling is kept. With this override in
            // place the tests still expect a toast with the bean's error text.
            super.onResultFailed(isFromCache, bean, request, response);
            this.bean = bean;
            calls.add("failed " + bean.err);
        }

        @Override
        public void onAfter(boolean isFromCache, T bean, Call call, Response response, Exception e) {
            // This hook is logged in every case these tests cover, including the unknown-token
            // case where neither success nor failed runs, so the tests use it to mark the end of a
            // request.
            calls.add("after");
        }
    }

    /**
     * Sends a raw app_login JSON post synchronously and returns the answer's token field;
     * getString throws if the answer has no token.
     */
    private static String signIn(String uid, String pwd) throws Exception {
        JSONObject login = new JSONObject();
        login.put("cmd", "app_login");
        login.put("uid", uid);
        login.put("pwd", pwd);
        String answer = HttpUtils.postJson(login);
        return new JSONObject(answer).getString("token");
    }

    @Test
    public void postJsonReachesTheServerThroughTheShippedCertificate() throws Exception {
        String token = signIn("13800138000", "abc123");
        assertTrue(token.length() > 0);
        // After this successful sign-in HttpUtils.loginState holds 2.
        assertEquals(2, HttpUtils.loginState);
    }

    @Test
    public void errZeroReachesTheSuccessHookThenTheAfterHook() throws Exception {
        BaseApp.setToken(signIn("13800138000", "abc123"));
        final Recorder<CoinsResponse> callback = new Recorder<>(CoinsResponse.class);
        HttpHelper.request(new RequestBean("usr_getcoin"), this, callback);
        ServerRule.idleUntil(() -> callback.calls.contains("after"));
        assertEquals("[success, after]", callback.calls.toString());
        // The server's answer for this user carries 100 coins.
        assertEquals(100.0, callback.bean.coin, 0.001);
    }

    @Test
    public void aGuestOnAUserCommandGets9988AndTheServersText() {
        final Recorder<CoinsResponse> callback = new Recorder<>(CoinsResponse.class);
        HttpHelper.request(new RequestBean("usr_getcoin"), this, callback);
        ServerRule.idleUntil(() -> callback.calls.contains("after"));
        // With no token the server answers err 9988. The failure hook runs, and its toast shows
        // the bean's error text.
        assertEquals("[failed 9988, after]", callback.calls.toString());
        assertEquals(callback.bean.error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownTokenSendsTheUserToSignInAgain() {
        BaseApp.setToken("no-such-token");
        final Recorder<CoinsResponse> callback = new Recorder<>(CoinsResponse.class);
        HttpHelper.request(new RequestBean("usr_getcoin"), this, callback);
        ServerRule.idleUntil(() -> callback.calls.contains("after"));
        // Neither success nor failed runs; instead LoginActivity is started through the
        // Application with temperLogin set to true.
        assertEquals("[after]", callback.calls.toString());
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("temperLogin", false));
    }

    @Test
    public void noDataAndOtherErrorsReachTheFailureHooks() throws Exception {
        final Recorder<ClauseResponse> empty = new Recorder<>(ClauseResponse.class);
        // A PrefaceRequest for standard 10005 goes through postAsync without a session and comes
        // back as err 9994.
        HttpHelper.postAsync(new PrefaceRequest(10005), this, empty);
        ServerRule.idleUntil(() -> empty.calls.contains("after"));
        assertEquals("[failed 9994, after]", empty.calls.toString());

        BaseApp.setToken(signIn("13800138000", "abc123"));
        final Recorder<NumberResponse> wrong = new Recorder<>(NumberResponse.class);
        HttpHelper.request(new ValidatePasswordRequest("not-the-password"), this, wrong);
        ServerRule.idleUntil(() -> wrong.calls.contains("after"));
        // Exactly one entry besides after, and that entry is a failure; the error code itself is
        // not fixed by the test.
        assertEquals(1, wrong.calls.size() - 1);
        assertTrue(wrong.calls.get(0).startsWith("failed "));
        assertEquals(wrong.bean.error, ShadowToast.getTextOfLatestToast());
    }
}
