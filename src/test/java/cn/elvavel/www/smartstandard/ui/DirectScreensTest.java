/*
 * Opens screens directly by building each activity from an intent with its class set, then checks
 * what the replacement server's data makes them show. The helpers poll with ServerRule.idleUntil.
 * showing waits for texts anywhere in the window, and tapRow and tapChild wait for a row or child
 * holding a text before clicking it. nextStarted pops started intents until one for the wanted
 * class appears. Tests that need a session first run signIn through a real LoginActivity.
 */
package cn.elvavel.www.smartstandard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.lzy.okhttputils.OkHttpUtils;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.IndustryNewsAdapter;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens that nothing in the app starts, opened directly as Android would start them, each showing
 * what the replacement server holds for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DirectScreensTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass gives the intent an explicit component for the activity being built and keeps
        // any extras the caller put in.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static List<String> texts(Activity a) {
        return AppStart.texts(a.getWindow().getDecorView());
    }

    private static void showing(Activity a, String... wanted) {
        try {
            ServerRule.idleUntil(() -> texts(a).containsAll(java.util.Arrays.asList(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + texts(a), e);
        }
    }

    /** Signs in through LoginActivity as a user does. */
    private static void signIn(String company, String user) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.etCompanyAccount)).setText(company);
        ((EditText) login.findViewById(R.id.etUserAccount)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc123");
        login.findViewById(R.id.btnLogin).performClick();
        // Done once a user kind of at least 1 is set and the login screen has finished itself.
        ServerRule.idleUntil(() -> BaseApp.getUserKind() >= 1 && login.isFinishing());
    }

    private static Intent nextStarted(Class<?> cls) {
        // Each poll pops one started intent. Intents for other classes are consumed and dropped,
        // and the array carries the match out of the lambda.
        Intent[] found = new Intent[1];
        ServerRule.idleUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the list row that shows the text, once the row is there. */
    private static void tapRow(ListView list, String text) {
        ServerRule.idleUntil(() -> rowOf(list, text) >= 0);
        int row = rowOf(list, text);
        // The click passes a null view and the adapter's item id, so only listeners that read
        // position or id will work.
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
    }

    private static int rowOf(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // The null check sits in the loop condition, so a list without an adapter yields -1 and
        // polling goes on.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (AppStart.texts(adapter.getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }

    private static void tapChild(ViewGroup group, String text) {
        // childOf is called again after the wait and finds the same child as long as the group has
        // not changed in between.
        ServerRule.idleUntil(() -> childOf(group, text) != null);
        childOf(group, text).performClick();
    }

    private static View childOf(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (AppStart.texts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        return null;
    }

    /** A tap, then the main looper runs (ButterKnife lets one click through per frame). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void industryNewsListsTheTradesAndTheChosenTradesNews() {
        IndustryListActivity a = open(IndustryListActivity.class, new Intent());
        ViewGroup industries = (ViewGroup) a.findViewById(R.id.industries);
        showing(a, "特种设备综合", "特种设备安全监督检查办法解读");
        // Ten trades, with the first one selected and its news shown, while news of other trades
        // is absent.
        assertEquals(10, industries.getChildCount());
        assertTrue(industries.getChildAt(0).isSelected());
        assertFalse(texts(a).contains("锅壳锅炉新国标发布"));

        // Tapping another trade replaces the news rather than adding to it.
        tapChild(industries, "锅炉");
        showing(a, "锅壳锅炉新国标发布");
        ServerRule.idleUntil(() -> !texts(a).contains("特种设备安全监督检查办法解读"));

        // a second trade tapped while the first one's news is still on its way shows its own news alone
        synchronized (rule.server.store()) {
            tapChild(industries, "压力容器");
            shadowOf(Looper.getMainLooper()).idle();
            tapChild(industries, "电梯");
            shadowOf(Looper.getMainLooper()).idle();
        }
        showing(a, "电梯按需维保试点扩大");
        // Waits until no OkHttp call tagged with an IndustryNewsAdapter is still running, so the
        // earlier trade's answer has come back. The following idle delivers it, and its news must
        // not show up.
        ServerRule.idleUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCalls().stream()
                .noneMatch(call -> call.request().tag() instanceof IndustryNewsAdapter));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(a).contains("压力容器定期检验工作会议召开"));
    }

    @Test
    public void technicalTreeLeafListsTheStandardsOfThatSpeciality() {
        TechnicalActivity tree = open(TechnicalActivity.class, new Intent());
        tapRow((ListView) tree.findViewById(R.id.catalogtree), "制造与安装");
        // The intent started by the tree is used as it is, so the list screen gets the leaf's
        // extras.
        TechnicalBookListActivity list = open(TechnicalBookListActivity.class, nextStarted(TechnicalBookListActivity.class));
        showing(list, "制造与安装", "GB 150.1-2011", "GB/T 7588.1-2020");
        assertFalse(texts(list).contains("GB 150-1998"));
    }

    @Test
    public void mandatoryTreeLeafListsStandardsWithMandatoryClauses() {
        MandatoryTreeActivity tree = open(MandatoryTreeActivity.class, new Intent());
        tapRow((ListView) tree.findViewById(R.id.id_tree), "压力容器");
        MandatoryListActivity list = open(MandatoryListActivity.class, nextStarted(MandatoryListActivity.class));
        showing(list, "GB 150.1-2011", "TSG 21-2016");
        assertFalse(texts(list).contains("GB 150-1998"));
    }

    @Test
    public void companyLibraryOpensTheCompanysPurchasedStandards() {
        signIn("DEMO01", "zhangwei");
        // The company library needs a company session, so signIn with DEMO01 runs first.
        CompanyLibraryListActivity lib = open(CompanyLibraryListActivity.class, new Intent());
        tapChild((ViewGroup) lib.findViewById(R.id.id_companyflowlayout), "示范特种设备检验有限公司");
        CompanyBuyBookListActivity list = open(CompanyBuyBookListActivity.class, nextStarted(CompanyBuyBookListActivity.class));
        showing(list, "示范特种设备检验有限公司", "GB 150.1-2011", "TSG 21-2016");
        assertFalse(texts(list).contains("GB/T 7588.1-2020"));
    }

    @Test
    public void companyTreeShowsTheCompanyCatalogAndOpensALeaf() {
        signIn("DEMO01", "zhangwei");
        CompanyTreeActivity tree = open(CompanyTreeActivity.class, new Intent().putExtra("csmno", 501));
        ListView list = (ListView) tree.findViewById(R.id.id_tree);
        showing(tree, "示范特种设备检验有限公司", "压力容器标准", "内部制度");
        tapRow(list, "压力容器标准");
        Intent started = nextStarted(CompanyBookListActivity.class);
        // Both the leaf's node number 331500 and the company number 501 from the tree's own intent
        // are passed on.
        assertEquals(331500, started.getIntExtra("nodno", 0));
        assertEquals(501, started.getIntExtra("csmno", 0));
    }

    @Test
    public void industryInfoPanelFollowsAndUnfollowsTrades() {
        signIn("", "13800138000");
        IndustryInfoActivity a = open(IndustryInfoActivity.class, new Intent());
        ViewGroup industries = (ViewGroup) a.findViewById(R.id.industries);
        ViewGroup followed = (ViewGroup) a.findViewById(R.id.id_flowlayout);
        ViewGroup others = (ViewGroup) a.findViewById(R.id.nominate_flowlayout);
        showing(a, "游乐设施冬季安全提示");
        // No trade is followed yet, so the industries strip is empty while the news still loads.
        assertEquals(0, industries.getChildCount());

        a.findViewById(R.id.btn_choose_industry).performClick();
        tapChild(others, "锅炉");
        // Following moves the trade from the ten suggestions to the followed group, leaving nine;
        // closing the panel then puts it in the strip.
        ServerRule.idleUntil(() -> childOf(followed, "锅炉") != null && others.getChildCount() == 9);
        a.findViewById(R.id.btn_close_choose).performClick();
        ServerRule.idleUntil(() -> industries.getChildCount() == 1);
        showing(a, "锅壳锅炉新国标发布");

        tapChild(followed, "锅炉");
        // Tapping a followed trade unfollows it, and the counts return to zero and ten.
        ServerRule.idleUntil(() -> followed.getChildCount() == 0 && others.getChildCount() == 10);
    }

    @Test
    public void mineChooseClassSavesTheChosenTrades() {
        signIn("", "13800138000");
        MineChooseClassActivity a = open(MineChooseClassActivity.class, new Intent());
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.id_flowlayout);
        ServerRule.idleUntil(() -> tags.getChildCount() == 10);
        tapChild(tags, "电梯");
        tapChild(tags, "锅炉");
        a.findViewById(R.id.ivLabel).performClick();
        // Saving finishes the screen at once; the success toast only comes with the server's later
        // answer.
        assertTrue(a.isFinishing());
        ServerRule.idleUntil(() -> "行业选择成功".equals(ShadowToast.getTextOfLatestToast()));

        MineChooseClassActivity again = open(MineChooseClassActivity.class, new Intent());
        ViewGroup tags2 = (ViewGroup) again.findViewById(R.id.id_flowlayout);
        ServerRule.idleUntil(() -> tags2.getChildCount() == 10);
        // A new instance loads the saved choice, so the two trades picked above come back selected
        // and the others do not.
        assertTrue(childOf(tags2, "电梯").isSelected());
        assertTrue(childOf(tags2, "锅炉").isSelected());
        assertFalse(childOf(tags2, "压力容器").isSelected());
    }

    @Test
    public void lawListShowsTheLawsAndTheSafetyTechnicalCodes() {
        LawBookListActivity a = open(LawBookListActivity.class, new Intent());
        showing(a, "中华人民共和国特种设备安全法");
        a.findViewById(R.id.tvRules).performClick();
        // After tvRules and then tvLocal are tapped, the list shows TSG 21-2016 and no longer the
        // law from the first listing.
        a.findViewById(R.id.tvLocal).performClick();
        showing(a, "TSG 21-2016");
        assertFalse(texts(a).contains("中华人民共和国特种设备安全法"));
    }

    @Test
    public void favoriteListShowsTheSignedInUsersLibrary() {
        signIn("", "13800138000");
        NewFavoriteListActivity a = open(NewFavoriteListActivity.class, new Intent());
        showing(a, "GB/T 7588.1-2020", "企业文库", "搜索");
        assertFalse(texts(a).contains("GB 150.1-2011"));
    }

    @Test
    public void industryStandardsListTheIndustrysNationalStandards() {
        NewIndustryStandardsActivity a = open(NewIndustryStandardsActivity.class, new Intent().putExtra("nodeno", 331500));
        showing(a, "GB 150.1-2011", "GB 150-1998");
        assertFalse(texts(a).contains("GB/T 7588.1-2020"));
        // a category opens its keys
        GridView grid = (GridView) a.findViewById(R.id.industry_grid);
        // Clicking the first category cell opens a popup window, found through the application's
        // shadow.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void standardSelectionListsTheCategorysChildrenAndHandsOnTheChoice() {
        // Opened with category number 35162 and its caption; the caption and its two child
        // categories are shown.
        StandardSelection2Activity a = open(StandardSelection2Activity.class,
                new Intent().putExtra("no", 35162).putExtra("caption", "国家标准"));
        showing(a, "国家标准", "强制性国家标准", "推荐性国家标准");
        a.findViewById(R.id.tvcomplete).performClick();
        // Completing with no child chosen only toasts. Choosing the second child's radio then lets
        // completion finish the screen.
        assertEquals("请选择一个分类", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) a.findViewById(R.id.liststandard);
        // getChildCount counts rows laid out as real children, so this waits until both rows exist
        // before clicking one.
        ServerRule.idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.chooseradio).performClick();
        a.findViewById(R.id.tvcomplete).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void buyCoinShowsTheServersPackagesAndAnUnpaidOrderCreditsNothing() {
        signIn("", "13800138000");
        BuyCoinActivity a = open(BuyCoinActivity.class, new Intent());
        showing(a, "6点币", "￥6", "200点币", "兑换比例：1元 = 1.0点币");
        View pay = a.findViewById(R.id.buy_coin_pay_btn);
        click(pay);
        // Paying before a package is chosen only toasts; tapping the second package then selects
        // it alone.
        assertEquals("请选择购买数量", ShadowToast.getTextOfLatestToast());
        ViewGroup types = (ViewGroup) a.findViewById(R.id.buy_coin_types);
        click(types.getChildAt(1));
        assertTrue(types.getChildAt(1).isSelected() && !types.getChildAt(0).isSelected());
        click(pay);
        // With a package but no payment row chosen, pay stays enabled.
        assertTrue(pay.isEnabled());
        click(a.findViewById(R.id.buy_coin_zhifubao_rl));
        click(pay);
        // After the buy_coin_zhifubao_rl row is chosen, pay disables itself and the screen later
        // finishes.
        assertFalse(pay.isEnabled());
        ServerRule.idleUntil(a::isFinishing);
        // The order is never paid, so the server's coin count for user 1001 is still 100.
        assertEquals(100, rule.server.store().coins(1001), 0);
    }
}
