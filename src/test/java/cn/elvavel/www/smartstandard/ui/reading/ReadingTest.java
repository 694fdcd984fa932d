/*
 * Runs the reading flows end to end under Robolectric against the local server held by ServerRule.
 * A guest or signed-in user opens a standard's detail page and taps preview, and Paths.follow
 * checks which activity the preview's last page starts. tapPreview and previewPage bring a test to
 * that last page, while cells, tapPhrase and touch read and tap the full-text reader's recycler.
 * Every wait is a ServerRule.idleUntil on a condition, so asynchronous loads finish before an
 * assertion runs. What a purchase changed on the server, such as read rights and points, is read
 * back through rule.server.store().
 */
package cn.elvavel.www.smartstandard.ui.reading;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.ReadingRecyclerAdapter;
import cn.elvavel.www.smartstandard.bean.ReadingDataCell;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewReadingActivity;
import cn.elvavel.www.smartstandard.ui.activity.ImageReadingActivity;
import cn.elvavel.www.smartstandard.ui.customview.HackyViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class ReadingTest {

    // JUnit builds a new instance, and so a new ServerRule, for each test method; rule.server is
    // the handle the tests use to query the store or stop the server.
    @Rule
    public ServerRule rule = new ServerRule();

    /** Opens the standard's detail page from its home industry and taps 预览 there. */
    static void tapPreview(MainActivity main, String industry, String stdid) {
        // Paths.openDetail returns the detail activity. The read button is only clicked once its
        // label reads 预览, which shows that the detail data has been bound to the page.
        TextView read = Paths.openDetail(main, industry, stdid).findViewById(R.id.book_btn_read);
        ServerRule.idleUntil(() -> "预览".equals(read.getText().toString()));
        read.performClick();
    }

    // Jumps without animation to index 3, the fourth page;
    // aGuestPreviewsThreePagesAndIsSentToSignIn asserts the adapter has exactly four. The page may
    // not be attached yet, so the lambda stores the view tagged "preview" in a one-element array.
    // A lambda can only capture effectively final locals, which is why the array is used.
    static View previewPage(ViewPager pager) {
        pager.setCurrentItem(3, false);
        View[] page = new View[1];
        ServerRule.idleUntil(() -> (page[0] = pager.findViewWithTag("preview")) != null);
        return page[0];
    }

    @Test
    public void aGuestPreviewsThreePagesAndIsSentToSignIn() throws Exception {
        MainActivity main = Paths.start();
        tapPreview(main, "压力容器", "GB 150.1-2011");
        NewReadingActivity reader = Paths.follow(NewReadingActivity.class);
        ViewPager pager = reader.findViewById(R.id.preview_viewpager);
        // The reader is checked only after its adapter is set and AppStart.imagesLoaded reports
        // the pages' images ready, so the count below is final.
        ServerRule.idleUntil(() -> pager != null && pager.getAdapter() != null && AppStart.imagesLoaded(pager));
        // Four pages: the three preview pages the test name speaks of, and the last page that
        // previewPage picks out by its tag.
        assertEquals(4, pager.getAdapter().getCount());
        View page = previewPage(pager);
        page.findViewById(R.id.btn_sure).performClick();
        Paths.follow(LoginActivity.class);
    }

    @Test
    public void anOwnerReadsTheText() throws Exception {
        MainActivity main = Paths.start();
        // The fourth argument is null for a personal account; the company-user test passes a
        // company code there.
        Paths.signIn(main, "13800138000", "abc123", null);
        NewReadingActivity reader = PostilTest.openReader(main, "电梯", "GB/T 7588.1-2020");
        RecyclerView list = reader.findViewById(R.id.new_reading_main_recycler);
        assertTrue(list.getAdapter().getItemCount() > 3);

        // the visible 目录 button slides the catalog in
        reader.findViewById(R.id.reading_ptitle_left).performClick();
        android.support.v4.widget.DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        // Idling the main looper for a second lets the drawer's posted open steps run, and
        // computeScroll settles its scroller, before isDrawerVisible is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(android.view.Gravity.START));

        // read a second time, from the phone's copy: the same clauses in the same order
        ServerRule.idleUntil(() -> new AuthDao().getAuth(10004) != null);
        List<String> first = cells(list);
        RecyclerView again = PostilTest.openReader(main, "电梯", "GB/T 7588.1-2020").findViewById(R.id.new_reading_main_recycler);
        // The second reader must reach exactly the first list of clause texts, element by element
        // and in the same order.
        ServerRule.idleUntil(() -> cells(again).equals(first));

        ((TextView) reader.findViewById(R.id.reading_ed_search)).setText("电梯");
        // Searching the same word the standard is about should give at least one hit in the search
        // list.
        reader.findViewById(R.id.title_btn_search).performClick();
        android.widget.ListView hits = reader.findViewById(R.id.reading_search_list);
        ServerRule.idleUntil(() -> hits.getAdapter().getCount() > 0);

        // past the reading deadline the reader ends the app
        cn.elvavel.www.smartstandard.utils.SpfUtils.getSp().edit().putLong("vmtpwifo", 1L).commit();
        // A new reader is built from the same intent and runs its setup with that preference now
        // written. The assert expects the setup to have killed the current process, a call that
        // ShadowProcess records.
        org.robolectric.Robolectric.buildActivity(NewReadingActivity.class, reader.getIntent()).setup();
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aPersonalUserUnlocksWithPointsOnlyWithTheRightPassword() throws Exception {
        MainActivity main = Paths.start();
        Paths.signIn(main, "13800138000", "abc123", null);
        tapPreview(main, "压力容器", "GB 150-1998");
        // A controller is kept instead of a plain activity so that the full-text intent can later
        // be delivered to this same reader through newIntent.
        org.robolectric.android.controller.ActivityController<ImageReadingActivity> reader = Paths.followController(ImageReadingActivity.class);
        ViewPager pager = reader.get().findViewById(R.id.preview_viewpager);
        ServerRule.idleUntil(() -> pager != null && pager.getAdapter() != null);
        View page = previewPage(pager);
        TextView tv1 = page.findViewById(R.id.preview_tv1);
        // The balance line starting with 您有 appears only after the account data arrives; the
        // short-of-coins test shows its full form.
        ServerRule.idleUntil(() -> tv1.getText().toString().startsWith("您有"));
        page.findViewById(R.id.btn_sure).performClick();
        android.app.Dialog pay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.book_buy_btn_buy).performClick();
        // The password entry is a popup window, not a dialog, so it is found through the
        // application shadow's latest popup.
        View pwd = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView confirm = pwd.findViewById(R.id.tvconfirm);
        ((TextView) pwd.findViewById(R.id.txtpwd)).setText("wrong1");
        confirm.performClick();
        // Confirm is enabled again when the first attempt has ended. Only then is canRead checked,
        // to show that the wrong password granted nothing.
        ServerRule.idleUntil(confirm::isEnabled);
        assertEquals(false, rule.server.store().canRead(1001, 10002));
        ((TextView) pwd.findViewById(R.id.txtpwd)).setText("abc123");
        confirm.performClick();
        ServerRule.idleUntil(() -> rule.server.store().canRead(1001, 10002));
        // User 1001 is left with 300 points after unlocking standard 10002 with the right
        // password.
        assertEquals(300, rule.server.store().points(1001));
        // Paths.nextOf takes the next intent the app started for ImageReadingActivity. It is
        // handed to the open reader, which then reloads with four full pages.
        android.content.Intent again = Paths.nextOf(ImageReadingActivity.class);
        reader.newIntent(again);
        HackyViewPager pages = reader.get().findViewById(R.id.img_reading_viewpager);
        ServerRule.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);

        // keep the pages offline: off Wi-Fi the app asks first
        reader.get().findViewById(R.id.title_btn_cache).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The positive button agrees to download off Wi-Fi. The wait then lasts until AuthDao
        // counts a download for 10002.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.idleUntil(() -> new cn.elvavel.www.smartstandard.db.AuthDao().getDownloadCount(10002) > 0);
        java.io.File dir = cn.elvavel.www.smartstandard.utils.UIUtils.getImageDir();
        // Kept pages are named stdNo_page.jpg, the form pageNames builds. The four files match the
        // four pages in the pager.
        assertEquals(4, dir.listFiles((d, n) -> n.startsWith("10002_")).length);
    }

    @Test
    public void pagesKeptOnTheDeviceShowInPageOrderForTheStandardOpened() throws Exception {
        java.io.File dir = cn.elvavel.www.smartstandard.utils.UIUtils.getImageDir();
        // Twelve empty files for each of two standards. The two-digit pages matter: as plain
        // strings "10002_10.jpg" sorts before "10002_2.jpg", so a plain name sort would fail the
        // order check. The other standard's files are in the same folder, so its pages must be
        // filtered out.
        for (int page = 1; page <= 12; page++) {
            new java.io.File(dir, "10002_" + page + ".jpg").createNewFile();
            new java.io.File(dir, "10003_" + page + ".jpg").createNewFile();
        }
        android.content.Intent open = new android.content.Intent().putExtra("stdno", 10002).putExtra("isPreview", false);
        org.robolectric.android.controller.ActivityController<ImageReadingActivity> reader =
                org.robolectric.Robolectric.buildActivity(ImageReadingActivity.class, open).setup();
        HackyViewPager pages = reader.get().findViewById(R.id.img_reading_viewpager);
        assertEquals(pageNames(10002), shownNames(pages));
        // the reader already open gets another standard
        reader.newIntent(new android.content.Intent().putExtra("stdno", 10003).putExtra("isPreview", false));
        // After newIntent, the same pager must list only 10003's pages, in order 1 to 12.
        assertEquals(pageNames(10003), shownNames(pages));
    }

    // Expected file names in page order, e.g. 10002_1.jpg through 10002_12.jpg.
    private static List<String> pageNames(int stdNo) {
        List<String> names = new ArrayList<>();
        for (int page = 1; page <= 12; page++) names.add(stdNo + "_" + page + ".jpg");
        return names;
    }

    // The last path segment of each Uri in the adapter is its file name, which makes the result
    // comparable with pageNames.
    private static List<String> shownNames(HackyViewPager pages) {
        List<String> names = new ArrayList<>();
        for (android.net.Uri uri : ((cn.elvavel.www.smartstandard.adapter.viewpager.ImageReadingAdapter) pages.getAdapter()).getItems()) {
            names.add(uri.getLastPathSegment());
        }
        return names;
    }

    @Test
    public void aPersonalUserShortOfCoinsAndPointsIsSentToBuyCoins() throws Exception {
        MainActivity main = Paths.start();
        Paths.signIn(main, "13800138002", "abc123", null);
        tapPreview(main, "压力容器", "GB 150.1-2011");
        NewReadingActivity reader = Paths.follow(NewReadingActivity.class);
        ViewPager pager = reader.findViewById(R.id.preview_viewpager);
        ServerRule.idleUntil(() -> pager.getAdapter() != null);
        View page = previewPage(pager);
        TextView tv1 = page.findViewById(R.id.preview_tv1);
        ServerRule.idleUntil(() -> tv1.getText().toString().startsWith("您有"));
        // This account shows 0.00 against a price of 30.00, so neither coins nor points cover the
        // standard.
        assertEquals("您有0.00元,继续阅读需要30.00元", tv1.getText().toString());
        page.findViewById(R.id.btn_sure).performClick();
        Paths.follow(cn.elvavel.www.smartstandard.ui.activity.FlexBuyCoinActivity.class);
        // User 1002 must still lack read rights to standard 10001 after being sent to buy coins.
        assertEquals(false, rule.server.store().canRead(1002, 10001));
    }

    @Test
    public void aCompanyUserIsSentToApplyForAStandardTheCompanyDoesNotHold() throws Exception {
        MainActivity main = Paths.start();
        // The third argument is the company code that marks this as a company sign-in.
        Paths.signIn(main, "zhangwei", "abc123", "DEMO01");
        tapPreview(main, "电梯", "GB/T 7588.1-2020");
        NewReadingActivity reader = Paths.follow(NewReadingActivity.class);
        ViewPager pager = reader.findViewById(R.id.preview_viewpager);
        ServerRule.idleUntil(() -> pager.getAdapter() != null);
        View page = previewPage(pager);
        page.findViewById(R.id.btn_sure).performClick();
        android.content.Intent apply = Paths.nextOf(cn.elvavel.www.smartstandard.ui.activity.CompanyOrderConfirmActivity.class);
        // The "no" extra carries the standard number, 10004, of the standard applied for.
        assertEquals(10004, apply.getIntExtra("no", 0));
        Paths.follow(apply, cn.elvavel.www.smartstandard.ui.activity.CompanyOrderConfirmActivity.class);
        // The reader finishes itself once the apply page is started.
        assertTrue(reader.isFinishing());
    }

    /** The texts of the reader's cells, in order. */
    static List<String> cells(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (ReadingDataCell cell : ((ReadingRecyclerAdapter) list.getAdapter()).getCells()) {
            // String.valueOf turns a null clause into the text "null" instead of throwing.
            out.add(String.valueOf(cell.cellClause));
        }
        return out;
    }

    /** Taps the text of a laid out clause at the phrase, as a finger would. */
    static void tapPhrase(RecyclerView list, String phrase) {
        java.util.List<cn.elvavel.www.smartstandard.bean.ReadingDataCell> cells = ((cn.elvavel.www.smartstandard.adapter.ReadingRecyclerAdapter) list.getAdapter()).getCells();
        for (int i = 0; i < cells.size(); i++) {
            if (String.valueOf(cells.get(i).cellClause).contains(phrase)) list.scrollToPosition(i);
        }
        cn.elvavel.www.smartstandard.ui.customview.ReadingTextView[] text = new cn.elvavel.www.smartstandard.ui.customview.ReadingTextView[1];
        // Only a row whose text view has a Layout can be hit at a character; the wait lasts until
        // such a row shows the phrase.
        ServerRule.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                cn.elvavel.www.smartstandard.ui.customview.ReadingTextView t = list.getChildAt(i).findViewById(R.id.reading_text);
                if (t.getText().toString().contains(phrase) && t.getLayout() != null) text[0] = t;
            }
            return text[0] != null;
        });
        android.text.Layout layout = text[0].getLayout();
        // The offset is one character past the phrase's start, so the tap falls inside the phrase
        // and not on its leading edge. x is that character's horizontal position, and y is the
        // middle of its line.
        int at = text[0].getText().toString().indexOf(phrase) + 1;
        int line = layout.getLineForOffset(at);
        float x = layout.getPrimaryHorizontal(at);
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // the view tells a tap from a press by the wall clock: a first touch past the text's end loads the classes
        touch(text[0], text[0].getWidth() - 1, text[0].getHeight() - 1);
        touch(text[0], x, y);
    }

    // Down and up share one timestamp and position, so the pair is a zero-length tap at (x, y) in
    // the view's own coordinates.
    static void touch(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    // Native graphics decode bitmaps at their real size; the aspect check at the end depends on
    // it.
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTermOpensItsExplanationAndAFigureOpensItsImage() throws Exception {
        MainActivity main = Paths.start();
        Paths.signIn(main, "13800138000", "abc123", null);
        NewReadingActivity reader = PostilTest.openReader(main, "电梯", "GB/T 7588.1-2020");
        RecyclerView list = reader.findViewById(R.id.new_reading_main_recycler);
        tapPhrase(list, "限速器");
        cn.elvavel.www.smartstandard.ui.activity.OnymActivity term = Paths.follow(cn.elvavel.www.smartstandard.ui.activity.OnymActivity.class);
        assertTrue(AppStart.texts(term.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "限速器", "overspeed governor", "当电梯运行速度超过预定值时动作的装置。")));
        // Clicking the root view closes the explanation page.
        term.findViewById(R.id.onym_root).performClick();
        assertTrue(term.isFinishing());

        // the figure clause: its row shows the image; a tap opens it full screen
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        android.widget.ImageView[] figure = new android.widget.ImageView[1];
        ServerRule.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.ImageView img = list.getChildAt(i).findViewById(R.id.reading_img);
                // A visible image whose drawable is a GlideBitmapDrawable means Glide has finished
                // loading that row's figure.
                if (img.getVisibility() == View.VISIBLE && img.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) figure[0] = img;
            }
            return figure[0] != null;
        });
        figure[0].performClick();
        cn.elvavel.www.smartstandard.ui.activity.PhotoActivity photo = Paths.follow(cn.elvavel.www.smartstandard.ui.activity.PhotoActivity.class);
        // The "trim" extra names the figure file that the photo page shows.
        assertEquals("fig1.png", photo.getIntent().getStringExtra("trim"));
        android.widget.ImageView shown = photo.findViewById(R.id.photo_view);
        ServerRule.idleUntil(() -> shown.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
        // Cross-multiplying checks a 480 by 320 aspect without division: a 480x320 bitmap gives
        // 480*320 on both sides, and so does 960x640.
        assertEquals(480 * shown.getDrawable().getIntrinsicHeight(), 320 * shown.getDrawable().getIntrinsicWidth());
    }
}
