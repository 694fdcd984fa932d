/*
 * Robolectric tests that open function tiles of the home screen's grid and drive the resulting
 * FunctionActivity, covering its sub-tabs, its searchable list and the news pager with its
 * article. The helpers walk the window's decor view depth-first to find visible text or the search
 * box. They also climb from a text to its nearest clickable ancestor, so a tap lands on the view
 * that handles it. Tiles are tapped through HomeTapsTest.tap, which returns the started intent,
 * and that intent is then built into a live activity. Content comes from the rule's server after
 * setup, so each check on it is handed to ServerRule.idleUntil as a condition.
 */
package cn.elvavel.www.smartstandard.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.AddLabel2Activity;
import cn.elvavel.www.smartstandard.ui.activity.FunctionActivity;
import cn.elvavel.www.smartstandard.ui.activity.IndustryNewsActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;
import cn.elvavel.www.smartstandard.ui.customview.PagerSlidingTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home function section, its tabs, list and search box; a news article. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class FunctionSectionTest {

    // A new rule instance for each test; the titles, counts and "no" extras asserted below are the
    // ones these tests expect it to serve.
    @Rule
    public ServerRule rule = new ServerRule();

    // LAW should show under the law section's default sub-tab and disappear after switching
    // sub-tabs. TSG should show after that switch, and again as the single search hit in the
    // safety section.
    static final String LAW = "中华人民共和国特种设备安全法";
    static final String TSG = "固定式压力容器安全技术监察规程";

    /** Opens the function tile at the given grid position of the home tab. */
    static FunctionActivity openTile(MainActivity main, int tile) {
        // Per HomeTapsTest's table, grid index 0 is function 1, index 1 is function 3 and index 3
        // is function 2.
        GridLayout functions = (GridLayout) main.findViewById(R.id.function_grid);
        Intent opened = HomeTapsTest.tap(functions.getChildAt(tile));
        // Robolectric starts nothing by itself, so the captured intent is replayed through setup
        // to get a created, started and resumed activity.
        return Robolectric.buildActivity(FunctionActivity.class, opened).setup().get();
    }

    static List<String> texts(Activity a) {
        // Callers only test membership, so the order of the collected texts does not matter here.
        return AppStart.texts(a.getWindow().getDecorView());
    }

    /** The visible TextView with exactly this text, or null. */
    static TextView findText(View v, String text) {
        // A hidden or gone view prunes its whole subtree, so text on a non-visible page never
        // matches; the first match in child order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only an exact whole-string match counts; a longer text that contains the target is
        // passed over.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void waitForText(Activity a, String text) {
        // The lambda walks the decor view again each time it is evaluated, so views added after
        // this call can still satisfy it.
        ServerRule.idleUntil(() -> findText(a.getWindow().getDecorView(), text) != null);
    }

    /** The view that takes the tap on a text: itself or its nearest ancestor with a click listener. */
    static View rowOf(Activity a, String text) {
        // Example: if a title TextView has no listener but its row layout does, the loop climbs
        // one level and returns the row.
        View v = findText(a.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        // Fails with the text in the message when the text is not visible or no ancestor with a
        // listener was found.
        assertNotNull("no row for " + text, v);
        return v;
    }

    static EditText visibleSearch(Activity a) {
        View v = a.getWindow().getDecorView();
        // Because findVisible skips hidden subtrees, a search box on a non-visible page is
        // ignored. Null means there is no visible box, which the news test relies on.
        return findVisible(v, R.id.edit_search);
    }

    static EditText findVisible(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // The cast assumes that any view carrying this id is an EditText.
        if (v.getId() == id) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findVisible(g.getChildAt(i), id);
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void lawSectionShowsSubTabsStandardsAndSearchesAndARowOpensItsDetail() throws Exception {
        MainActivity main = HomeTapsTest.home();
        FunctionActivity law = openTile(main, 0);
        // Waiting for LAW ensures the list has loaded before the layout checks that follow.
        waitForText(law, LAW);
        // 一个首层节点：不显示标签条，显示标题
        assertEquals(View.GONE, law.findViewById(R.id.first_layout_container).getVisibility());
        assertEquals(law.getString(R.string.func_law), ((TextView) law.findViewById(R.id.first_layout_tv)).getText().toString());
        assertTrue(texts(law).containsAll(java.util.Arrays.asList("法律", "行政法规", "安全技术规范")));

        // 子标签“安全技术规范”：换成该节点下的标准
        rowOf(law, "安全技术规范").performClick();
        waitForText(law, TSG);
        // LAW being gone shows the list was replaced, not extended.
        assertFalse(texts(law).contains(LAW));

        // 安全技术规范一节（功能3）：搜索框按回车搜索，清空后恢复
        FunctionActivity safe = openTile(main, 1);
        // Six documents before any search. The expected text is built from the same format
        // resource, so the check does not depend on its wording.
        ServerRule.idleUntil(() -> texts(safe).contains(safe.getString(R.string.documents_count, 6)));
        EditText search = visibleSearch(safe);
        search.setText("TSG");
        // Search runs on the IME search action, not on each keystroke; "TSG" narrows the count
        // from 6 to 1.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerRule.idleUntil(() -> texts(safe).contains(safe.getString(R.string.documents_count, 1)));
        assertTrue(texts(safe).contains(TSG));
        // Clearing the field, with no editor action, is enough to bring back all six results.
        search.setText("");
        ServerRule.idleUntil(() -> texts(safe).contains(safe.getString(R.string.documents_count, 6)));

        // 行：打开详情；标签按钮：打开添加标签
        View row = rowOf(safe, TSG);
        Intent detail = HomeTapsTest.tap(row);
        HomeTapsTest.assertOpens(NewBookDetailActivity.class, detail);
        assertEquals(10012, detail.getIntExtra("no", 0));
        // The tag button sits in the row's parent rather than in the row itself, so the lookup
        // starts one level up.
        View swipe = (View) row.getParent();
        Intent tag = HomeTapsTest.tap(swipe.findViewById(R.id.home_list_button_tag));
        HomeTapsTest.assertOpens(AddLabel2Activity.class, tag);
        // The tag intent carries the same "no" as the detail intent, tying both to this row.
        assertEquals(10012, tag.getIntExtra("no", 0));
    }

    @Test
    public void newsSectionHasTabsOverPagesAndAnItemOpensTheArticle() throws Exception {
        FunctionActivity news = openTile(HomeTapsTest.home(), 3);
        waitForText(news, "电梯按需维保试点扩大");
        // The same container id is hidden in the law section but is expected here as a visible
        // PagerSlidingTab.
        PagerSlidingTab strip = (PagerSlidingTab) news.findViewById(R.id.first_layout_container);
        assertEquals(View.VISIBLE, strip.getVisibility());
        ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
        // The strip's first child holds one view per tab; two are expected, and the second is read
        // as a TextView.
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("政策解读", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(texts(news).containsAll(java.util.Arrays.asList("国内", "国际")));
        // 新闻没有搜索框
        assertEquals(null, visibleSearch(news));

        // 新闻条目：打开文章，标题是所在子标签
        Intent article = HomeTapsTest.tap(rowOf(news, "压力容器定期检验工作会议召开"));
        HomeTapsTest.assertOpens(IndustryNewsActivity.class, article);
        assertEquals(80001, article.getIntExtra("no", 0));
        // The "title" extra is the sub-tab the item sat under, not the item's own headline.
        assertEquals("国内", article.getStringExtra("title"));
        IndustryNewsActivity page = Robolectric.buildActivity(IndustryNewsActivity.class, article).setup().get();
        WebView web = HomeTapsTest.findWebView(page.getWindow().getDecorView());
        // The article arrives through loadDataWithBaseURL, so the test waits on the shadow's last
        // loaded data rather than on a URL.
        ServerRule.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("会议总结了本年度压力容器定期检验工作"));
        assertEquals("国内", ((TextView) page.findViewById(R.id.tvNavTitle)).getText().toString());

        // 点第二个标签：翻到那一页
        tabs.getChildAt(1).performClick();
        // The tab click moves the pager to index 1 at once; only that page's items are awaited.
        assertEquals(1, pager.getCurrentItem());
        waitForText(news, "特种设备安全监督检查办法解读");
    }
}
