/*
 * Robolectric tests for labelling a standard. openAddLabel signs in, walks from the Me tab to the
 * user's commented standards and presses the first row's tag button to reach the add-label screen.
 * Each test then opens the edit-label screen from the first label row. The first test fills in and
 * saves a label and searches for it on the add screen. The second test checks the two input
 * errors. Every step that depends on asynchronously loaded views waits through
 * ServerRule.idleUntil before touching them.
 */
package cn.elvavel.www.smartstandard.ui.postil;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.AddLabel2Activity;
import cn.elvavel.www.smartstandard.ui.activity.EditLabel2Activity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.MyCommentListActivity;
import cn.elvavel.www.smartstandard.view.TagFlowLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tag a standard with labels, from the tag button of a standard row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class LabelTest {

    // Runs per test, so every test signs in and saves against a fresh fake server.
    @Rule
    public ServerRule rule = new ServerRule();

    // Tab index 3 is the Me tab. The waits are needed because the comments entry and the list rows
    // exist only after the tab content and the list have loaded. findViewById returns the first
    // match, so the tag button pressed is the one in the first laid-out row.
    private AddLabel2Activity openAddLabel() throws Exception {
        MainActivity main = SignedIn.launch("DEMO01", "zhangwei");
        main.getBottomMenuBar().getChildTabViewAt(3).performClick();
        ServerRule.idleUntil(() -> main.findViewById(R.id.layout_mine_comments) != null);
        main.findViewById(R.id.layout_mine_comments).performClick();
        MyCommentListActivity standards = SignedIn.next(MyCommentListActivity.class);
        ServerRule.idleUntil(() -> standards.findViewById(R.id.home_list_button_tag) != null);
        standards.findViewById(R.id.home_list_button_tag).performClick();
        return SignedIn.next(AddLabel2Activity.class);
    }

    @Test
    public void aNewColouredLabelIsTaggedOnTheStandard() throws Exception {
        AddLabel2Activity add = openAddLabel();
        ListView mine = (ListView) add.findViewById(R.id.listlocal);
        // Both conditions are checked because the adapter can be set before any label row has been
        // laid out.
        ServerRule.idleUntil(() -> mine.getAdapter() != null && mine.findViewById(R.id.tvlabel) != null);
        mine.findViewById(R.id.tvlabel).performClick();
        EditLabel2Activity edit = SignedIn.next(EditLabel2Activity.class);
        // The edit screen's add-label title confirms it opened for a new label rather than an
        // existing one.
        assertTrue(SignedIn.texts(edit).contains("添加标签"));
        ((EditText) edit.findViewById(R.id.etlabel)).setText("压力容器,设计");
        ((EditText) edit.findViewById(R.id.etdescribe)).setText("设计时查");
        ((TagFlowLayout) edit.findViewById(R.id.id_flowlayout)).getChildAt(2).performClick();
        // Input is the comma-separated pair of labels, a description and the third colour chip
        // (child index 2). Saving finishes the activity asynchronously, so the wait comes before
        // the toast is read.
        edit.findViewById(R.id.ivLabel).performClick();
        ServerRule.idleUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Idling the main looper lets the add screen handle the edit screen's return before its
        // search is pressed. The wait then expects each comma-separated piece to show on its own.
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.tvSearch).performClick();
        ServerRule.idleUntil(() -> SignedIn.texts(add).contains("压力容器") && SignedIn.texts(add).contains("设计"));
    }

    @Test
    public void labelsMustBeNonEmptyAndEachPieceShort() throws Exception {
        AddLabel2Activity add = openAddLabel();
        ListView mine = (ListView) add.findViewById(R.id.listlocal);
        ServerRule.idleUntil(() -> mine.getAdapter() != null && mine.findViewById(R.id.tvlabel) != null);
        mine.findViewById(R.id.tvlabel).performClick();
        EditLabel2Activity edit = SignedIn.next(EditLabel2Activity.class);
        edit.findViewById(R.id.ivLabel).performClick();
        // Saving with the label field untouched must give the empty-label toast.
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        // Idling here lets the first toast settle, so the next assertion reads the toast from the
        // second save.
        ShadowLooper.idleMainLooper();
        ((EditText) edit.findViewById(R.id.etlabel)).setText("短,压力容器设计规范");
        // The first piece is short but the second is long, so this shows that each piece is
        // checked separately against the length limit.
        edit.findViewById(R.id.ivLabel).performClick();
        assertEquals("输入内容过长", ShadowToast.getTextOfLatestToast());
    }
}
