/*
 * Drives the offline-data screen from the Me tab after a personal sign-in. The test first lets the
 * personal library screen fill the topical table. It then writes two download records, a clause
 * and files directly through AuthDao, ClauseDao and the app's storage directories. It checks the
 * empty-selection toast, search, opening a row, clearing one checked row and clearing everything.
 * Each step is judged by which database rows and files remain.
 */
package cn.elvavel.www.smartstandard.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Auth;
import cn.elvavel.www.smartstandard.bean.Clause;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.db.ClauseDao;
import cn.elvavel.www.smartstandard.db.TopicalDao;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.OfflineManageActivity;
import cn.elvavel.www.smartstandard.ui.activity.PersonLibraryActivity;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Offline data management (AuthDao), from the Me tab when the password is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class OfflineDataTest {

    // Fresh server and cleared static state for each test; pending main-looper work is drained
    // after it.
    @Rule
    public ServerRule rule = new ServerRule();

    // Each row becomes its visible texts joined by List.toString. An empty list is returned while
    // no adapter is set, so idleUntil can poll before the first load.
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(AppStart.texts(list.getAdapter().getView(i, null, list)).toString());
        }
        return out;
    }

    // Builds a new view for the row, so clicks on its children reach whatever listeners the
    // adapter attaches.
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void downloadedStandardsAreListedSearchedOpenedAndClearedBySelection() throws Exception {
        Me me = Me.start();
        me.meTab();
        me.signIn("13800138000", "abc123", "", true);
        assertEquals(View.VISIBLE, me.find(R.id.layout_mine_offline).getVisibility());
        // the library keeps its standards in the topical table; the readers then leave what they download
        me.find(R.id.layout_mine_wenku).performClick();
        Robolectric.buildActivity(PersonLibraryActivity.class, Me.nextStarted(PersonLibraryActivity.class)).setup();
        // Waits until the library screen's load has written exactly one row matching the query
        // arguments (1, 0, 0, 0) into the topical table, before any download records are added.
        ServerRule.idleUntil(() -> new TopicalDao(RuntimeEnvironment.getApplication()).findByQuery(1, 0, 0, 0).size() == 1);
        AuthDao auths = new AuthDao();
        // Two download records for standards 10004 and 10005, which differ in their second field
        // (1 and 2) and in size (2048 and 4096).
        auths.insertAuth(new Auth(10004, 1, 2048, "2026-12-01 00:00:00"));
        auths.insertAuth(new Auth(10005, 2, 4096, "2026-12-01 00:00:00"));
        new ClauseDao().insertClauses(Arrays.asList(new Clause(7001, "1", "范围", 0, 0)), 10004);
        // Files that clearing is checked against: a directory named 10004 under the app's files
        // dir holding one picture, and an image whose name starts with 10005_ in the image dir.
        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "10004");
        text.mkdirs();
        new File(text, "figure1.png").createNewFile();
        File image = new File(UIUtils.getImageDir(), "10005_1.png");
        image.createNewFile();
        // The identifier the server stores for standard 10004; it is used both to find that row by
        // its text and as the search term.
        String stdid = rule.server.store().rows("standards", "no", 10004).get(0).getString("stdid");

        me.find(R.id.layout_mine_offline).performClick();
        OfflineManageActivity screen = Robolectric.buildActivity(OfflineManageActivity.class,
                Me.nextStarted(OfflineManageActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listoffline);
        // Both download records show up as rows, and the second row carries the identifier of
        // 10004.
        ServerRule.idleUntil(() -> rows(list).size() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cart_bottom_bar).getVisibility());
        assertTrue(rows(list).get(1).contains(stdid));

        // nothing selected
        MeScreensTest.tap(screen.findViewById(R.id.btn_cart_checkout));
        // A tap on clear with nothing checked only shows this toast.
        assertEquals("请选择要清空的条目", ShadowToast.getTextOfLatestToast());

        // search, then a row opens the detail page
        ((EditText) screen.findViewById(R.id.etcontent)).setText(stdid);
        // Searching by the identifier leaves one row. Tapping that row's root opens the book
        // detail with no 10004 and source 1.
        screen.findViewById(R.id.tvsearch).performClick();
        assertEquals(1, rows(list).size());
        row(list, 0).findViewById(R.id.home_list_root).performClick();
        Intent detail = Me.nextStarted(NewBookDetailActivity.class);
        assertEquals(10004, detail.getIntExtra("no", 0));
        assertEquals(1, detail.getIntExtra("source", 0));

        // clear the text-reading standard: its row, clauses and files go, the other keeps its images
        row(list, 0).findViewById(R.id.checkbox).performClick();
        // Checking the only shown row also ticks select-all, since every visible row is then
        // checked.
        assertTrue(((android.widget.CheckBox) screen.findViewById(R.id.select_all)).isChecked());
        MeScreensTest.tap(screen.findViewById(R.id.btn_cart_checkout));
        // Confirming the dialog removes the record, the clauses and the 10004 directory of the
        // checked standard, while the 10005 image stays.
        MeScreensTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, auths.getDownloadCount(10004));
        assertTrue(new ClauseDao().getClausesByStandard(10004).isEmpty());
        assertFalse(text.exists());
        assertTrue(image.exists());
        // The list now holds the other record although the search text is still in the box, so the
        // refresh after clearing does not apply the search.
        assertEquals(1, rows(list).size());
        assertFalse(rows(list).get(0).contains(stdid));

        // select all and clear: the image cache goes too
        MeScreensTest.tap(screen.findViewById(R.id.select_all));
        // Select-all followed by clear also removes the remaining record and its image; with no
        // rows left the bottom bar is hidden.
        MeScreensTest.tap(screen.findViewById(R.id.btn_cart_checkout));
        MeScreensTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(image.exists());
        assertEquals(0, rows(list).size());
        assertEquals(View.GONE, screen.findViewById(R.id.cart_bottom_bar).getVisibility());
    }
}
