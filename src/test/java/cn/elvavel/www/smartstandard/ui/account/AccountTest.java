/*
 * Runs the account flows under Robolectric: sign-in, automatic sign-in again, registration,
 * password reset and change, settings and log-out. Each flow is checked both on screen and in
 * state: BaseApp's token, user kind, user number and company list, the "longinvalue" preferences,
 * and the server store's records. openMe and showMe fill main and me, which backToMain and text
 * then use. A click queues an intent, and open pops it, checks its class and builds the activity,
 * so the screens follow one another as for a user. clickForToast clears earlier toasts first, so
 * each assertion reads the answer to its own click.
 */
package cn.elvavel.www.smartstandard.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.CoinsResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.service.LocalPostilUploadService;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.Address2Activity;
import cn.elvavel.www.smartstandard.ui.activity.ChangePwdActivity;
import cn.elvavel.www.smartstandard.ui.activity.ForgetPwdActivity;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.PersonActivity;
import cn.elvavel.www.smartstandard.ui.activity.RegisterActivity;
import cn.elvavel.www.smartstandard.ui.activity.ServiceProvisionActivity;
import cn.elvavel.www.smartstandard.ui.fragment.NewMeFrag;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: sign in, stay signed in, register, reset and change the password, settings and log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class AccountTest {

    // Besides waiting, rule.server.store() reads and changes the test server's data directly: user
    // numbers, issued SMS codes, coin balances and sessions.
    @Rule
    public ServerRule rule = new ServerRule();

    // Null until openMe or showMe runs. text and backToMain need both fields set; company sign-in
    // replaces main with the newly started main screen.
    private MainActivity main;
    private NewMeFrag me;

    // Removes and returns the oldest started intent, or null when none is left.
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity the app started last; fails if it is another one. */
    private static <T extends Activity> T open(Class<T> cls) {
        // Throws NullPointerException when nothing was started.
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks, then waits for the toast the screen answers with. */
    private static String clickForToast(Activity a, int id) throws InterruptedException {
        // Clears the toast count, so the wait below is met only by a toast shown after this click.
        ShadowToast.reset();
        Thread.sleep(5); // ToastUtils shows the same text again only once the clock has moved on
        click(a, id);
        // Waits for the answer, which may come only after a server round trip.
        ServerRule.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user returns to the main screen from one it started (Android stops and restarts it). */
    private void backToMain() {
        // Calls main's lifecycle methods directly in the order Android uses on a return: pause,
        // stop, start, resume. The Me tab refreshes during this replay.
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(main);
        i.callActivityOnStop(main);
        i.callActivityOnStart(main);
        i.callActivityOnResume(main);
    }

    /** Starts the app as the launcher does and opens the Me tab. */
    private void openMe() throws Exception {
        main = AppStart.launch();
        // A token is present once start-up has signed in as a guest, so later requests have one to
        // use.
        ServerRule.idleUntil(() -> BaseApp.getToken() != null);
        showMe();
    }

    private void showMe() {
        // The fourth tab, index 3, holds the Me fragment, tagged "me". Fragment transactions
        // commit on the main looper, hence the wait.
        main.getBottomMenuBar().getChildTabViewAt(3).performClick();
        ServerRule.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("me") != null);
        me = (NewMeFrag) main.getSupportFragmentManager().findFragmentByTag("me");
    }

    /** From the app's start: the Me tab's sign-in icon opens the login screen. */
    private LoginActivity openLogin() throws Exception {
        openMe();
        me.getView().findViewById(R.id.img_qiandao).performClick();
        return open(LoginActivity.class);
    }

    // Waits for the login screen to finish, which happens only when sign-in succeeds.
    private static void signIn(LoginActivity login, String company, String uid, String pwd) {
        type(login, R.id.etCompanyAccount, company);
        type(login, R.id.etUserAccount, uid);
        type(login, R.id.etPassword, pwd);
        click(login, R.id.btnLogin);
        ServerRule.idleUntil(login::isFinishing);
    }

    /** Signs in the personal seed user on the login screen reached from the Me tab, and comes back. */
    private void signInPersonal() throws Exception {
        // An empty company code signs in a personal account.
        signIn(openLogin(), "", "13800138000", "abc123");
        backToMain();
        // The seed user's name appears on the Me tab only after the main screen's refresh.
        ServerRule.idleUntil(() -> "李明".equals(text(R.id.tv_user)));
    }

    private String text(int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void companyUserSignsInFromTheMeTab() throws Exception {
        LoginActivity login = openLogin();
        List<String> broadcasts = new ArrayList<>();
        // The receiver is registered before signing in, so it records what the sign-in broadcasts;
        // exactly one "action.update_paid" is expected.
        LocalBroadcastManager.getInstance(login).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action.update_paid"));
        signIn(login, "DEMO01", "zhangwei", "abc123");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The tests in this file give user kind 2 for a company member, 1 for a personal user and
        // 0 for a guest.
        assertEquals(2, BaseApp.getUserKind());
        assertEquals(rule.server.store().userNo("DEMO01", "zhangwei"), BaseApp.getUserNo());
        assertTrue(BaseApp.getCsmList().contains("示范特种设备检验有限公司"));
        // The "longinvalue" preferences keep the company code in "txt", the user in "txt1" and the
        // password in "txt2".
        SharedPreferences saved = login.getSharedPreferences("longinvalue", 0);
        assertEquals("DEMO01", saved.getString("txt", null));
        assertEquals("zhangwei", saved.getString("txt1", null));
        assertEquals("abc123", saved.getString("txt2", null));
        assertEquals("[action.update_paid]", broadcasts.toString());
        List<String> services = new ArrayList<>();
        // Empties the started-service queue and checks that the upload service was among the
        // services started.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        assertTrue(services.contains(LocalPostilUploadService.class.getName()));
        // a guest became a company user: the main screen starts again, and its settings hide the personal rows
        main = open(MainActivity.class);
        showMe();
        me.getView().findViewById(R.id.tv_user).performClick();
        PersonActivity person = open(PersonActivity.class);
        // A company member's settings hide the address and change-password rows.
        assertEquals(View.GONE, person.findViewById(R.id.layout_mine_rcemsg).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.layout_mine_changepwd).getVisibility());
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPasswords() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.etUserAccount, "");
        type(login, R.id.etPassword, "abc123");
        // With no user name, the client refuses before any request is sent.
        assertEquals("请填写用户名！", clickForToast(login, R.id.btnLogin));
        type(login, R.id.etUserAccount, "13800138000");
        type(login, R.id.etPassword, "");
        assertEquals("请输入密码！", clickForToast(login, R.id.btnLogin));
        type(login, R.id.etPassword, "wrong1");
        // A wrong password is refused by the server.
        assertEquals("用户名或密码错误", clickForToast(login, R.id.btnLogin));
        // a company member needs the company code
        type(login, R.id.etUserAccount, "zhangwei");
        type(login, R.id.etPassword, "abc123");
        // A company member's name without the company code is refused with the same message.
        assertEquals("用户名或密码错误", clickForToast(login, R.id.btnLogin));
        assertFalse(login.isFinishing());
        // Failed attempts leave the screen open and the user a guest.
        assertEquals(0, BaseApp.getUserKind());
    }

    @Test
    public void savedAccountSignsInAgainWhenTheTokenExpiresOrTheNetworkReturns() throws Exception {
        signInPersonal();
        String first = BaseApp.getToken();
        // The server drops the session, so the next request fails with the expired-token error.
        rule.server.store().expireSession(first);
        final List<CoinsResponse> answers = new ArrayList<>();
        final List<Object> tags = new ArrayList<>();
        // The request is tagged with this test object, so the tag can be checked after the retry.
        HttpHelper.request(new RequestBean("usr_getcoin"), this, new JsonCallBack<CoinsResponse>(CoinsResponse.class) {
            @Override
            public void onSuccess(boolean isFromCache, CoinsResponse bean, Request request, Response response) {
                answers.add(bean);
                tags.add(request.tag());
            }
        });
        // err 9984: signed in again with the saved account, and the request was sent again with the new token and its own tag
        ServerRule.idleUntil(() -> answers.size() == 1);
        // The answer carries the seed balance of 100.
        assertEquals(100.0, answers.get(0).coin, 0.001);
        // The retried request keeps the caller's original tag.
        assertSame(this, tags.get(0));
        String second = BaseApp.getToken();
        assertNotEquals(first, second);

        // Setting the kind to 0 drops the app back to guest, and the connectivity broadcast then
        // makes it sign in again with the saved account.
        BaseApp.setUserKind(0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits for both a personal kind and a token that differs from the previous one.
        ServerRule.idleUntil(() -> BaseApp.getUserKind() == 1 && !second.equals(BaseApp.getToken()));
        assertEquals(1001, BaseApp.getUserNo());
        assertEquals("李明", text(R.id.tv_user));
    }

    @Test
    public void registerWithAnSmsCodeAndSignIn() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btnRegister);
        RegisterActivity register = open(RegisterActivity.class);
        click(register, R.id.service);
        ServiceProvisionActivity terms = open(ServiceProvisionActivity.class);
        // The terms screen's WebView loads the agreement page.
        assertEquals("http://app.provider.example/agreement.html",
                shadowOf((WebView) terms.findViewById(R.id.wv1)).getLastLoadedUrl());

        String mobile = "13912345678";
        type(register, R.id.etPhone, mobile);
        assertEquals("短信发送成功", clickForToast(register, R.id.btnSendSMSVcode));
        TextView send = (TextView) register.findViewById(R.id.btnSendSMSVcode);
        // After sending, the button shows a countdown ending in "秒" and cannot be clicked again.
        assertTrue(send.getText().toString().endsWith("秒"));
        assertFalse(send.isClickable());
        // captchaFor returns the code the server issued for this number, so the test enters a
        // valid code.
        type(register, R.id.etSMSVcode, rule.server.store().captchaFor(mobile));
        type(register, R.id.etPassword, "secret6");
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        click(register, R.id.btnRegister);
        ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog gift = ShadowAlertDialog.getLatestAlertDialog();
        // Registration answers with a dialog about the 50 gift; pressing OK finishes both the
        // register and login screens.
        assertEquals("注册成功，赠送50元", shadowOf(gift).getMessage().toString());
        gift.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerRule.idleUntil(() -> register.isFinishing() && login.isFinishing());
        // The new user is signed in as personal, holds 50 coins on the server, and the mobile
        // number is saved in "txt1".
        int no = rule.server.store().userNo("", mobile);
        assertEquals(no, BaseApp.getUserNo());
        assertEquals(1, BaseApp.getUserKind());
        assertEquals(50.0, rule.server.store().coins(no), 0.001);
        assertEquals(mobile, register.getSharedPreferences("longinvalue", 0).getString("txt1", null));
    }

    @Test
    public void registerChecksItsFieldsAndTheServersRefusals() throws Exception {
        click(openLogin(), R.id.btnRegister);
        RegisterActivity r = open(RegisterActivity.class);
        // Checks run in order: phone present, phone format, number not yet registered, code
        // present, password present, at least six characters, then terms accepted.
        assertEquals("请输入手机号", clickForToast(r, R.id.btnRegister));
        type(r, R.id.etPhone, "12812345678");
        assertEquals("请输入正确的手机号码！", clickForToast(r, R.id.btnSendSMSVcode));
        assertEquals("请输入正确的手机号码！", clickForToast(r, R.id.btnRegister));
        type(r, R.id.etPhone, "13800138000");
        assertEquals("该手机号已注册", clickForToast(r, R.id.btnSendSMSVcode));
        type(r, R.id.etPhone, "15012345678");
        assertEquals("请输入验证码", clickForToast(r, R.id.btnRegister));
        type(r, R.id.etSMSVcode, "123456");
        assertEquals("请输入密码", clickForToast(r, R.id.btnRegister));
        type(r, R.id.etPassword, "12345");
        // "12345" has five characters and is refused; "123456" passes.
        assertEquals("密码最少输入六位", clickForToast(r, R.id.btnRegister));
        type(r, R.id.etPassword, "123456");
        assertEquals("请阅读并同意服务条款", clickForToast(r, R.id.btnRegister));
        ((CheckBox) r.findViewById(R.id.check)).setChecked(true);
        // Every client check now passes, and the server refuses a code it never issued.
        assertEquals("验证码错误或已过期", clickForToast(r, R.id.btnRegister));
        // userNo returns 0 here, so no account was created.
        assertEquals(0, rule.server.store().userNo("", "15012345678"));
    }

    @Test
    public void resetAForgottenPasswordThenSignInWithIt() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tvLoginForgetPass);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        type(forget, R.id.etPhone, "13800138000");
        assertEquals("短信发送成功", clickForToast(forget, R.id.btnSendSMSVcode));
        type(forget, R.id.etyzm, rule.server.store().captchaFor("13800138000"));
        type(forget, R.id.etPwd, "newpass1");
        assertEquals("修改密码成功！", clickForToast(forget, R.id.btnResetPassword));
        assertTrue(forget.isFinishing());
        signIn(login, "", "13800138000", "newpass1");
        assertEquals(1001, BaseApp.getUserNo());
    }

    @Test
    public void resetChecksItsFieldsAndTheServersRefusals() throws Exception {
        click(openLogin(), R.id.tvLoginForgetPass);
        ForgetPwdActivity f = open(ForgetPwdActivity.class);
        // The reset button first asks for the phone number.
        assertEquals("请填写手机号码！", clickForToast(f, R.id.btnResetPassword));
        type(f, R.id.etPhone, "12800138000");
        assertEquals("请输入正确的手机号码！", clickForToast(f, R.id.btnSendSMSVcode));
        type(f, R.id.etPhone, "15012345678");
        // Sending a code needs a registered number.
        assertEquals("该手机号未注册", clickForToast(f, R.id.btnSendSMSVcode));
        // The reset button checks the password before the code.
        assertEquals("请输入密码！", clickForToast(f, R.id.btnResetPassword));
        type(f, R.id.etPwd, "newpass1");
        assertEquals("请输入验证码！", clickForToast(f, R.id.btnResetPassword));
        type(f, R.id.etPhone, "13800138000");
        type(f, R.id.etyzm, "123456");
        // A code the server never issued is refused, and the screen stays open.
        assertEquals("验证码错误或已过期", clickForToast(f, R.id.btnResetPassword));
        assertFalse(f.isFinishing());
    }

    /** Signed in, the Me tab's name opens the personal settings. */
    private PersonActivity openSettings() throws Exception {
        signInPersonal();
        me.getView().findViewById(R.id.tv_user).performClick();
        return open(PersonActivity.class);
    }

    @Test
    public void changePasswordFromTheSettings() throws Exception {
        // Signed in as the personal seed user before changing the password.
        PersonActivity person = openSettings();
        String before = BaseApp.getToken();
        click(person, R.id.layout_mine_changepwd);
        ChangePwdActivity change = open(ChangePwdActivity.class);
        type(change, R.id.etpwd, "abc123");
        type(change, R.id.etNewpwd, "newpass1");
        type(change, R.id.confirmetNewpwd, "newpass1");
        click(change, R.id.btnSub);
        ServerRule.idleUntil(change::isFinishing);
        // The new password is saved for later sign-ins, and the token changes because the app
        // signs in again as the same user.
        assertEquals("newpass1", change.getSharedPreferences("longinvalue", 0).getString("txt2", null));
        assertNotEquals(before, BaseApp.getToken());
        assertEquals(1001, BaseApp.getUserNo());
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() throws Exception {
        click(openSettings(), R.id.layout_mine_changepwd);
        ChangePwdActivity c = open(ChangePwdActivity.class);
        // Checks run in order: old password, new password, at least six characters, confirmation,
        // then matching. Only after all pass does the server check the old password.
        assertEquals("请填写原密码！", clickForToast(c, R.id.btnSub));
        type(c, R.id.etpwd, "wrong1");
        assertEquals("请填写新密码！", clickForToast(c, R.id.btnSub));
        type(c, R.id.etNewpwd, "12345");
        assertEquals("密码最少输入六位", clickForToast(c, R.id.btnSub));
        type(c, R.id.etNewpwd, "123456");
        assertEquals("请确认新密码！", clickForToast(c, R.id.btnSub));
        type(c, R.id.confirmetNewpwd, "654321");
        assertEquals("两次密码不一致！", clickForToast(c, R.id.btnSub));
        type(c, R.id.confirmetNewpwd, "123456");
        assertEquals("原密码错误", clickForToast(c, R.id.btnSub));
        assertFalse(c.isFinishing());
    }

    @Test
    public void settingsRowsAndLogOutToTheLoginScreenThenSkip() throws Exception {
        PersonActivity person = openSettings();
        // The settings screen shows the signed-in account's mobile number.
        assertEquals("13800138000", ((TextView) person.findViewById(R.id.tvperson)).getText().toString());
        click(person, R.id.layout_mine_rcemsg);
        Intent addresses = nextStarted();
        assertEquals(Address2Activity.class.getName(), addresses.getComponent().getClassName());
        // The address screen receives the address count as the string "0".
        assertEquals("0", addresses.getStringExtra("count"));

        click(person, R.id.layout_mine_exit);
        // Log-out asks for confirmation first; accepting finishes the settings screen and leaves
        // the app a guest with an empty company list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerRule.idleUntil(person::isFinishing);
        assertEquals(0, BaseApp.getUserKind());
        assertEquals("[]", BaseApp.getCsmList());
        // Keeps the guest token for comparison after skipping the login.
        String guest = BaseApp.getToken();
        LoginActivity login = open(LoginActivity.class);
        // After log-out the login screen opens in "edit" state with the user name filled in and
        // the password empty.
        assertEquals("edit", login.getIntent().getStringExtra("state"));
        assertEquals("13800138000", ((EditText) login.findViewById(R.id.etUserAccount)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());

        // Skipping closes the login screen; the app reports success but stays a guest with the
        // same token.
        click(login, R.id.ivLabel);
        assertTrue(login.isFinishing());
        ServerRule.idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, BaseApp.getUserKind());
        assertEquals(guest, BaseApp.getToken());
    }
}
