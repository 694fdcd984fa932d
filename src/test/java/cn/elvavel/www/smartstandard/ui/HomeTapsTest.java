/*
 * Robolectric tests for the tap targets on the home tab (ad pages, search icon, industry and
 * function tiles, notice bell) and for the offline icon. Started activities are read from the
 * application shadow's queue of started intents. drain empties that queue, tap clicks and then
 * takes the next queued intent, and assertOpens compares its component class. Opened screens are
 * built from their captured intents. home and signIn are shared setup steps that the other test
 * classes also call.
 */
package cn.elvavel.www.smartstandard.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.FunctionActivity;
import cn.elvavel.www.smartstandard.ui.activity.IndustryStandardsActivity;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.New2CatalogActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewSearch2Activity;
import cn.elvavel.www.smartstandard.ui.activity.NoticeListActivity;
import cn.elvavel.www.smartstandard.ui.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taps of the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class HomeTapsTest {

    // rule.server is used directly, to read its root URL and to stop it partway through a test.
    @Rule
    public ServerRule rule = new ServerRule();

    static Intent next() {
        // Takes the oldest unread started intent off the shadow's queue; null when the queue is
        // empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void drain() {
        // Pending main-looper tasks run first, so any activity they start is queued before the
        // queue is emptied.
        shadowOf(Looper.getMainLooper()).idle();
        // Discarding every queued intent means the next one read is the one caused by the coming
        // click.
        while (next() != null) {
            // 清空之前启动的页面
        }
    }

    static Intent tap(View v) {
        // Draining before the click ensures the returned intent comes from this tap and not an
        // earlier one.
        drain();
        v.performClick();
        // 让 ButterKnife 的防连点标志复位（它是静态的，留到下一个测试会吞掉点击）
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = next();
        // A click that starts nothing fails here; the ad test uses drain and next directly for its
        // expected-nothing case.
        assertNotNull("nothing opened", started);
        return started;
    }

    static void assertOpens(Class<?> cls, Intent started) {
        // Only the target class name is compared; callers check the extras.
        assertEquals(cls.getName(), started.getComponent().getClassName());
    }

    /** The home tab loaded: token and industry tiles there. */
    static MainActivity home() throws Exception {
        MainActivity main = AppStart.launch();
        GridLayout industries = (GridLayout) main.findViewById(R.id.industry_grid);
        // Both the token and at least one industry tile must exist before anything on the home tab
        // is tapped.
        ServerRule.idleUntil(() -> BaseApp.getToken() != null && industries.getChildCount() > 0);
        return main;
    }

    /** Signs in through the app's LoginActivity, opened from the given intent. */
    static void signIn(Intent loginIntent, String user, String company) {
        // Built from the intent the app itself started, so whatever extras it set reach the login
        // screen.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        LoginActivity login = c.get();
        ((EditText) login.findViewById(R.id.etUserAccount)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc123");
        ((EditText) login.findViewById(R.id.etCompanyAccount)).setText(company);
        ((Button) login.findViewById(R.id.btnLogin)).performClick();
        // The password is fixed and the company may be empty. The login counts as done once the
        // activity is finishing.
        ServerRule.idleUntil(login::isFinishing);
    }

    @Test
    public void eachHomeTapOpensItsScreen() throws Exception {
        MainActivity main = home();

        // 广告：没有网址的一页什么也不开，有网址的打开其网页
        ViewGroup ads = (ViewGroup) main.findViewById(R.id.viewpager_container);
        // Needs images loaded and at least two pager children, since pages 0 and 1 are both
        // clicked.
        ServerRule.idleUntil(() -> AppStart.imagesLoaded(ads) && findPager(ads).getChildCount() > 1);
        ViewPager pager = findPager(ads);
        drain();
        // Page 0 opens nothing, so it is clicked directly rather than through tap, which would
        // fail; next() must then stay null.
        pager.getChildAt(0).performClick();
        assertNull(next());
        // Page 1 is made current without animation before it is tapped.
        pager.setCurrentItem(1, false);
        Intent web = tap(pager.getChildAt(1));
        assertOpens(WebViewActivity.class, web);
        // The ad's URL points at the rule's server.
        assertTrue(web.getStringExtra("url").startsWith(rule.server.rootUrl()));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = findWebView(page.getWindow().getDecorView());
        // WebViewActivity loads the "url" extra unchanged and shows the "title" extra somewhere in
        // its window.
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        assertTrue(AppStart.texts(page.getWindow().getDecorView()).contains(web.getStringExtra("title")));

        // 搜索图标：高级搜索
        Intent search = tap(main.findViewById(R.id.home_action_search));
        assertOpens(NewSearch2Activity.class, search);
        assertEquals(1, search.getIntExtra("source", 0));

        // 行业格子：该行业的标准
        GridLayout industries = (GridLayout) main.findViewById(R.id.industry_grid);
        TextView tile = (TextView) industries.getChildAt(1);
        Intent industry = tap(tile);
        assertOpens(IndustryStandardsActivity.class, industry);
        // The tile's view id is expected to equal the "nodeno" extra, so ids double as industry
        // node numbers.
        assertEquals(tile.getId(), industry.getIntExtra("nodeno", 0));
        assertEquals("锅炉", industry.getStringExtra("caption"));

        // 六个功能格子：1 法规 3 安全技术规范 4 文库 2 资讯 6 专业版 5 咨询
        GridLayout functions = (GridLayout) main.findViewById(R.id.function_grid);
        // Function numbers in grid order. Function 6 opens New2CatalogActivity, with no extra
        // checked; every other tile opens FunctionActivity with its number as the "function"
        // extra.
        int[] numbers = {1, 3, 4, 2, 6, 5};
        for (int i = 0; i < 6; i++) {
            Intent f = tap(functions.getChildAt(i));
            if (numbers[i] == 6) {
                assertOpens(New2CatalogActivity.class, f);
            } else {
                assertOpens(FunctionActivity.class, f);
                assertEquals(numbers[i], f.getIntExtra("function", 0));
            }
        }

        // 铃铛：游客先去登录，登录后打开通知
        View bell = main.findViewById(R.id.home_action_notice);
        Intent login = tap(bell);
        assertOpens(LoginActivity.class, login);
        // As a guest, the bell opens login and shows the error9988 toast.
        assertEquals(main.getString(R.string.error9988), ShadowToast.getTextOfLatestToast());
        signIn(login, "13800138000", "");
        // After signing in with that account, the same bell is expected to open the notice list
        // instead.
        assertEquals(1001, BaseApp.getUserNo());
        assertOpens(NoticeListActivity.class, tap(bell));
    }

    @Test
    public void offlineTheOfflineIconBlinks() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set before launch, the home screen sees itself as offline from
        // the start.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = AppStart.launch();
        View offline = main.findViewById(R.id.home_icon_offline);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertNotNull(offline.getAnimation());
        // A negative repeat count means the animation repeats without end (Animation.INFINITE is
        // -1).
        assertTrue(offline.getAnimation().getRepeatCount() < 0);
    }

    @Test
    public void anUnreachableServerShowsTheOfflineIconAndAnAnswerHidesIt() throws Exception {
        MainActivity main = home();
        View offline = main.findViewById(R.id.home_icon_offline);
        // When the server answers, the icon is expected INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, offline.getVisibility());
        rule.server.stop();
        // A second launch after the server stops shows the icon once its requests go unanswered,
        // so the test waits for VISIBLE instead of asserting it at once.
        MainActivity again = AppStart.launch();
        View offline2 = again.findViewById(R.id.home_icon_offline);
        ServerRule.idleUntil(() -> offline2.getVisibility() == View.VISIBLE);
        assertNotNull(offline2.getAnimation());
    }

    static ViewPager findPager(View v) {
        // Depth-first and, unlike FunctionSectionTest.findText, it does not skip hidden views;
        // null when there is none.
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewPager p = findPager(g.getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
