/*
 * Checks the standard detail page and the pages it links to, under Robolectric with the local
 * server from ServerRule. The page is reached from an industry list, a share link or the phone's
 * library. The tests follow its buy, preview, preface, kind, replacement and mandatory-clause
 * controls. loaded is the shared wait: a detail page is treated as bound once its caption has
 * text. The last test clears the active network and stops the server, so the detail page must be
 * built from what the phone stored.
 */
package cn.elvavel.www.smartstandard.ui.reading;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.MandatoryDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.PrefaceActivity;
import cn.elvavel.www.smartstandard.ui.activity.ReplaceBookListActivity;
import cn.elvavel.www.smartstandard.ui.activity.TopicalCatalogListActivity;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class StandardDetailTest {

    // A new ServerRule is made for each test method; the offline test stops its server through
    // this field.
    @Rule
    public ServerRule rule = new ServerRule();

    // An empty caption means the detail data has not yet been bound, so every check waits for at
    // least one character.
    static void loaded(Activity detail) {
        TextView caption = detail.findViewById(R.id.std_caption);
        ServerRule.idleUntil(() -> caption.getText().length() > 0);
    }

    @Test
    public void aRowOpensTheDetailPageAndAGuestMustSignInToBuy() throws Exception {
        MainActivity main = Paths.start();
        Activity detail = Paths.openDetail(main, "压力容器", "GB 150.1-2011");
        loaded(detail);
        assertTrue(AppStart.texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "压力容器 第1部分：通用要求", "GB 150.1-2011", "现行", "替代GB 150-1998", "购买", "预览")));
        // A guest who taps buy is sent to LoginActivity.
        detail.findViewById(R.id.book_btn_buy).performClick();
        Paths.follow(LoginActivity.class);
    }

    @Test
    public void aShareLinkOpensItsStandardAndAPaperPriceCanBeAsked() throws Exception {
        Paths.start();
        // The share link carries the standard number and an operator number as query parameters.
        // It is aimed straight at NewBookDetailActivity and built directly, not reached by
        // following a click.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example/appshare.html?stdno=10006&oprno=1001"))
                .setClassName(org.robolectric.RuntimeEnvironment.getApplication(), NewBookDetailActivity.class.getName());
        Activity detail = Robolectric.buildActivity(NewBookDetailActivity.class, link).setup().get();
        loaded(detail);
        // Standard number 10006 from the link must show this standard id.
        assertEquals("DB31/T 1234-2020", ((TextView) detail.findViewById(R.id.std_id)).getText().toString());
        TextView ask = detail.findViewById(R.id.book_paper_ask_price);
        // isShown requires the view and all its ancestors to be visible, so the paper price
        // control is really on screen.
        assertTrue(ask.isShown());
        ask.performClick();
        ServerRule.idleUntil(() -> "商家已经收到您的购买意向!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePrefaceButtonShowsTheForewordAndTheContents() throws Exception {
        MainActivity main = Paths.start();
        Activity detail = Paths.openDetail(main, "压力容器", "GB 150.1-2011");
        loaded(detail);
        detail.findViewById(R.id.title_btn_preface).performClick();
        PrefaceActivity preface = Paths.follow(PrefaceActivity.class);
        // The wait lasts until the page shows more than two texts, that is until loaded content
        // has been added.
        ServerRule.idleUntil(() -> AppStart.texts(preface.getWindow().getDecorView()).size() > 2);
    }

    @Test
    public void aKindOpensTheStandardsOfThatKind() throws Exception {
        MainActivity main = Paths.start();
        Activity detail = Paths.openDetail(main, "压力容器", "GB 150.1-2011");
        loaded(detail);
        GridView kinds = detail.findViewById(R.id.book_kind_grid);
        // Clicks the first kind cell at position 0 with id 0, the same call a finger tap on the
        // grid makes.
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        TopicalCatalogListActivity list = Paths.follow(TopicalCatalogListActivity.class);
        StickyListHeadersListView rows = list.findViewById(R.id.listbook);
        Paths.clickRow(rows, "GB 150-1998");
        Paths.follow(NewBookDetailActivity.class);
    }

    @Test
    public void theReplacementLinksOpenTheOldAndNewStandards() throws Exception {
        MainActivity main = Paths.start();
        Activity detail = Paths.openDetail(main, "压力容器", "GB 150.1-2011");
        loaded(detail);
        // The replacement line of GB 150.1-2011 opens the detail of the standard it replaced. The
        // old page's own line points back to the new one.
        detail.findViewById(R.id.std_replace_info).performClick();
        Activity old = Paths.follow(NewBookDetailActivity.class);
        loaded(old);
        assertEquals("GB 150-1998", ((TextView) old.findViewById(R.id.std_id)).getText().toString());
        assertEquals("被GB 150.1-2011替代", ((TextView) old.findViewById(R.id.std_replace_info)).getText().toString());
    }

    @Test
    public void aRowsReplacementLinkListsTheRelatedStandards() throws Exception {
        MainActivity main = Paths.start();
        Activity industry = Paths.openIndustry(main, "压力容器");
        StickyListHeadersListView rows = industry.findViewById(R.id.sticky_list);
        // The extra view id aims the click at the row's replacement link instead of the row
        // itself.
        Paths.clickRow(rows, "GB 150.1-2011", R.id.std_replace_info);
        ReplaceBookListActivity replaced = Paths.follow(ReplaceBookListActivity.class);
        Paths.clickRow((StickyListHeadersListView) replaced.findViewById(R.id.listbook), "GB 150-1998");
        Paths.follow(NewBookDetailActivity.class);
    }

    @Test
    public void aSignedInUserSeesTheMandatoryClausesAndAGuestMustSignIn() throws Exception {
        MainActivity main = Paths.start();
        Activity detail = Paths.openDetail(main, "压力容器", "GB 150.1-2011");
        loaded(detail);
        // The mandatory entry sits in the overflow popup. As a guest it leads to sign-in, and
        // after signing in the same detail page opens the clauses.
        detail.findViewById(R.id.title_btn_overflow).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.overflow_mandatory).performClick();
        Paths.follow(LoginActivity.class);
        Paths.signIn(main, "13800138000", "abc123", null);
        detail.findViewById(R.id.title_btn_overflow).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.overflow_mandatory).performClick();
        MandatoryDetailActivity mandatory = Paths.follow(MandatoryDetailActivity.class);
        android.support.v7.widget.RecyclerView clauses = mandatory.findViewById(R.id.mandatory_detail_recycler);
        // The clause list counts as loaded once its adapter has at least one item.
        ServerRule.idleUntil(() -> clauses.getAdapter().getItemCount() > 0);
    }

    @Test
    public void withoutANetworkTheDetailPageShowsTheStandardKeptOnThePhone() throws Exception {
        cn.elvavel.www.smartstandard.me.Me me = cn.elvavel.www.smartstandard.me.Me.start();
        me.meTab();
        me.signIn("13800138000", "abc123", "", true);
        // the library keeps the bought standard in the topical table, under the signed-in user
        me.find(R.id.layout_mine_wenku).performClick();
        Robolectric.buildActivity(cn.elvavel.www.smartstandard.ui.activity.PersonLibraryActivity.class,
                cn.elvavel.www.smartstandard.me.Me.nextStarted(cn.elvavel.www.smartstandard.ui.activity.PersonLibraryActivity.class)).setup();
        // The library is opened once while online. The wait lasts until TopicalDao returns a
        // stored row, so the bought standard is on the phone before the network goes.
        ServerRule.idleUntil(() -> new cn.elvavel.www.smartstandard.db.TopicalDao(org.robolectric.RuntimeEnvironment.getApplication()).findByQuery(1, 0, 0, 0).size() > 0);

        // no network: the server can't be reached
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and stopping the server makes any
        // request fail as well.
        shadowOf(cm).setActiveNetworkInfo(null);
        rule.server.stop();
        me.find(R.id.layout_mine_wenku).performClick();
        Activity library = Robolectric.buildActivity(cn.elvavel.www.smartstandard.ui.activity.PersonLibraryActivity.class,
                cn.elvavel.www.smartstandard.me.Me.nextStarted(cn.elvavel.www.smartstandard.ui.activity.PersonLibraryActivity.class)).setup().get();
        android.widget.ListView kept = library.findViewById(R.id.favoritebooktest);
        // The first row is built from the adapter and its root is clicked, without relying on the
        // list having laid out children.
        kept.getAdapter().getView(0, null, kept).findViewById(R.id.home_list_root).performClick();
        Activity detail = Paths.follow(NewBookDetailActivity.class);
        loaded(detail);
        // The id and title come from the copy stored on the phone, since the server is down.
        assertEquals("GB/T 7588.1-2020", ((TextView) detail.findViewById(R.id.std_id)).getText().toString());
        assertTrue(AppStart.texts(detail.getWindow().getDecorView()).contains("电梯制造与安装安全规范 第1部分：乘客电梯和载货电梯"));
    }
}
