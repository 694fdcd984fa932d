/*
 * Robolectric test that opens an industry from its home tile and drives IndustryStandardsActivity.
 * It narrows the list by category cell, by a code picked from that cell's popup, and by search
 * text, then opens a row's detail. Launch and taps come from HomeTapsTest; text lookups and row
 * finding come from FunctionSectionTest.
 */
package cn.elvavel.www.smartstandard.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.IndustryStandardsActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;

import static cn.elvavel.www.smartstandard.ui.FunctionSectionTest.rowOf;
import static cn.elvavel.www.smartstandard.ui.FunctionSectionTest.texts;
import static cn.elvavel.www.smartstandard.ui.FunctionSectionTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The standards of an industry, from its home tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp", shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class IndustryStandardsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    // GB150 should appear only under the default national category before any code filter; NB
    // should appear only under the industry category.
    static final String GB150 = "压力容器 第1部分：通用要求";
    static final String NB = "NB/T 47013.1-2015";

    @Test
    public void anIndustryTileListsItsStandardsByCategoryAndSearchText() throws Exception {
        MainActivity main = HomeTapsTest.home();
        // rowOf climbs from the tile's label to the view that holds the click listener.
        View tile = FunctionSectionTest.rowOf(main, "压力容器");
        Intent opened = HomeTapsTest.tap(tile);
        IndustryStandardsActivity industry = Robolectric.buildActivity(IndustryStandardsActivity.class, opened).setup().get();
        assertEquals("压力容器", ((TextView) industry.findViewById(R.id.tvNavTitle)).getText().toString());

        // 默认：国家标准（35162）下、属于该行业的标准
        waitForText(industry, GB150);
        assertTrue(texts(industry).contains("钢制压力容器"));
        // NB's absence shows the default list is limited to one category.
        assertFalse(texts(industry).contains(NB));

        // 分类格子“国家标准”：弹出它的代号，选 GB/T 只留 GB/T 标准
        GridView grid = (GridView) industry.findViewById(R.id.industry_grid);
        // Six category cells are expected.
        assertEquals(6, grid.getAdapter().getCount());
        // Clicking cell 0 opens a popup of that category's codes.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        GridView keys = (GridView) popup.getContentView().findViewById(R.id.industry_popup_gird);
        // The popup codes load asynchronously. Comparing the joined list also checks their order:
        // the first entry, then GB, then GB/T.
        ServerRule.idleUntil(() -> "[(全部), GB, GB/T]".equals(AppStart.texts(keys).toString()));
        // Picking index 2 (GB/T) should close the popup and filter the list.
        keys.performItemClick(keys.getChildAt(2), 2, 2);
        assertFalse(popup.isShowing());
        // The filter is confirmed when GB150 disappears and a GB/T entry remains.
        ServerRule.idleUntil(() -> !texts(industry).contains(GB150) && texts(industry).contains("GB/T"));

        // 分类格子“行业标准”：换成行业标准
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        waitForText(industry, NB);
        assertTrue(texts(industry).contains("JB/T 4730.1-2005"));
        assertFalse(texts(industry).contains(GB150));

        // 搜索框：只留匹配的
        ((EditText) industry.findViewById(R.id.edit_search)).setText("NB/T");
        // The search runs on the button click; setting the text alone is not relied on.
        industry.findViewById(R.id.btn_search).performClick();
        // Only entries matching "NB/T" may remain.
        ServerRule.idleUntil(() -> !texts(industry).contains("JB/T 4730.1-2005") && texts(industry).contains(NB));

        // 行：打开详情
        Intent detail = HomeTapsTest.tap(rowOf(industry, NB));
        HomeTapsTest.assertOpens(NewBookDetailActivity.class, detail);
        assertEquals(10010, detail.getIntExtra("no", 0));
    }
}
