/*
 * Checks the personal library screen opened from the Me tab after sign-in. Online, the screen
 * lists the bought standard from the fake server and copies that page into TopicalDao's type 1
 * rows off the main thread. A search with no match clears the list. With no active network, a new
 * PersonLibraryActivity hides the search bar and shows the local copy in a plain ListView. rows
 * flattens every row's texts so the list contents can be checked by stdid.
 */
package cn.elvavel.www.smartstandard.me;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.db.TopicalDao;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.PersonLibraryActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal library (topical_purchased) and its offline copy in the topical table. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class LibraryTest {

    @Rule
    public ServerRule rule = new ServerRule();

    // Builds each row with no recycled view and collects its texts through AppStart.texts. An
    // empty adapter gives an empty list.
    private static List<String> rows(ListAdapter adapter, android.view.ViewGroup parent) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.addAll(AppStart.texts(adapter.getView(i, null, parent)));
        return out;
    }

    // Reads the stdid of the fake server's standard with this number. get(0) fails if there is no
    // such row.
    private String stdid(int no) {
        return rule.server.store().rows("standards", "no", no).get(0).getString("stdid");
    }

    @Test
    public void theBoughtStandardsAreListedAndKeptForOfflineReading() throws Exception {
        Me me = Me.start();
        me.meTab();
        me.signIn("13800138000", "abc123", "", true);
        me.find(R.id.layout_mine_wenku).performClick();
        // Uses the intent the tap recorded, skipping any other activities started since.
        PersonLibraryActivity library = Robolectric.buildActivity(PersonLibraryActivity.class,
                Me.nextStarted(PersonLibraryActivity.class)).setup().get();
        // The online list is the sticky-header view, and its rows are built against the wrapped
        // inner ListView.
        StickyListHeadersListView online = (StickyListHeadersListView) library.findViewById(R.id.favoritebook);
        assertEquals(View.VISIBLE, library.findViewById(R.id.linsearch).getVisibility());
        String bought = stdid(10004);
        // The list fills asynchronously, so the test waits until the bought standard's stdid
        // appears.
        ServerRule.idleUntil(() -> rows(online.getAdapter(), online.getWrappedList()).contains(bought));
        // the page is copied to the topical table (type 1) off the main thread
        ServerRule.idleUntil(() -> {
            List<Standard> kept = new TopicalDao(RuntimeEnvironment.getApplication()).findByQuery(1, 0, 0, 0);
            // Exactly one kept row, numbered 10004, means only the bought standard was copied.
            return kept != null && kept.size() == 1 && kept.get(0).no == 10004;
        });

        // a search that matches nothing empties the list
        ((EditText) library.findViewById(R.id.etSearch)).setText("不存在的标准");
        library.findViewById(R.id.btnSearch).performClick();
        // Waits until the bought standard has left the rows, since the search result also arrives
        // asynchronously.
        ServerRule.idleUntil(() -> !rows(online.getAdapter(), online.getWrappedList()).contains(bought));

        // offline: the library comes from the topical table, without the search bar
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the next screen starts in the offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built with no intent after the network is removed, so this activity starts offline.
        PersonLibraryActivity offline = Robolectric.buildActivity(PersonLibraryActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.linsearch).getVisibility());
        ListView kept = (ListView) offline.findViewById(R.id.favoritebooktest);
        assertEquals(View.VISIBLE, kept.getVisibility());
        // The offline list still contains the standard copied during the online run.
        assertTrue(rows(kept.getAdapter(), kept).contains(bought));
    }
}
