/*
 * Robolectric tests that walk through the messages screens against the replacement server that
 * ServerRule starts for each test. Each test signs in, then uses ServerRule.idleUntil to wait for
 * answers that arrive on other threads. It opens each next screen by building that activity from
 * the intent the previous screen started. Results are read back from visible text views, and the
 * titles helper turns list rows into strings so assertions can wait for exact row contents.
 */
package cn.elvavel.www.smartstandard.me;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.DetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.NoticeListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Messages and notices (app_message_loadby, app_message_detail), from the Me tab and the home bell. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class NoticesTest {

    // Before each test it starts a new server and clears the session and static app state; after
    // each test it stops the server and drains late main-looper work.
    @Rule
    public ServerRule rule = new ServerRule();

    /** The message titles the list shows (its last row is the load-more footer). */
    private static java.util.List<String> titles(ListView list) {
        // Each row is built fresh through the adapter instead of read from ListView children, so
        // no layout pass is needed. Rows without the caption view, such as the footer, are
        // skipped: two messages plus the footer give two titles.
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.newslist_caption);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    // The unread total is read from the Me tab's counter text. It is 2 after sign-in and 1 once
    // one message has been opened in DetailActivity.
    @Test
    public void aPersonalUserReadsAMessageFromTheMeTabAndItCountsAsRead() throws Exception {
        Me me = Me.start();
        me.meTab();
        me.signIn("13800138000", "abc123", "", true);
        // The counter fills in only after the sign-in answer arrives, so the test polls instead of
        // asserting at once.
        ServerRule.idleUntil(() -> "2".equals(((TextView) me.find(R.id.tvmsg)).getText().toString()));

        me.find(R.id.rtvmsg).performClick();
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class,
                Me.nextStarted(NoticeListActivity.class)).setup().get();
        // For this personal user the tab header is hidden; the company-member test below expects
        // it visible.
        assertEquals(View.GONE, notices.findViewById(R.id.linearLayout1).getVisibility());
        ListView list = (ListView) notices.findViewById(R.id.listnotice);
        ServerRule.idleUntil(() -> titles(list).size() == 2);
        // Row order comes from the server, so the index of that row is looked up rather than
        // assumed.
        int welcome = titles(list).indexOf("欢迎使用");
        assertTrue(titles(list).contains("系统维护通知"));

        // A freshly built row view is passed with the same index as both position and id; the
        // click must start DetailActivity with 90002 in the no extra.
        list.performItemClick(list.getAdapter().getView(welcome, null, list), welcome, welcome);
        Intent opened = Me.nextStarted(DetailActivity.class);
        assertEquals(90002, opened.getIntExtra("no", 0));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        ServerRule.idleUntil(() -> ((TextView) detail.findViewById(R.id.content)).getText().length() > 0);
        assertTrue(AppStart.texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "消息详情", "欢迎使用", "2026-12-10 10:00:00", "感谢注册，祝您使用愉快。", "系统")));

        // back on the Me tab the unread count has dropped
        me.controller.pause().stop().restart().start().resume();
        // The counter is polled after the lifecycle round trip until the server's answer brings it
        // down to one.
        ServerRule.idleUntil(() -> "1".equals(((TextView) me.find(R.id.tvmsg)).getText().toString()));
    }

    // A guest tapping the bell gets a toast and a LoginActivity start. After a company sign-in the
    // bell becomes selected with a different picture. Its notices screen then has a tab header
    // whose second tab loads a different list.
    @Test
    public void theHomeBellAsksAGuestToSignInAndShowsACompanyMemberTwoTabs() throws Exception {
        Me me = Me.start();
        View bell = me.main.findViewById(R.id.home_action_notice);
        // getCurrent returns the drawable for the view's current state, so its constant state can
        // later be compared to show that the picture changed.
        android.graphics.drawable.Drawable read = ((android.widget.ImageView) bell).getDrawable().getCurrent();
        bell.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Waits until the guest's tap has started LoginActivity.
        Me.nextStarted(LoginActivity.class);

        me.meTab();
        me.signIn("zhangwei", "abc123", "DEMO01", false);
        // Goes back to the first bottom tab, whose screen holds the bell.
        me.main.getBottomMenuBar().getChildTabViewAt(0).performClick();
        // unread messages: the bell looks different
        android.widget.ImageView[] unread = new android.widget.ImageView[1];
        // The bell is looked up again on each poll and held in a one-element array, because a
        // lambda can capture only effectively final locals. Polling ends once it exists and is
        // selected.
        ServerRule.idleUntil(() -> (unread[0] = me.main.findViewById(R.id.home_action_notice)) != null && unread[0].isSelected());
        // assertNotSame compares the two ConstantState references, so a different picture yields a
        // different object.
        assertNotSame(read.getConstantState(), unread[0].getDrawable().getCurrent().getConstantState());
        bell.performClick();
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class,
                Me.nextStarted(NoticeListActivity.class)).setup().get();
        // A company member gets the tab header, and the first tab lists only the company notice.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.linearLayout1).getVisibility());
        ListView list = (ListView) notices.findViewById(R.id.listnotice);
        ServerRule.idleUntil(() -> titles(list).equals(java.util.Arrays.asList("单位通知：标准采购")));

        // The second tab replaces the list with the system notice and shows its indicator.
        notices.findViewById(R.id.layout_order2).performClick();
        ServerRule.idleUntil(() -> titles(list).equals(java.util.Arrays.asList("系统维护通知")));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.indicator2).getVisibility());
    }
}
