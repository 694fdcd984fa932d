/*
 * Robolectric tests for the replies tab. The signed-in test opens the first postil's thread from
 * the tab and checks it is then marked read. It rejects an empty reply and posts one. It then
 * uploads two more postils directly through PostilCarrier and expects the tab to list three. The
 * guest test shows that the tab sends a guest to sign in once and afterwards sends the guest back
 * to the home tab. Tab index 0 is home and 1 is replies. Every view that loads asynchronously is
 * reached through ServerRule.idleUntil.
 */
package cn.elvavel.www.smartstandard.ui.postil;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.logic.PostilCarrier;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.ResponseDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The replies tab and a reply thread. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class RepliesTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void repliesTabOpensAThreadMarksItReadAndTakesAReply() throws Exception {
        MainActivity main = SignedIn.launch("DEMO01", "zhangwei");
        // Going to home first makes the replies click a fresh selection of that tab.
        main.getBottomMenuBar().getChildTabViewAt(0).performClick();
        main.getBottomMenuBar().getChildTabViewAt(1).performClick();
        // The one-element array lets the waiting lambda hand back the view it found, because a
        // lambda can only capture effectively final locals.
        View[] row = new View[1];
        ServerRule.idleUntil(() -> (row[0] = main.findViewById(R.id.listresponse).findViewById(R.id.tvcontent)) != null);
        assertEquals("资格要求是否包括分包单位？", ((TextView) row[0]).getText().toString());
        // Two parents up from the content text is the postil row that holds the unread state
        // badge. This depends on the row layout's nesting.
        View postil = (View) row[0].getParent().getParent();
        // A visible state badge shows the postil has a reply not yet read.
        assertEquals(View.VISIBLE, postil.findViewById(R.id.state).getVisibility());

        postil.findViewById(R.id.linearLayout).performClick();
        ResponseDetailActivity thread = SignedIn.next(ResponseDetailActivity.class);
        ServerRule.idleUntil(() -> SignedIn.texts(thread).contains("分包单位同样需要具备相应资格。"));
        assertTrue(SignedIn.texts(thread).contains("疑问：资格要求是否包括分包单位？"));

        // Sending with an empty input is rejected with a toast and posts nothing.
        thread.findViewById(R.id.send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        ((EditText) thread.findViewById(R.id.tvresponse)).setText("已补充分包单位的资格证明");
        // Once posted, the thread list holds three entries including the new reply, and the input
        // is cleared.
        thread.findViewById(R.id.send).performClick();
        ListView replies = (ListView) thread.findViewById(R.id.listresponse);
        ServerRule.idleUntil(() -> replies.getAdapter().getCount() == 3
                && SignedIn.texts(thread).contains("已补充分包单位的资格证明"));
        assertEquals("", ((EditText) thread.findViewById(R.id.tvresponse)).getText().toString());

        // Re-entering the tab reloads the postil row. After the thread was opened, the row shows
        // an amount of 2 and its state badge is INVISIBLE, meaning read.
        main.getBottomMenuBar().getChildTabViewAt(0).performClick();
        main.getBottomMenuBar().getChildTabViewAt(1).performClick();
        View[] again = new View[1];
        ServerRule.idleUntil(() -> (again[0] = main.findViewById(R.id.listresponse).findViewById(R.id.txtamount)) != null
                && "2".equals(((TextView) again[0]).getText().toString()));
        assertEquals(View.INVISIBLE, ((View) again[0].getParent()).findViewById(R.id.state).getVisibility());

        // two more postils on the same standard: the tab lists all three
        for (String text : java.util.Arrays.asList("焊接接头系数如何取值？", "耐压试验介质有何要求？")) {
            // These postils are uploaded straight through PostilCarrier, not through the screens,
            // with only the content set. The wait below reads the server store's list under 2001.
            Postil more = new Postil(10001, 0, "");
            more.content = text;
            PostilCarrier.getInstance().uploadPostil(more, false);
        }
        ServerRule.idleUntil(() -> rule.server.store().postilContents(2001).size() == 3);
        main.getBottomMenuBar().getChildTabViewAt(0).performClick();
        main.getBottomMenuBar().getChildTabViewAt(1).performClick();
        ListView[] postils = new ListView[1];
        // If the tab never shows three children, the rethrown error carries both what is on screen
        // and what the server holds, so a failure shows which side is behind.
        try {
            ServerRule.idleUntil(() -> (postils[0] = main.findViewById(R.id.listresponse).findViewById(R.id.lvGoodsList)) != null
                    && postils[0].getChildCount() == 3);
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + AppStart.texts(main.findViewById(R.id.listresponse))
                    + ", server holds " + rule.server.store().postilContents(2001), e);
        }
    }

    @Test
    public void aGuestIsSentToSignInOnceThenBackToHome() throws Exception {
        // The guest session token must exist before the replies tab is clicked, since that click
        // starts the login screen only for a guest.
        MainActivity main = AppStart.launch();
        ServerRule.idleUntil(() -> BaseApp.getToken() != null);
        main.getBottomMenuBar().getChildTabViewAt(1).performClick();
        // Leaving login without signing in returns to the tab bar still a guest.
        SignedIn.next(LoginActivity.class).findViewById(R.id.ivNavBack).performClick();
        // Back on the tab bar still a guest: the replies tab now returns to home instead of asking again.
        main.getBottomMenuBar().getChildTabViewAt(0).performClick();
        main.getBottomMenuBar().getChildTabViewAt(1).performClick();
        // The second visit to replies switches the tab host back to tab 0 rather than starting
        // login again.
        ServerRule.idleUntil(() -> ((TabHost) main.findViewById(R.id.tabHost)).getCurrentTab() == 0);
        // An empty started-activity queue proves no second login screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // User number 0 means no user is signed in.
        assertEquals(0, BaseApp.getUserNo());
    }
}
