/*
 * Checks advanced search, its result list and secondary search, digging deeper into the catalogue,
 * and full-text hits inside one standard. Screens are reached through started intents, which
 * nextStarted pops in order from Robolectric's queue; a leftover intent would be read by the next
 * call, so the tests drain the queue where needed. search fills the caption and full-text fields
 * and builds the results screen from the intent it starts. Checks read the toasts, the slots of
 * the "keys" string array sent to the results screen, adapter items through captions and clickRow,
 * and visible views through views. pickDate drives each date field through its dialog.
 */
package cn.elvavel.www.smartstandard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardSelectResponse;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.DigDigitalActivity;
import cn.elvavel.www.smartstandard.ui.activity.EmptyPageActivity;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewSearch2Activity;
import cn.elvavel.www.smartstandard.ui.activity.SearchDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.SeniorSearch2Activity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Advanced search, results and secondary search, dig deeper, full-text hits inside a standard. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class SearchTest {

    // JUnit applies this rule around each test; every wait below goes through its static
    // idleUntil.
    @Rule
    public ServerRule rule = new ServerRule();

    private static Intent nextStarted() {
        // Removes and returns the oldest started intent, or null once none is left; tests use the
        // null case to assert that nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent nextStarted(Class<? extends Activity> cls) {
        Intent started = nextStarted();
        // Throws NullPointerException when nothing was started, and fails when a different
        // activity was started.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The app's start, then the home search icon: the advanced search screen. */
    private static ActivityController<NewSearch2Activity> openAdvancedSearch() throws Exception {
        MainActivity main = AppStart.launch();
        // Waits until the app holds a token, so the search requests below do not run before the
        // start-up step that sets it.
        ServerRule.idleUntil(() -> BaseApp.getToken() != null);
        main.findViewById(R.id.home_action_search).performClick();
        return Robolectric.buildActivity(NewSearch2Activity.class, nextStarted(NewSearch2Activity.class)).setup();
    }

    /** Types the criteria and presses search; returns the results screen it opens. */
    private static SeniorSearch2Activity search(NewSearch2Activity search, String caption, String fullText) {
        ((EditText) search.findViewById(R.id.etcaption)).setText(caption);
        ((EditText) search.findViewById(R.id.etqw)).setText(fullText);
        // The results screen receives its criteria only through the intent it is built from.
        search.findViewById(R.id.tvsearch).performClick();
        return Robolectric.buildActivity(SeniorSearch2Activity.class, nextStarted(SeniorSearch2Activity.class)).setup().get();
    }

    /** The visible views with this id under a screen, in layout order. */
    private static List<View> views(View root, int id) {
        // Walks the tree depth first in child order, so get(0) is the first matching view in
        // layout. A view that is not VISIBLE is skipped along with its whole subtree.
        List<View> out = new ArrayList<>();
        // Both INVISIBLE and GONE stop the walk here.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The captions of the standards a result list holds (its last row is the footer). */
    private static List<String> captions(Activity activity, int listId) {
        // StickyListHeadersListView does not extend ListView, so its adapter is read through its
        // own type.
        View list = activity.findViewById(listId);
        ListAdapter adapter = list instanceof StickyListHeadersListView
                ? ((StickyListHeadersListView) list).getAdapter() : ((ListView) list).getAdapter();
        List<String> out = new ArrayList<>();
        // The loop stops one short because the last item is the footer. An adapter of 4 items
        // gives 3 captions, and every other item must be a Standard or the cast fails.
        for (int i = 0; i < adapter.getCount() - 1; i++) out.add(((Standard) adapter.getItem(i)).caption);
        return out;
    }

    private static void idle() {
        // Runs only the tasks already queued on the main looper, without waiting for the server;
        // used for steps that finish on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Searches the adapter's items rather than the laid-out rows, so a row that is off screen can
    // still be clicked. Only StandardSelectItem entries are compared by caption. It throws
    // AssertionError when no item matches.
    private static void clickRow(ListView list, String caption) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof StandardSelectResponse.StandardSelectItem
                    && caption.equals(((StandardSelectResponse.StandardSelectItem) item).caption)) {
                // A fresh row view is made with getView for the click, with the same index used as
                // both position and id.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + caption);
    }

    // month is 0-based, as in DatePickerDialog: month 5 with day 1 comes out as "2020-06-01" in
    // keys[7].
    private static void pickDate(View field, int year, int month, int day) {
        long t = SystemClock.uptimeMillis();
        // The field opens its date dialog on a touch-down at (1, 1), not on a click, so a raw
        // MotionEvent is sent.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's callback write the picked date into the field before the next step.
        idle();
    }

    private static void signIn(String user, String password) {
        // Builds a separate login screen; used only for sign-ins expected to succeed, because it
        // waits for that screen to finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserAccount)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        ServerRule.idleUntil(login::isFinishing);
    }

    @Test
    public void advancedSearchPicksAnIndustryFromTheNodeTreeAndKeepsAHistory() throws Exception {
        ActivityController<NewSearch2Activity> controller = openAdvancedSearch();
        NewSearch2Activity search = controller.get();

        // The industry field opens a picker screen rather than taking typed text.
        search.findViewById(R.id.etml).performClick();
        EmptyPageActivity picker = Robolectric.buildActivity(EmptyPageActivity.class, nextStarted(EmptyPageActivity.class)).setup().get();
        ListView roots = (ListView) picker.findViewById(R.id.liststandard);
        // Waits for more than one row as the sign that the root nodes have loaded.
        ServerRule.idleUntil(() -> roots.getAdapter().getCount() > 1);
        clickRow(roots, "国家标准");
        // Choosing a root adds a fragment tagged with that root's caption, and its own list holds
        // the child nodes.
        ServerRule.idleUntil(() -> picker.getSupportFragmentManager().findFragmentByTag("国家标准") != null);
        ListView national = (ListView) picker.getSupportFragmentManager().findFragmentByTag("国家标准").getView()
                .findViewById(R.id.liststandard);
        ServerRule.idleUntil(() -> national.getAdapter().getCount() > 1);
        clickRow(national, "强制性国家标准");
        // Choosing a leaf closes the picker and writes its caption back into the industry field.
        ServerRule.idleUntil(picker::isFinishing);
        assertEquals("强制性国家标准", ((TextView) search.findViewById(R.id.etml)).getText().toString());

        SeniorSearch2Activity results = search(search, "压力容器", "");
        String[] keys = results.getIntent().getStringArrayExtra("keys");
        // Slot 1 carries the picked node's code and slot 4 the caption.
        assertEquals("35163", keys[1]);
        assertEquals("压力容器", keys[4]);

        // Back on the search screen the history lists the search; a replay opens the same results.
        controller.pause().stop().restart().start().resume();
        ListView history = (ListView) search.findViewById(R.id.listhistroy);
        assertEquals(1, history.getAdapter().getCount());
        // A history row shows the caption behind the "标准名称:" label.
        assertTrue(AppStart.texts(history.getAdapter().getView(0, null, history)).contains("标准名称:压力容器"));
        // Replaying a history row starts the results screen again with the same keys.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertEquals("压力容器", nextStarted(SeniorSearch2Activity.class).getStringArrayExtra("keys")[4]);

        // Clearing asks first, then empties the list and the table.
        search.findViewById(R.id.btnhistroyclear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Right after clearing, the list has no adapter at all. After a restart it gets an empty
        // one, which shows the stored history is gone too.
        assertNull(history.getAdapter());
        controller.pause().stop().restart().start().resume();
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void advancedSearchNeedsACriterionAndEachDateRangeInOrder() throws Exception {
        NewSearch2Activity search = openAdvancedSearch().get();

        // With no criterion, the screen shows a toast and starts nothing.
        search.findViewById(R.id.tvsearch).performClick();
        assertEquals("请输入条件！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Publication starts 2020-06-01 but ends 2019-01-01, so the range is refused.
        pickDate(search.findViewById(R.id.tvstart), 2020, 5, 1);
        pickDate(search.findViewById(R.id.tvend), 2019, 0, 1);
        search.findViewById(R.id.tvsearch).performClick();
        assertEquals("发布结束时间必须大于开始时间！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The publication end is set to its start date, so that range now passes.
        pickDate(search.findViewById(R.id.tvend), 2020, 5, 1);
        // After layout_order3 is clicked, the tvstart and tvend lookups set the abolition range,
        // as the changed error toast below shows.
        search.findViewById(R.id.layout_order3).performClick();
        pickDate(search.findViewById(R.id.tvstart), 2015, 0, 1);
        pickDate(search.findViewById(R.id.tvend), 2014, 0, 1);
        search.findViewById(R.id.tvsearch).performClick();
        assertEquals("废止结束时间必须大于开始时间！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Same-day ranges pass, and the dates go out in their slots.
        pickDate(search.findViewById(R.id.tvend), 2015, 0, 1);
        search.findViewById(R.id.tvsearch).performClick();
        String[] keys = nextStarted(SeniorSearch2Activity.class).getStringArrayExtra("keys");
        // Slot 7 holds the publication start and slot 12 the abolition start, both written as
        // yyyy-MM-dd.
        assertEquals("2020-06-01", keys[7]);
        assertEquals("2015-01-01", keys[12]);
    }

    @Test
    public void resultsShowTheCountAndASecondarySearchNarrowsThem() throws Exception {
        SeniorSearch2Activity results = search(openAdvancedSearch().get(), "压力容器", "");
        TextView count = (TextView) results.findViewById(R.id.tvrowcount);
        // Three standards match besides the footer row, and the count text shows the same figure.
        ServerRule.idleUntil(() -> captions(results, R.id.listbook).size() == 3);
        assertEquals("文档数：3", count.getText().toString());
        assertTrue(captions(results, R.id.listbook).contains("钢制压力容器"));

        EditText input = (EditText) results.findViewById(R.id.etSearch);
        // Secondary search with an empty box is refused with a toast.
        results.findViewById(R.id.btnNewSearch).performClick();
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());

        input.setText("钢制");
        // btnNewSearch searches within the current results, narrowing three hits to one, and the
        // count text follows.
        results.findViewById(R.id.btnNewSearch).performClick();
        ServerRule.idleUntil(() -> captions(results, R.id.listbook).size() == 1);
        assertEquals("钢制压力容器", captions(results, R.id.listbook).get(0));
        assertEquals("文档数：1", count.getText().toString());

        // 查找 after a 二次查找 narrows too: each word must match
        input.setText("压力容器");
        // Searching "压力容器" again brings back all three before the btnSearch step is checked.
        results.findViewById(R.id.btnNewSearch).performClick();
        ServerRule.idleUntil(() -> captions(results, R.id.listbook).size() == 3);
        input.setText("钢制");
        results.findViewById(R.id.btnSearch).performClick();
        // Waits on the count text, then checks the list holds only the one matching standard.
        ServerRule.idleUntil(() -> "文档数：1".equals(count.getText().toString()));
        assertEquals(java.util.Arrays.asList("钢制压力容器"), captions(results, R.id.listbook));

        // The first visible result row opens the detail screen with that standard's number.
        views(results.getWindow().getDecorView(), R.id.home_list_root).get(0).performClick();
        assertEquals(10002, nextStarted(NewBookDetailActivity.class).getIntExtra("no", 0));
    }

    @Test
    public void digDeeperSearchesTheWholeCatalogueWithTheSameFilters() throws Exception {
        SeniorSearch2Activity results = search(openAdvancedSearch().get(), "电梯", "");
        ServerRule.idleUntil(() -> captions(results, R.id.listbook).size() == 2);
        // Scrolled to the end, the list's footer offers to dig deeper.
        StickyListHeadersListView list = (StickyListHeadersListView) results.findViewById(R.id.listbook);
        // Selecting the footer's position scrolls it into view; its dig-deeper view exists only
        // once laid out, hence the wait.
        list.setSelection(list.getAdapter().getCount() - 1);
        ServerRule.idleUntil(() -> !views(results.getWindow().getDecorView(), R.id.tv_dig).isEmpty());
        views(results.getWindow().getDecorView(), R.id.tv_dig).get(0).performClick();

        // The dig screen starts with the same criteria and searches the whole catalogue.
        Intent started = nextStarted(DigDigitalActivity.class);
        DigDigitalActivity digging = Robolectric.buildActivity(DigDigitalActivity.class, started).setup().get();
        ServerRule.idleUntil(() -> captions(digging, R.id.dig_list).size() == 2);
        assertTrue(captions(digging, R.id.dig_list).contains("电梯制造与安装安全规范"));
        // The catalogue rows carry no purchase badges.
        assertTrue(views(digging.getWindow().getDecorView(), R.id.iv_products_clause).isEmpty());
        // The back arrow finishes the dig screen.
        digging.findViewById(R.id.ivNavBack).performClick();
        assertTrue(digging.isFinishing());
    }

    @Test
    public void fullTextHitsOpenOnlyForAStandardTheUserMayRead() throws Exception {
        // A guest may not read 10004: the hit button only says so.
        SeniorSearch2Activity guest = search(openAdvancedSearch().get(), "", "井道");
        // The full-text search "井道" finds one standard, whose detail button answers with a
        // not-purchased toast.
        ServerRule.idleUntil(() -> captions(guest, R.id.listbook).size() == 1);
        views(guest.getWindow().getDecorView(), R.id.home_list_button_detail).get(0).performClick();
        assertEquals("尚未购买！", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the hits screen stays closed.
        assertNull(nextStarted());

        // The personal user owns 10004: its hits open, highlighted.
        signIn("13800138000", "abc123");
        while (nextStarted() != null) ;
        // Starts the app again; this time the signed-in user owns the standard.
        SeniorSearch2Activity owner = search(openAdvancedSearch().get(), "", "井道");
        ServerRule.idleUntil(() -> captions(owner, R.id.listbook).size() == 1);
        views(owner.getWindow().getDecorView(), R.id.home_list_button_detail).get(0).performClick();
        Intent started = nextStarted(SearchDetailActivity.class);
        SearchDetailActivity hits = Robolectric.buildActivity(SearchDetailActivity.class, started).setup().get();
        TextView text = (TextView) hits.findViewById(R.id.reading_text);
        // The text arrives asynchronously, so the checks wait until it is filled.
        ServerRule.idleUntil(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().contains("井道应当完全封闭"));
        Spanned spanned = (Spanned) text.getText();
        // Each hit is marked with a BackgroundColorSpan, and the first mark covers exactly the
        // query "井道".
        BackgroundColorSpan[] marks = spanned.getSpans(0, spanned.length(), BackgroundColorSpan.class);
        assertTrue(marks.length > 0);
        assertEquals("井道", spanned.subSequence(spanned.getSpanStart(marks[0]), spanned.getSpanEnd(marks[0])).toString());
    }

    @Test
    public void theServerRefusesFullTextHitsWithoutTheRightToRead() throws Exception {
        AppStart.launch();
        signIn("13800138000", "abc123");
        // The hits screen is built straight from an intent, so no check in the results screen runs
        // first; the refusal for standard 10001 must come from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
                .putExtra("stdNo", 10001).putExtra("query", "压力");
        SearchDetailActivity hits = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
        ServerRule.idleUntil(() -> "未购买该标准，无权阅读全文".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the text stays empty and the screen stays open.
        assertEquals(0, ((TextView) hits.findViewById(R.id.reading_text)).getText().length());
        assertFalse(hits.isFinishing());
    }
}
