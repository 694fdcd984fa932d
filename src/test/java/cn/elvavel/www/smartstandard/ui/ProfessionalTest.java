/*
 * Checks the "Professional" screens under Robolectric: a user's own labels, and company catalog
 * trees with the standards under their nodes. professional signs a user in from the home screen's
 * notice bell and builds the catalog screen from the intent that the fifth function tile starts.
 * Each test moves between screens the same way: tap a view, check the started intent's target
 * class and extras, then build that activity from the same intent. Lists fill from asynchronous
 * server answers, so every check on loaded text first waits through waitForText or
 * ServerRule.idleUntil.
 */
package cn.elvavel.www.smartstandard.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.CompanyBookListActivity;
import cn.elvavel.www.smartstandard.ui.activity.EditLabel2Activity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.New2CatalogActivity;
import cn.elvavel.www.smartstandard.ui.activity.New2CatalogListActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;

import static cn.elvavel.www.smartstandard.ui.FunctionSectionTest.findText;
import static cn.elvavel.www.smartstandard.ui.FunctionSectionTest.rowOf;
import static cn.elvavel.www.smartstandard.ui.FunctionSectionTest.texts;
import static cn.elvavel.www.smartstandard.ui.FunctionSectionTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Professional": my labels and their standards; company catalog trees and their standards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp", shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class ProfessionalTest {

    // JUnit applies this rule around each test method; the waits in this class go through its
    // static idleUntil.
    @Rule
    public ServerRule rule = new ServerRule();

    // Full captions of seed standards. Tests wait for these exact texts in lists, and check that
    // one is missing to prove a search narrowed the list.
    static final String GB150 = "压力容器 第1部分：通用要求";
    static final String LIFT = "电梯制造与安装安全规范 第1部分：乘客电梯和载货电梯";
    static final String TSG = "固定式压力容器安全技术监察规程";

    /** Signs in from the home bell, then opens the "Professional" tile. */
    static ActivityController<New2CatalogActivity> professional(String user, String company) throws Exception {
        // Sign-in starts from the home screen, so the home activity is built first and also
        // supplies the function grid below.
        MainActivity main = HomeTapsTest.home();
        // tap returns the intent the bell starts, and signIn finishes the login with it. The first
        // test passes an empty company for the user whose own labels are shown.
        HomeTapsTest.signIn(HomeTapsTest.tap(main.findViewById(R.id.home_action_notice)), user, company);
        GridLayout functions = (GridLayout) main.findViewById(R.id.function_grid);
        // Index 4, the fifth grid cell, is the tile that opens this screen; if the tiles are
        // reordered this index must change with them.
        Intent opened = HomeTapsTest.tap(functions.getChildAt(4));
        // setup() drives the activity through create, start and resume, so its first load begins
        // at once.
        return Robolectric.buildActivity(New2CatalogActivity.class, opened).setup();
    }

    static void confirm() {
        // The dialog may only be built after an asynchronous step, so this waits until the newest
        // dialog is a showing AlertDialog before pressing its positive button.
        ServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myLabelsOpenTheirStandardsAndCanBeEditedAndDeleted() throws Exception {
        // An empty company code gives the label list rather than the company tabs.
        ActivityController<New2CatalogActivity> c = professional("13800138000", "");
        New2CatalogActivity labels = c.get();
        waitForText(labels, "常用");
        waitForText(labels, "电梯");
        // The first text in the screen must be the Professional function's title string.
        assertEquals(labels.getString(R.string.func_professional), texts(labels).get(0));

        // 标签：打开其下的标准，可搜索
        Intent listIntent = HomeTapsTest.tap(rowOf(labels, "常用"));
        HomeTapsTest.assertOpens(New2CatalogListActivity.class, listIntent);
        New2CatalogListActivity list = Robolectric.buildActivity(New2CatalogListActivity.class, listIntent).setup().get();
        waitForText(list, GB150);
        waitForText(list, LIFT);
        ((EditText) list.findViewById(R.id.etSearch)).setText("GB 150");
        list.findViewById(R.id.btnSearch).performClick();
        ServerRule.idleUntil(() -> texts(list).contains(GB150) && !texts(list).contains(LIFT));
        Intent detail = HomeTapsTest.tap(rowOf(list, GB150));
        HomeTapsTest.assertOpens(NewBookDetailActivity.class, detail);
        // getIntExtra falls back to 0, so a missing "no" extra fails here rather than matching by
        // accident.
        assertEquals(10001, detail.getIntExtra("no", 0));

        // 编辑标签：空名、过长被拒；改名换色后保存
        View row = rowOf(labels, "常用");
        // The edit and delete buttons sit in the parent of the text view that rowOf finds, so they
        // are looked up from that parent.
        Intent editIntent = HomeTapsTest.tap(((View) row.getParent()).findViewById(R.id.tvedit));
        HomeTapsTest.assertOpens(EditLabel2Activity.class, editIntent);
        EditLabel2Activity edit = Robolectric.buildActivity(EditLabel2Activity.class, editIntent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.etlabel);
        assertEquals("常用", name.getText().toString());
        // A name of only a space counts as empty and is refused with a toast, without saving.
        name.setText(" ");
        edit.findViewById(R.id.ivLabel).performClick();
        assertEquals("请输入新的标签", ShadowToast.getTextOfLatestToast());
        // An eight-character name is refused, while the four-character name below is saved.
        name.setText("特种设备安全常用");
        edit.findViewById(R.id.ivLabel).performClick();
        assertEquals("输入内容过长", ShadowToast.getTextOfLatestToast());
        name.setText("常用规范");
        ViewGroup colours = (ViewGroup) edit.findViewById(R.id.id_flowlayout);
        // The editor offers six colour swatches; clicking index 1 changes the colour along with
        // the name.
        assertEquals(6, colours.getChildCount());
        colours.getChildAt(1).performClick();
        edit.findViewById(R.id.ivLabel).performClick();
        // The edit screen finishes only after the save succeeds, so the success toast is checked
        // after that.
        ServerRule.idleUntil(edit::isFinishing);
        assertEquals("修改标签成功", ShadowToast.getTextOfLatestToast());

        // 删除标签：确认后服务器删掉，列表重新读取
        // 回到标签页：重新读取
        c.pause().stop().restart().resume();
        waitForText(labels, "常用规范");
        View lift = rowOf(labels, "电梯");
        ((View) lift.getParent()).findViewById(R.id.tvdelete).performClick();
        confirm();
        ServerRule.idleUntil(() -> "删除标签成功".equals(ShadowToast.getTextOfLatestToast()));
        // findText returns null once no view shows the text, so this waits until the reloaded list
        // has dropped the deleted label.
        ServerRule.idleUntil(() -> findText(labels.getWindow().getDecorView(), "电梯") == null);
        assertTrue(texts(labels).contains("常用规范"));
    }

    @Test
    public void offlineTheLabelsAreNotShown() throws Exception {
        // The user signs in while the network is still up; it is cut only afterwards, before the
        // labels screen is built.
        MainActivity main = HomeTapsTest.home();
        HomeTapsTest.signIn(HomeTapsTest.tap(main.findViewById(R.id.home_action_notice)), "13800138000", "");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity check sees no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        GridLayout functions = (GridLayout) main.findViewById(R.id.function_grid);
        New2CatalogActivity labels = Robolectric.buildActivity(New2CatalogActivity.class,
                HomeTapsTest.tap(functions.getChildAt(4))).setup().get();
        // The screen answers with a network-error toast instead of loading.
        ServerRule.idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // No child views means no label rows were drawn.
        assertEquals(0, ((ListView) labels.findViewById(R.id.listlabel)).getChildCount());
    }

    @Test
    public void aCompanyTabShowsItsCatalogTreeAndALeafListsItsStandards() throws Exception {
        // A company code gives industry tabs in place of personal labels.
        New2CatalogActivity catalog = professional("zhangwei", "DEMO01").get();
        LinearLayout tabs = (LinearLayout) catalog.findViewById(R.id.industries);
        // Two tabs are expected; the company's own tab is found by its text and selected.
        assertEquals(2, tabs.getChildCount());
        findText(tabs, "示范特种设备检验有限公司").performClick();
        // Waits for one tree caption and then checks that the others arrived in the same load.
        waitForText(catalog, "内部制度");
        assertTrue(texts(catalog).containsAll(java.util.Arrays.asList("压力容器标准", "检验规程")));
        ListView tree = (ListView) catalog.findViewById(R.id.catalogtree);

        // 挂在行业节点上的叶子：公司在该节点下的标准
        Intent byNode = clickTree(tree, "压力容器标准");
        assertEquals(331500, byNode.getIntExtra("nodno", 0));
        assertEquals(501, byNode.getIntExtra("csmno", 0));
        // The book list is built from exactly the intent the tree click started, so it receives
        // those two extras.
        CompanyBookListActivity books = Robolectric.buildActivity(CompanyBookListActivity.class, byNode).setup().get();
        waitForText(books, GB150);
        waitForText(books, TSG);
        ((EditText) books.findViewById(R.id.etSearch)).setText("TSG");
        books.findViewById(R.id.btnSearch).performClick();
        ServerRule.idleUntil(() -> texts(books).contains(TSG) && !texts(books).contains(GB150));

        // 公司自己的目录叶子：归入它的标准
        catalog.findViewById(R.id.catalogtree).setEnabled(true);
        Intent own = clickTree(tree, "检验规程");
        // The company's own catalog leaf passes its own node number; no company number is checked
        // for it.
        assertEquals(700003, own.getIntExtra("nodno", 0));
        CompanyBookListActivity filed = Robolectric.buildActivity(CompanyBookListActivity.class, own).setup().get();
        waitForText(filed, TSG);
        // Only standards filed under this node are listed, so GB 150 must be absent.
        assertFalse(texts(filed).contains(GB150));
        Intent detail = HomeTapsTest.tap(rowOf(filed, TSG));
        assertEquals(10012, detail.getIntExtra("no", 0));
    }

    // Looks only at the rows the ListView has laid out, so the caption must be on screen. It
    // clicks the first row whose subtree shows the caption and returns the started intent after
    // checking that it opens the company book list. It throws AssertionError when no row matches.
    static Intent clickTree(ListView tree, String caption) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            View row = tree.getChildAt(i);
            if (findText(row, caption) != null) {
                // Runs just before the click, so the intent read next belongs to this click.
                HomeTapsTest.drain();
                // The adapter position is the first visible position plus the child index. For
                // example, if the list is scrolled so position 3 is at the top, child 1 is
                // position 4.
                tree.performItemClick(row, tree.getFirstVisiblePosition() + i, i);
                Intent opened = HomeTapsTest.next();
                HomeTapsTest.assertOpens(CompanyBookListActivity.class, opened);
                return opened;
            }
        }
        throw new AssertionError("no tree row " + caption);
    }
}
