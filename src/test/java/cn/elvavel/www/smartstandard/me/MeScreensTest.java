/*
 * Opens four screens from the Me tab and checks each one. Feedback refuses blank text and stores
 * the chosen category with the user's number. About shows the installed version and dials the help
 * number. The update log lists releases whose rows resize when reused. Share pages between two
 * promo pages under tabs. open taps a Me row and builds the screen from the intent that tap
 * recorded. tap idles the main looper after each click, so a test can tap more than once.
 */
package cn.elvavel.www.smartstandard.me;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.AppInfoActivity;
import cn.elvavel.www.smartstandard.ui.activity.ResponseActivity;
import cn.elvavel.www.smartstandard.ui.activity.ShareActivity;
import cn.elvavel.www.smartstandard.ui.activity.UpdateLogActivity;
import cn.elvavel.www.smartstandard.ui.customview.PagerSlidingTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback, about, the update log and sharing the app, each opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class MeScreensTest {

    @Rule
    public ServerRule rule = new ServerRule();

    // Picks the recorded start of screen from any others and runs it through setup, so the
    // activity reaches the resumed state.
    private static <T extends android.app.Activity> T open(Me me, int row, Class<T> screen) {
        me.find(row).performClick();
        return Robolectric.buildActivity(screen, Me.nextStarted(screen)).setup().get();
    }

    /** A tap, then the main looper runs (ButterKnife's click listeners take the next tap only after that). */
    static void tap(View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsSentWithItsCategoryAndEmptyContentIsRefused() throws Exception {
        Me me = Me.start();
        me.meTab();
        me.signIn("13800138000", "abc123", "", true);
        // Feedback is sent by a signed-in user, whose number 1001 the server stores with the row.
        ResponseActivity feedback = open(me, R.id.layout_mine_feedback, ResponseActivity.class);
        // The first category is selected before any tap.
        assertTrue(feedback.findViewById(R.id.tvcatalog1).isSelected());

        EditText content = (EditText) feedback.findViewById(R.id.etcontent);
        // Text made only of spaces counts as empty and only raises a toast. The server later holds
        // one row, so nothing was sent here.
        content.setText("   ");
        tap(feedback.findViewById(R.id.tvsubmit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // Choosing the third category moves the selection to it.
        tap(feedback.findViewById(R.id.tvcatalog3));
        assertTrue(feedback.findViewById(R.id.tvcatalog3).isSelected());
        content.setText("阅读页偶尔卡顿");
        tap(feedback.findViewById(R.id.tvsubmit));
        // The success toast comes after the server reply, so the test waits for it.
        ServerRule.idleUntil(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        // The content field is cleared only after a successful send.
        assertEquals("", content.getText().toString());
        List<JSONObject> stored = rule.server.store().rows("feedback");
        assertEquals(1, stored.size());
        assertEquals("阅读页偶尔卡顿", stored.get(0).getString("content"));
        // The stored type is the selected category's number, 3 here.
        assertEquals(3, stored.get(0).getIntValue("type"));
        assertEquals(1001, stored.get(0).getIntValue("userno"));
    }

    @Test
    public void aboutShowsTheVersionAndThePhoneNumberOpensTheDialer() throws Exception {
        Me me = Me.start();
        me.meTab();
        // About is opened without signing in, so guests can reach it.
        AppInfoActivity about = open(me, R.id.layout_mine_aboutus, AppInfoActivity.class);
        // The expected version is read from the package manager rather than written into the test.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("版本号：" + version, ((TextView) about.findViewById(R.id.app_info_version)).getText().toString());
        assertEquals("关于", ((TextView) about.findViewById(R.id.tvNavTitle)).getText().toString());

        tap(about.findViewById(R.id.app_info_phone));
        // Robolectric only records the dial intent. The test checks its action and number without
        // starting anything.
        Intent dial = Me.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());
    }

    @Test
    public void theUpdateLogListsEveryReleaseNewestFirstWithItsChanges() throws Exception {
        Me me = Me.start();
        me.meTab();
        UpdateLogActivity log = open(me, R.id.layout_mine_updatelog, UpdateLogActivity.class);
        ListView list = (ListView) log.findViewById(android.R.id.list);
        // Fifteen releases, with the newest at position 0.
        assertEquals(15, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("1.7.1", "2019-04-14", "修改了已知的若干问题"), AppStart.texts(newest));
        // a row reused for a release with more changes grows to fit them, and shrinks back
        View reused = list.getAdapter().getView(2, newest, list);
        assertEquals(Arrays.asList("1.6.8", "2017-10-30", "修改了已知的若干问题"), AppStart.texts(list.getAdapter().getView(2, null, list)));
        reused = list.getAdapter().getView(1, reused, list);
        assertEquals(Arrays.asList("1.6.9", "2018-01-05", "修改了已知的若干问题", "适配 Android 8.0"), AppStart.texts(reused));
        reused = list.getAdapter().getView(0, reused, list);
        assertEquals(Arrays.asList("1.7.1", "2019-04-14", "修改了已知的若干问题"), AppStart.texts(reused));
    }

    @Test
    public void shareTheAppShowsTwoPromoPagesUnderTheirTabs() throws Exception {
        Me me = Me.start();
        me.meTab();
        // Sharing is also opened as a guest.
        ShareActivity share = open(me, R.id.tvshare, ShareActivity.class);
        assertEquals("分享", ((TextView) share.findViewById(R.id.tvNavTitle)).getText().toString());
        ViewPager pager = (ViewPager) share.findViewById(R.id.share_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The tab strip's first child holds one view per page title.
        ViewGroup tabs = (ViewGroup) ((PagerSlidingTab) share.findViewById(R.id.share_tab)).getChildAt(0);
        assertEquals(Arrays.asList("分享", "分享此标准"), AppStart.texts(tabs));
        // The first page's image is loaded as soon as the screen is set up.
        assertTrue(((ImageView) pager.getChildAt(0).findViewById(R.id.share_image)).getDrawable() != null);
        // Tapping the second tab moves the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
