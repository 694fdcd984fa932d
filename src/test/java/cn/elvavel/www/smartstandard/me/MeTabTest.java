/*
 * Checks what the Me tab shows and opens for a guest, for a personal user who saves the password,
 * and for a company member who does not. Figures are read from the tab's text views after waiting
 * for the server-filled balance. Visibility checks cover the rows each kind of user should or
 * should not see. tapOpens taps a row and compares the next recorded activity start with the
 * expected screen. Every helper goes through me.find, which reselects the Me tab first, so reads
 * always hit the tab's current view.
 */
package cn.elvavel.www.smartstandard.me;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.AppInfoActivity;
import cn.elvavel.www.smartstandard.ui.activity.ApplyActivity;
import cn.elvavel.www.smartstandard.ui.activity.BalanceActivity;
import cn.elvavel.www.smartstandard.ui.activity.CoinsActivity;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MyCommentListActivity;
import cn.elvavel.www.smartstandard.ui.activity.MyPointsActivity;
import cn.elvavel.www.smartstandard.ui.activity.NoticeListActivity;
import cn.elvavel.www.smartstandard.ui.activity.OfflineManageActivity;
import cn.elvavel.www.smartstandard.ui.activity.PersonActivity;
import cn.elvavel.www.smartstandard.ui.activity.PersonLibraryActivity;
import cn.elvavel.www.smartstandard.ui.activity.ResponseActivity;
import cn.elvavel.www.smartstandard.ui.activity.ShareActivity;
import cn.elvavel.www.smartstandard.ui.activity.UpdateLogActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Me tab, its figures from usr_getcoin and its rows by user kind and saved password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class MeTabTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static String text(Me me, int id) {
        return ((TextView) me.find(id)).getText().toString();
    }

    private static int visibility(Me me, int id) {
        return me.find(id).getVisibility();
    }

    // Only the next recorded start is compared. An unrelated start queued before it fails the
    // check, and no start at all ends in a NullPointerException on getComponent.
    private static void tapOpens(Me me, int id, Class<?> screen) {
        me.find(id).performClick();
        assertEquals(screen.getName(), Me.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPersonalUserSeesCoinsPointsAndUnreadAndEveryRowOpensItsScreen() throws Exception {
        Me me = Me.start();
        me.meTab();
        me.signIn("13800138000", "abc123", "", true);
        // The balance arrives from the server after sign-in, so the test waits until it is
        // non-empty before reading any figure.
        ServerRule.idleUntil(() -> text(me, R.id.tvmoney).length() > 0);
        assertEquals("100.00", text(me, R.id.tvmoney));
        assertEquals("500", text(me, R.id.tvintegral));
        assertEquals("2", text(me, R.id.tvmsg));
        assertEquals("李明", text(me, R.id.tv_user));
        assertEquals("订购人", text(me, R.id.tvorder));
        // A personal user sees the person row, library, orders, comments, offline row and sign-in
        // button.
        for (int id : new int[]{R.id.rtvperson, R.id.layout_mine_wenku, R.id.layout_mine_order, R.id.layout_mine_comments,
                R.id.layout_mine_offline, R.id.img_qiandao}) {
            assertEquals(View.VISIBLE, visibility(me, id));
        }
        // Each tap is checked against the next recorded start, so no other screen may be started
        // between these taps.
        tapOpens(me, R.id.rtvaccount, BalanceActivity.class);
        tapOpens(me, R.id.rtvintegral, MyPointsActivity.class);
        tapOpens(me, R.id.rtvmsg, NoticeListActivity.class);
        tapOpens(me, R.id.layout_mine_wenku, PersonLibraryActivity.class);
        tapOpens(me, R.id.layout_mine_order, CoinsActivity.class);
        tapOpens(me, R.id.layout_mine_comments, MyCommentListActivity.class);
        tapOpens(me, R.id.layout_mine_offline, OfflineManageActivity.class);
        tapOpens(me, R.id.layout_mine_feedback, ResponseActivity.class);
        tapOpens(me, R.id.layout_mine_updatelog, UpdateLogActivity.class);
        tapOpens(me, R.id.layout_mine_aboutus, AppInfoActivity.class);
        tapOpens(me, R.id.tvshare, ShareActivity.class);
        // Once signed in, the user name opens the profile screen. For a guest the same tap opens
        // nothing.
        tapOpens(me, R.id.tv_user, PersonActivity.class);
    }

    @Test
    public void aGuestAndACompanyMemberSeeOnlyTheirRows() throws Exception {
        Me me = Me.start();
        me.meTab();
        // A guest sees the placeholder name, and the rows that need an account are hidden.
        assertEquals("用户名", text(me, R.id.tv_user));
        for (int id : new int[]{R.id.rtvperson, R.id.layout_mine_wenku, R.id.layout_mine_order, R.id.layout_mine_comments,
                R.id.layout_mine_offline}) {
            assertEquals(View.GONE, visibility(me, id));
        }
        me.find(R.id.tv_user).performClick();
        // A null here means the guest's tap on the name started no activity.
        assertNull(Me.nextStarted());

        // a company member who does not save the password: no coins, company orders, no offline row
        me.signIn("zhangwei", "abc123", "DEMO01", false);
        // The order label changes once the company sign-in is applied, so the test waits for it.
        ServerRule.idleUntil(() -> "企业订单".equals(text(me, R.id.tvorder)));
        // Drains the queue up to the MainActivity start recorded during this sign-in, so the tap
        // below reads its own start.
        Me.nextStarted(cn.elvavel.www.smartstandard.ui.activity.MainActivity.class);
        assertEquals(View.GONE, visibility(me, R.id.rtvperson));
        assertEquals(View.GONE, visibility(me, R.id.img_qiandao));
        assertEquals(View.GONE, visibility(me, R.id.layout_mine_offline));
        assertEquals(View.VISIBLE, visibility(me, R.id.layout_mine_wenku));
        // For a company member, the order row opens ApplyActivity instead of CoinsActivity.
        tapOpens(me, R.id.layout_mine_order, ApplyActivity.class);
    }
}
