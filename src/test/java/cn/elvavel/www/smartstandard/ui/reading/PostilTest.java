/*
 * Robolectric tests for postils in the reader. openReader, markPhrase, writePostil and markerOf
 * walk the user from a standard's detail page into the reader. From there the user selects a
 * phrase, writes a postil on the new-postil screen and finds the clause's marker. standardPostils
 * opens the detail page's list of postils for the whole standard. A saved postil is checked in
 * three places: the fake server's store, the local PostilDao and the screens. Results from the
 * new-postil screen are fed back to the reader by hand through receiveResult. The third test cuts
 * the network and the API address to show that a postil written offline stays unsynced until the
 * next sign-in starts LocalPostilUploadService.
 */
package cn.elvavel.www.smartstandard.ui.reading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.ReadingRecyclerAdapter;
import cn.elvavel.www.smartstandard.bean.ReadingDataCell;
import cn.elvavel.www.smartstandard.db.PostilDao;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.service.LocalPostilUploadService;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewPostilActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewReadingActivity;
import cn.elvavel.www.smartstandard.ui.activity.PostilHolderActivity;
import cn.elvavel.www.smartstandard.ui.activity.ResponseDetailActivity;
import cn.elvavel.www.smartstandard.ui.customview.PostilView;
import cn.elvavel.www.smartstandard.ui.customview.ReadingTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a postil to a clause from the reader; view and discuss the postils on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class PostilTest {

    // Gives each test a fresh fake server for sign-in, standards and uploaded postils.
    @Rule
    public ServerRule rule = new ServerRule();

    /** Home → industry tile → the standard's row → 阅读: the reader with its text laid out. */
    static NewReadingActivity openReader(MainActivity main, String industry, String stdid) {
        // The read button's text is loaded asynchronously, so the wait is for it to show the read
        // label before the click. The reader is returned once more than two recycler rows are laid
        // out.
        Activity detail = Paths.openDetail(main, industry, stdid);
        TextView read = detail.findViewById(R.id.book_btn_read);
        ServerRule.idleUntil(() -> "阅读".equals(read.getText().toString()));
        read.performClick();
        NewReadingActivity reader = Paths.follow(NewReadingActivity.class);
        RecyclerView list = reader.findViewById(R.id.new_reading_main_recycler);
        ServerRule.idleUntil(() -> list.getChildCount() > 2);
        return reader;
    }

    /** Selects a phrase of a laid out clause and picks "批注" in its selection menu. */
    static void markPhrase(NewReadingActivity reader, String phrase) {
        RecyclerView list = reader.findViewById(R.id.new_reading_main_recycler);
        // Scrolls to the last cell whose clause text contains the phrase, then waits for a
        // laid-out row to show it.
        List<ReadingDataCell> cells = ((ReadingRecyclerAdapter) list.getAdapter()).getCells();
        for (int i = 0; i < cells.size(); i++) {
            if (String.valueOf(cells.get(i).cellClause).contains(phrase)) list.scrollToPosition(i);
        }
        ReadingTextView[] text = new ReadingTextView[1];
        ServerRule.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ReadingTextView t = list.getChildAt(i).findViewById(R.id.reading_text);
                if (t.getText().toString().contains(phrase)) text[0] = t;
            }
            return text[0] != null;
        });
        // The selection is set on the text's Spannable, and the mark action is called on the
        // selection callback with a null mode. This stands in for a user selecting the words and
        // picking the mark item.
        Spannable body = (Spannable) text[0].getText();
        int at = body.toString().indexOf(phrase);
        Selection.setSelection(body, at, at + phrase.length());
        text[0].getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.read_popup_mark));
    }

    /** Fills the new-postil screen the reader opened and saves it. */
    static NewPostilActivity writePostil(Intent asked, int type, String content) {
        NewPostilActivity add = Paths.follow(asked, NewPostilActivity.class);
        // type is the id of a postil-type button, clicked before the content is entered.
        // title_tv_right1 saves.
        add.findViewById(type).performClick();
        ((TextView) add.findViewById(R.id.postil_detail_head_postil)).setText(content);
        add.findViewById(R.id.title_tv_right1).performClick();
        return add;
    }

    /** The postil marker of the laid out clause showing the phrase, once it is visible. */
    static PostilView markerOf(NewReadingActivity reader, String phrase) {
        RecyclerView list = reader.findViewById(R.id.new_reading_main_recycler);
        PostilView[] marker = new PostilView[1];
        // A row counts only when its text contains the phrase and its marker is VISIBLE, so the
        // wait also covers the marker appearing after a save.
        ServerRule.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                PostilView m = row.findViewById(R.id.new_reading_postil);
                TextView t = row.findViewById(R.id.reading_text);
                if (t.getText().toString().contains(phrase) && m.getVisibility() == View.VISIBLE) marker[0] = m;
            }
            return marker[0] != null;
        });
        return marker[0];
    }

    /** The detail page's overflow → 标准批注. */
    static void standardPostils(Activity detail) {
        // Pressing the overflow button shows a popup window. The postils item is found in the
        // latest popup's content view.
        detail.findViewById(R.id.title_btn_overflow).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.overflow_postil).performClick();
    }

    @Test
    public void aReaderAddsAPostilToAClause() throws Exception {
        MainActivity main = Paths.start();
        Paths.signIn(main, "13800138000", "abc123", null);
        NewReadingActivity reader = openReader(main, "电梯", "GB/T 7588.1-2020");
        // nothing selected: nothing to write about
        RecyclerView list = reader.findViewById(R.id.new_reading_main_recycler);
        // With nothing selected in the first clause row, the mark action only shows the toast and
        // opens no postil screen.
        ReadingTextView first = list.getChildAt(1).findViewById(R.id.reading_text);
        first.getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.read_popup_mark));
        assertEquals("请选择要添加批注的文字", ShadowToast.getTextOfLatestToast());

        markPhrase(reader, "井道应当完全封闭");
        // The intent is kept because it is later passed to receiveResult as the request the reader
        // made.
        Intent asked = Paths.nextOf(NewPostilActivity.class);
        NewPostilActivity add = Paths.follow(asked, NewPostilActivity.class);
        assertEquals("井道应当完全封闭", ((TextView) add.findViewById(R.id.postil_detail_head_quote)).getText().toString());
        assertEquals("批注", ((TextView) add.findViewById(R.id.tvNavTitle)).getText().toString());

        // content must not be blank
        ((TextView) add.findViewById(R.id.postil_detail_head_postil)).setText("  ");
        // Content made only of spaces counts as empty. The screen stays open.
        add.findViewById(R.id.title_tv_right1).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // The question button changes the title from the postil label to the question label. With
        // the report box checked, saving finishes the screen.
        add.findViewById(R.id.postil_detail_btn_question).performClick();
        assertEquals("问题", ((TextView) add.findViewById(R.id.tvNavTitle)).getText().toString());
        ((TextView) add.findViewById(R.id.postil_detail_head_postil)).setText("观光电梯的井道是否也要完全封闭？");
        ((CheckBox) add.findViewById(R.id.postil_detail_checkbox_report)).setChecked(true);
        add.findViewById(R.id.title_tv_right1).performClick();
        assertTrue(add.isFinishing());
        // After saving, the postil is on the server under 1001, stored locally once for clause
        // 1000408 with this quote, and nothing is left unsynced.
        ServerRule.idleUntil(() -> rule.server.store().postilContents(1001).contains("观光电梯的井道是否也要完全封闭？"));
        ServerRule.idleUntil(() -> new PostilDao().findByClauseAndQuote(1000408, "井道应当完全封闭").size() == 1);
        assertTrue(new PostilDao().findUnsynced().isEmpty());

        // back in the reader the clause carries a postil marker
        shadowOf(reader).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Robolectric does not pass the result between activities that were built separately, so
        // the new-postil screen's result intent is handed to the reader here. After that the
        // clause's marker package holds one postil.
        assertEquals(1, markerOf(reader, "井道应当完全封闭").getPackage().size());

        // a second postil on the same words; the marker opens both, a page each
        markPhrase(reader, "井道应当完全封闭");
        asked = Paths.nextOf(NewPostilActivity.class);
        // The correction button sets a different type for the second postil on the same words.
        add = writePostil(asked, R.id.postil_detail_btn_correct, "应为“完全封闭或部分封闭”");
        // the holder's history is read from the server: wait until the upload has landed there
        ServerRule.idleUntil(() -> rule.server.store().postilContents(1001).contains("应为“完全封闭或部分封闭”"));
        shadowOf(reader).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The marker is looked up again after the result and its package is awaited at two
        // postils. Clicking it then opens the holder.
        PostilView marker = markerOf(reader, "井道应当完全封闭");
        ServerRule.idleUntil(() -> marker.getPackage().size() == 2);
        marker.performClick();
        PostilHolderActivity holder = Paths.follow(PostilHolderActivity.class);
        ListView history = holder.findViewById(R.id.postil_detail_list);
        // History rows load asynchronously. The count comes from the adapter, not from laid-out
        // children.
        ServerRule.idleUntil(() -> history.getCount() == 2);
        // the first was sent to the experts, the second not (the list lays out one row: ask its adapter)
        List<String> rows = new ArrayList<>();
        // The texts are taken from views the adapter builds for positions 0 and 1. That way both
        // sent states are read even though only one row is laid out.
        for (int i = 0; i < 2; i++) rows.addAll(AppStart.texts(history.getAdapter().getView(i, null, history)));
        assertTrue(rows.containsAll(Arrays.asList("已发送", "未发送")));
        assertEquals("井道应当完全封闭", ((TextView) holder.findViewById(R.id.postil_detail_head_quote)).getText().toString());
        // The holder shows one page per postil, and its buttons follow the page. On the first page
        // previous is GONE. After next, page 1 shows previous and hides next.
        assertEquals(View.GONE, holder.findViewById(R.id.btn_to_previous).getVisibility());
        holder.findViewById(R.id.btn_to_next).performClick();
        ServerRule.idleUntil(() -> holder.findViewById(R.id.btn_to_previous).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewPager) holder.findViewById(R.id.postils_view_pager)).getCurrentItem());
        assertEquals(View.GONE, holder.findViewById(R.id.btn_to_next).getVisibility());
    }

    @Test
    public void theStandardsPostilsAreDiscussed() throws Exception {
        // The signed-in user opens the standard's own postils from the detail page rather than
        // from the reader.
        MainActivity main = Paths.start();
        Paths.signIn(main, "13800138000", "abc123", null);
        Activity detail = Paths.openDetail(main, "电梯", "GB/T 7588.1-2020");
        standardPostils(detail);
        PostilHolderActivity holder = Paths.follow(PostilHolderActivity.class);
        View page = holder.findViewById(R.id.postils_view_pager);
        TextView edit = page.findViewById(R.id.title_tv_right1);
        // The page starts in view mode with the content field disabled and the button labelled
        // edit.
        assertEquals("编辑", edit.getText().toString());
        assertFalse(page.findViewById(R.id.postil_detail_head_postil).isEnabled());

        // content must not be blank
        edit.performClick();
        // The first press switches to edit mode and relabels the button as save. The second press,
        // with no content, gives the empty-content toast.
        assertEquals("保存", edit.getText().toString());
        edit.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.postil_detail_btn_suggest).performClick();
        ((TextView) page.findViewById(R.id.postil_detail_head_postil)).setText("建议补充自动扶梯的要求");
        // Saving a suggestion uploads it to the server store under 1001, adds one history row and
        // returns the button to edit mode.
        edit.performClick();
        ListView history = page.findViewById(R.id.postil_detail_list);
        ServerRule.idleUntil(() -> history.getCount() == 1);
        assertTrue(rule.server.store().postilContents(1001).contains("建议补充自动扶梯的要求"));
        assertTrue(AppStart.texts(history).toString().contains("建议补充自动扶梯的要求"));
        assertEquals("编辑", edit.getText().toString());

        // copy a postil into the editor
        View copy = history.getChildAt(0).findViewById(R.id.postil_history_btn_copy);
        // Copying a history row puts its content back in the editor and switches the page into
        // edit mode again.
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        assertEquals("建议补充自动扶梯的要求", ((TextView) page.findViewById(R.id.postil_detail_head_postil)).getText().toString());
        assertEquals("保存", edit.getText().toString());

        // a row opens its reply thread
        history.getChildAt(0).performClick();
        // A history row opens that postil's reply thread with a positive tilno.
        ResponseDetailActivity thread = Paths.follow(ResponseDetailActivity.class);
        assertTrue(thread.getIntent().getIntExtra("tilno", 0) > 0);
    }

    @Test
    public void aPostilWrittenOfflineWaitsOnThePhoneUntilSignIn() throws Exception {
        MainActivity main = Paths.start();
        // Still a guest, the user opens a standard's detail page. Asking for its postils online
        // gives the sign-in toast and starts the login screen, whose intent is taken here.
        Activity detail = Paths.openDetail(main, "锅炉", "GB/T 16508.1-2026");
        // online, the postils of a standard are for signed-in users
        standardPostils(detail);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Paths.nextOf(LoginActivity.class);

        Paths.signIn(main, "13800138000", "abc123", null);
        NewReadingActivity reader = openReader(main, "电梯", "GB/T 7588.1-2020");
        // Offline is simulated two ways: no active network info, and an API address pointing at an
        // unreachable local port. The old network info is kept for restoring later.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        HttpHelper.apiUrl = "http://127.0.0.1:9/api/";

        // offline, a new postil stays on the phone unsent
        markPhrase(reader, "限速器动作速度");
        Intent asked = Paths.nextOf(NewPostilActivity.class);
        NewPostilActivity add = writePostil(asked, R.id.postil_detail_btn_question, "115%是否包括测量误差？");
        // With no network, the saved postil is held in the local database as the only unsynced
        // record.
        ServerRule.idleUntil(() -> new PostilDao().findUnsynced().size() == 1);
        shadowOf(reader).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        // and the clause's postils come from the phone
        markerOf(reader, "限速器动作速度").performClick();
        PostilHolderActivity holder = Paths.follow(PostilHolderActivity.class);
        ListView history = holder.findViewById(R.id.postil_detail_list);
        ServerRule.idleUntil(() -> history.getCount() == 1);
        assertTrue(AppStart.texts(history).toString().contains("115%是否包括测量误差？"));

        // back online, the next sign-in sends it
        shadowOf(net).setActiveNetworkInfo(online);
        // Before signing in again, the network and the fake server's address are restored. The
        // store is checked to hold nothing yet under 1001.
        HttpHelper.apiUrl = rule.server.baseUrl();
        assertTrue(rule.server.store().postilContents(1001).isEmpty());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        // The loop before this empties the started-service queue, so the next service popped is
        // the one started by this sign-in. That service is then built and given one start command
        // by hand. Only then does the unsynced postil reach the server.
        Paths.signIn(main, "13800138000", "abc123", null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(LocalPostilUploadService.class, upload).create().startCommand(0, 1);
        ServerRule.idleUntil(() -> new PostilDao().findUnsynced().isEmpty());
        // The server's list under 1001 equals just the offline postil, which shows it was sent
        // once.
        assertEquals(Arrays.asList("115%是否包括测量误差？"), rule.server.store().postilContents(1001));
    }
}
