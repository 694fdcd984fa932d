/*
 * Robolectric test that follows one path through a signed-in user's postils. It goes from the Me
 * tab to the commented-standards list, opens the postils on the first standard, and asserts the
 * reader intent its back-to-clause button starts. It then opens the postil history and finally the
 * reply thread from a history row. The expected texts and numbers are those the fake server in
 * ServerRule serves for this account.
 */
package cn.elvavel.www.smartstandard.ui.postil;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.MyCommentListActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewReadingActivity;
import cn.elvavel.www.smartstandard.ui.activity.PostilKeyWordHistroyActivity;
import cn.elvavel.www.smartstandard.ui.activity.PostilListActivity;
import cn.elvavel.www.smartstandard.ui.activity.ResponseDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me tab → my commented standards → my postils on one standard → postil history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class MyPostilsTest {

    // Gives the test a fresh fake server to sign in against and read postils from.
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void myPostilsLeadToTheirHistoryTheClauseAndTheThread() throws Exception {
        MainActivity main = SignedIn.launch("DEMO01", "zhangwei");
        main.getBottomMenuBar().getChildTabViewAt(3).performClick();
        ServerRule.idleUntil(() -> main.findViewById(R.id.layout_mine_comments) != null);
        main.findViewById(R.id.layout_mine_comments).performClick();
        MyCommentListActivity standards = SignedIn.next(MyCommentListActivity.class);
        // The root of the first row appears only once the list has loaded. It is clicked below to
        // open that standard's postils.
        ServerRule.idleUntil(() -> standards.findViewById(R.id.home_list_root) != null);
        assertTrue(SignedIn.texts(standards).contains("GB 150.1-2011"));

        standards.findViewById(R.id.home_list_root).performClick();
        PostilListActivity postils = SignedIn.next(PostilListActivity.class);
        // The wait is on laid-out children, not the adapter, because the text assertions below
        // read only views that are on screen.
        ServerRule.idleUntil(() -> ((ListView) postils.findViewById(R.id.listkeyword)).getChildCount() > 0);
        assertTrue(SignedIn.texts(postils).contains("疑问：资格要求是否包括分包单位？"));
        assertTrue(SignedIn.texts(postils).contains("原文：容器的设计、制造单位应当具备相应的资格"));

        // The reader is not built here. Only the intent it would start is checked: the standard
        // number 10001 and the clause number 1000110 from the fake server's data.
        postils.findViewById(R.id.txtback).performClick();
        Intent clause = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewReadingActivity.class.getName(), clause.getComponent().getClassName());
        assertEquals(10001, clause.getIntExtra("stdno", 0));
        assertEquals(1000110, clause.getIntExtra("sdcno", 0));

        // Popping the reader intent above empties the started queue, so SignedIn.next sees the
        // history screen's intent first.
        postils.findViewById(R.id.txthistroy).performClick();
        PostilKeyWordHistroyActivity history = SignedIn.next(PostilKeyWordHistroyActivity.class);
        ServerRule.idleUntil(() -> history.findViewById(R.id.postil_history_root) != null);
        assertTrue(SignedIn.texts(history).contains("资格要求是否包括分包单位？"));
        // In this history list the copy-into-editor button is hidden. PostilTest shows the same
        // button visible in the postil holder.
        assertEquals(View.GONE, history.findViewById(R.id.postil_history_btn_copy).getVisibility());
        history.findViewById(R.id.postil_history_root).performClick();
        // A history row opens the reply thread for postil number 1.
        assertEquals(1, SignedIn.next(ResponseDetailActivity.class).getIntent().getIntExtra("tilno", 0));
    }
}
