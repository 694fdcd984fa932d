/*
 * Drives the address screens against the test server from ServerRule. The first test covers how
 * the city picker handles a failed load, a double tap and being left while a load runs. The second
 * adds two addresses through the form's checks, changes the default, edits and deletes an address,
 * and then tries an edit with the server out of reach. The helpers find rows by their text, click
 * them, and wait on toasts or lists with ServerRule.idleUntil.
 */
package cn.elvavel.www.smartstandard.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.Address2Activity;
import cn.elvavel.www.smartstandard.ui.activity.EmptyPageActivity;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.ui.activity.NewAddressActivity;
import cn.elvavel.www.smartstandard.ui.activity.PersonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses (express_*, city_loadby), from the personal page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class AddressTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // Toasts are reset first so that an identical earlier toast cannot end the wait; the wait ends
    // only when the expected text appears.
    private static void save(Activity screen, String expectedToast) {
        ShadowToast.reset();
        screen.findViewById(R.id.ivLabel).performClick();
        ServerRule.idleUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Touches the city field and drills down the city picker (EmptyPageActivity + CitySelectionFrag). */
    private static void pickCity(NewAddressActivity form, String... path) {
        // For each caption it waits until the current level lists it, clicks that row, then waits
        // until the picker finishes or a new level replaces the list; after the last caption the
        // picker must be finishing.
        EmptyPageActivity page = openPicker(form).get();
        for (String caption : path) {
            ListView list = visibleCityList(page);
            ServerRule.idleUntil(() -> position(visibleCityList(page), caption) >= 0);
            int at = position(list, caption);
            list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
            ServerRule.idleUntil(() -> page.isFinishing() || visibleCityList(page) != list);
        }
        assertTrue(page.isFinishing());
    }

    private static ActivityController<EmptyPageActivity> openPicker(NewAddressActivity form) {
        View city = form.findViewById(R.id.txtcity);
        // A down and an up on the city field start the picker. The test then builds the activity
        // from the intent that was started, because Robolectric does not launch started activities
        // by itself.
        city.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        city.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return Robolectric.buildActivity(EmptyPageActivity.class, Me.nextStarted(EmptyPageActivity.class)).setup();
    }

    /** A finger's tap on the row with this caption. */
    private static void tapRow(ListView list, String caption) {
        // getChildAt counts from the first visible row, so the adapter position is offset by
        // getFirstVisiblePosition; the row must be on screen.
        View row = list.getChildAt(position(list, caption) - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events use x 10, the row's vertical middle and the same time, so the list reads
        // them as a tap; idling 200 ms afterwards lets the list's delayed click handling run.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void theCityPickerKeepsItsLevelWhenALoadFailsTakesOneTapAtATimeAndCanBeLeftWhileLoading() throws Exception {
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class,
                new Intent().putExtra("state", "add")).setup().get();
        ActivityController<EmptyPageActivity> picker = openPicker(form);
        EmptyPageActivity page = picker.get();
        ListView first = visibleCityList(page);
        // Waits for the province list to load and be laid out, so that tapRow can find a child
        // view.
        ServerRule.idleUntil(() -> position(first, "广东省") >= 0 && first.getChildCount() > 0);

        // the server answers with an error: its text shows and the level stays
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 gives a free port; every path answers HTTP 200 with an error body.
        failing.createContext("/", ex -> {
            byte[] body = "{\"err\":1,\"error\":\"地区加载失败\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        HttpUtils.baseUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        tapRow(first, "广东省");
        ServerRule.idleUntil(() -> "地区加载失败".equals(ShadowToast.getTextOfLatestToast()));
        failing.stop(0);
        assertFalse(page.isFinishing());
        assertEquals(first, visibleCityList(page));

        // a second tap before the first load ends is not taken
        HttpUtils.baseUrl = rule.server.baseUrl();
        // Both taps happen while the test holds the store's lock. Afterwards exactly one
        // back-stack entry must exist, so the second tap, on another province, was not taken.
        synchronized (rule.server.store()) {
            tapRow(first, "广东省");
            tapRow(first, "北京市");
        }
        ServerRule.idleUntil(() -> visibleCityList(page) != first && position(visibleCityList(page), "深圳市") >= 0);
        // The extra 500 ms gives any second level time to be pushed before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, page.getSupportFragmentManager().getBackStackEntryCount());

        // leaving while a load runs
        ListView second = visibleCityList(page);
        synchronized (rule.server.store()) {
            // The click starts loading the next level, and the back press and destroy happen while
            // the same lock is held.
            second.performItemClick(second, position(second, "深圳市"), 0);
            page.findViewById(R.id.ivNavBack).performClick();
            picker.pause().stop().destroy();
        }
        // About a second of real time, with the main looper idled each step, lets the late answer
        // arrive after the picker is gone; the test needs nothing to throw.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isDestroyed());
    }

    private static ListView visibleCityList(EmptyPageActivity page) {
        ListView found = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // If several fragments are visible, the last one in the manager's list wins; the
            // result is null when none is visible.
            if (f.isVisible() && f.getView() != null) found = (ListView) f.getView().findViewById(R.id.listcity);
        }
        return found;
    }

    private static int position(ListView list, String caption) {
        if (list == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView and matched on any text inside it;
            // the result is -1 when the caption is absent.
            View row = list.getAdapter().getView(i, null, list);
            if (AppStart.texts(row).contains(caption)) return i;
        }
        return -1;
    }

    private static List<String> rowTexts(ListView list, int position) {
        return AppStart.texts(list.getAdapter().getView(position, null, list));
    }

    private static Intent clickRow(ListView list, int position, int id) {
        // Clicks a view inside a freshly built row, not the one on screen, and returns the intent
        // that the click started.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        return Me.nextStarted();
    }

    @Test
    public void addAddressesWithTheirChecksThenSetTheDefaultEditAndDelete() throws Exception {
        Me me = Me.start();
        me.meTab();
        // Signs in before opening the personal page; the server rows checked below are looked up
        // under user number 1001.
        me.signIn("13800138000", "abc123", "", true);
        me.find(R.id.tv_user).performClick();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, Me.nextStarted(PersonActivity.class)).setup().get();
        person.findViewById(R.id.layout_mine_rcemsg).performClick();
        ActivityController<Address2Activity> listScreen = Robolectric.buildActivity(Address2Activity.class,
                Me.nextStarted(Address2Activity.class)).setup();
        Address2Activity addresses = listScreen.get();
        ListView list = (ListView) addresses.findViewById(R.id.listaddress);
        ServerRule.idleUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.btnadd).getVisibility());

        // add: each check in turn, then the city picker, then the server stores it as the default
        addresses.findViewById(R.id.btnadd).performClick();
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class,
                Me.nextStarted(NewAddressActivity.class)).setup().get();
        assertEquals("添加新地址", ((TextView) form.findViewById(R.id.tvNavTitle)).getText().toString());
        // Each save reports the next missing or wrong field in order: receiver, phone, phone
        // format (12812345678 is rejected, 13912345678 accepted), city, then address.
        save(form, "请填写收货人");
        type(form, R.id.txtperson, "李明");
        save(form, "请填写联系电话");
        type(form, R.id.txtphone, "12812345678");
        save(form, "请填写正确的联系电话");
        type(form, R.id.txtphone, "13912345678");
        save(form, "请选择城市");
        pickCity(form, "广东省", "深圳市", "福田区");
        assertEquals("广东省 深圳市 福田区", ((TextView) form.findViewById(R.id.txtcity)).getText().toString());
        save(form, "请填写收货地址");
        type(form, R.id.txtaddress, "福华路1号");
        type(form, R.id.txtemail, "518000");
        save(form, "新增地址成功");
        assertTrue(form.isFinishing());
        List<JSONObject> stored = rule.server.store().rows("addresses", "userno", 1001);
        assertEquals(1, stored.size());
        assertEquals(440304, stored.get(0).getIntValue("citid"));
        assertEquals(7, stored.get(0).getIntValue("isdefault"));

        // a second one, not the default
        listScreen.pause().stop().restart().start().resume();
        addresses.findViewById(R.id.btnadd).performClick();
        form = Robolectric.buildActivity(NewAddressActivity.class, Me.nextStarted(NewAddressActivity.class)).setup().get();
        type(form, R.id.txtperson, "王芳");
        type(form, R.id.txtphone, "13712345678");
        pickCity(form, "北京市", "北京市", "朝阳区");
        type(form, R.id.txtaddress, "建国路2号");
        save(form, "新增地址成功");

        listScreen.pause().stop().restart().start().resume();
        ServerRule.idleUntil(() -> list.getAdapter().getCount() == 2);
        // The default row shows 默认地址 and the other row shows the 设为默认 link.
        assertTrue(rowTexts(list, 0).containsAll(java.util.Arrays.asList("李明", "13912345678", "默认地址")));
        assertTrue(rowTexts(list, 1).containsAll(java.util.Arrays.asList("王芳", "设为默认")));

        // the second becomes the default
        ShadowToast.reset();
        // The wait needs both the toast and the relabelled row, because the list changes only
        // after the server answers.
        list.getAdapter().getView(1, null, list).findViewById(R.id.linearset).performClick();
        ServerRule.idleUntil(() -> "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast())
                && rowTexts(list, 1).contains("默认地址"));
        assertTrue(rowTexts(list, 0).contains("设为默认"));

        // edit the first: the form comes filled in, the change is stored
        Intent edit = clickRow(list, 0, R.id.linearedit);
        assertEquals("edit", edit.getStringExtra("state"));
        form = Robolectric.buildActivity(NewAddressActivity.class, edit).setup().get();
        assertEquals("李明", ((EditText) form.findViewById(R.id.txtperson)).getText().toString());
        // The city text may carry spaces, so spaces are removed before comparing.
        assertEquals("广东省深圳市福田区", ((EditText) form.findViewById(R.id.txtcity)).getText().toString().replace(" ", ""));
        assertTrue(!((CheckBox) form.findViewById(R.id.checksave)).isChecked());
        type(form, R.id.txtaddress, "福华路8号");
        save(form, "修改地址成功");
        // The stored row, found by its receiver, holds the new street.
        assertEquals("福华路8号", rule.server.store().rows("addresses", "receiver", "李明").get(0).getString("address"));

        // delete the first after confirming
        listScreen.pause().stop().restart().start().resume();
        ServerRule.idleUntil(() -> rowTexts(list, 0).toString().contains("福华路8号"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.lineardelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms; the wait then needs the toast and a single remaining row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.idleUntil(() -> "删除地址成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1);
        assertTrue(rowTexts(list, 0).contains("王芳"));
        assertEquals(1, rule.server.store().rows("addresses", "userno", 1001).size());

        // with the server out of reach, an edit is not reported saved and the form stays open
        form = Robolectric.buildActivity(NewAddressActivity.class, clickRow(list, 0, R.id.linearedit)).setup().get();
        // Points the app at port 1 on the local host, where the test expects nothing to answer, so
        // the save ends in the network error toast.
        HttpUtils.baseUrl = "http://127.0.0.1:1/";
        save(form, "网络异常，请稍后重试");
        assertFalse(form.isFinishing());
    }
}
