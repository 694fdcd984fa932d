/*
 * Navigation helpers for the reading tests. They start the app as a guest, sign in and walk from
 * the home industry grid to a standard's detail page. openDetail chains openIndustry, then
 * clickRow, then follow. follow and nextOf take intents from the application's started queue and
 * build the target activity with Robolectric. Every wait goes through ServerRule.idleUntil.
 */
package cn.elvavel.www.smartstandard.ui.reading;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The user's ways into the detail and reading screens, from the app's start. */
final class Paths {

    /**
     * Pops the next started intent. It returns null once the queue is empty.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity of the class and builds it from that intent. */
    static <T extends Activity> T follow(Class<T> cls) {
        // Discards the controller and keeps only the activity. Use followController when the test
        // must drive later lifecycle steps.
        return followController(cls).get();
    }

    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> followController(Class<T> cls) {
        return Robolectric.buildActivity(cls, nextOf(cls)).setup();
    }

    /** Waits for the next started intent for the class. */
    static Intent nextOf(Class<?> cls) {
        Intent[] got = new Intent[1];
        // Unlike SignedIn.next, intents for other classes are skipped rather than failing. Each
        // poll pops one intent, so skipped intents are gone for good. The wait ends at the first
        // intent whose component names cls.
        ServerRule.idleUntil(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) got[0] = i;
            return got[0] != null;
        });
        return got[0];
    }

    /**
     * Builds the activity from an intent that was already taken from the queue, such as one from
     * nextOf. The test can then keep that same intent to feed a result back later.
     */
    static <T extends Activity> T follow(Intent intent, Class<T> cls) {
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the app and waits for its guest session. */
    static MainActivity start() throws Exception {
        MainActivity main = AppStart.launch();
        // A non-null token marks the end of guest session setup. Tests that click views before
        // this would act without a session.
        ServerRule.idleUntil(() -> BaseApp.getToken() != null);
        return main;
    }

    /** Signs in through the Me tab's login screen. */
    static void signIn(MainActivity main, String user, String pwd, String company) {
        // The login screen is built directly from an intent rather than reached by a click. A null
        // company becomes an empty field.
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(main, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.etUserAccount)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(pwd);
        ((EditText) login.findViewById(R.id.etCompanyAccount)).setText(company == null ? "" : company);
        login.findViewById(R.id.btnLogin).performClick();
        // The wait needs both a non-zero user number and the login screen finishing, so callers
        // continue only once both hold.
        ServerRule.idleUntil(() -> BaseApp.getUserNo() != 0 && login.isFinishing());
        // Throws away one intent left on the started queue after sign-in, so later follow or
        // nextOf calls do not pick it up.
        nextStarted();
    }

    /** Home industry tile → industry standards list → the row of the standard → its detail page. */
    static Activity openDetail(MainActivity main, String industry, String stdid) {
        Activity list = openIndustry(main, industry);
        clickRow((StickyListHeadersListView) list.findViewById(R.id.sticky_list), stdid);
        return follow(cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity.class);
    }

    /** Home industry tile → its standards list. */
    static Activity openIndustry(MainActivity main, String industry) {
        ViewGroup grid = main.findViewById(R.id.industry_grid);
        // The grid fills asynchronously. Each tile is assumed to be a TextView whose text is the
        // industry name.
        ServerRule.idleUntil(() -> grid.getChildCount() > 0);
        View tile = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i)).getText().toString().equals(industry)) tile = grid.getChildAt(i);
        }
        // If several tiles match, the last one wins. When none matches, the assertion message is
        // the industry name.
        assertNotNull(industry, tile);
        tile.performClick();
        return follow(cn.elvavel.www.smartstandard.ui.activity.IndustryStandardsActivity.class);
    }

    /** Clicks the row showing the stdid in a standards list once it has loaded and been laid out. */
    static void clickRow(StickyListHeadersListView list, String stdid) {
        clickRow(list, stdid, R.id.home_list_root);
    }

    static void clickRow(StickyListHeadersListView list, String stdid, int target) {
        View[] row = new View[1];
        // Each poll scrolls the sticky list to the standard whose stdid matches and then looks for
        // the laid-out row showing that id. This repeats until scrolling and layout have produced
        // the row.
        ServerRule.idleUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof Standard && stdid.equals(((Standard) item).stdid)) list.setSelection(i);
            }
            ViewGroup rows = list.getWrappedList();
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView id = rows.getChildAt(i).findViewById(R.id.std_id);
                if (id != null && stdid.equals(id.getText().toString())) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        });
        // The target view id picks which part of the row is clicked. The two-argument form clicks
        // the row root.
        row[0].findViewById(target).performClick();
    }
}
