/*
 * Tests the order list screen (CoinsActivity) end to end against the server that ServerRule runs.
 * The test signs in through Shop and uses Shop.cmd to create three orders: one paper order that is
 * then marked paid, one unpaid paper order with two goods lines, and one electronic order. It then
 * opens the list from the Me tab and checks that a paid order hides its cancel and pay buttons in
 * both its row and its detail page. It also checks that cancelling the unpaid paper order leaves
 * it in server state 2, and that paying the remaining unpaid order opens BookOrderDetailFrag for
 * the electronic order's number.
 */
package cn.elvavel.www.smartstandard.ui.shop;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.CoinsActivity;
import cn.elvavel.www.smartstandard.ui.activity.EmptyPageActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.fragment.BookOrderDetailFrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class MyOrdersTest {

    // A new ServerRule is created for each test, and its server store is read back to check an
    // order's state after the UI acts on it.
    @Rule
    public ServerRule rule = new ServerRule();

    // Waits until the list has an adapter with more than i entries and a non-null item at i. It
    // then builds a new row view for position i with no recycled view, so each call returns a
    // separate View and not the one on screen.
    static View item(ListView list, int i) {
        ServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > i
                && list.getAdapter().getItem(i) != null);
        return list.getAdapter().getView(i, null, list);
    }

    // Places a paper order from the cart entries in carnos, which holds one cart number or several
    // joined with commas. It sends paytype 1 and a fixed receiver and address, and returns the new
    // order's number from the answer's no field.
    private static int order(String carnos) throws Exception {
        return Shop.cmd("topicalorder_append", "carnos", carnos, "paytype", 1,
                "cityname", "北京市朝阳区", "address", "建国路1号", "receiver", "李明", "mobile", "13800138000").getInt("no");
    }

    @Test
    public void myOrdersListPaperAndElectronicOrdersCancelAndPay() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        Shop.cmd("express_append", "citid", 110105, "address", "建国路1号", "receiver", "李明", "mobile", "13800138000", "isdefault", 1);
        // cart_append answers with the new cart entry's number, and adding "" turns it into the
        // string that carnos takes. The next command marks this order as paid on the server.
        int paid = order(Shop.cmd("cart_append", "stdno", 10008, "material", 2, "amount", 1).getInt("no") + "");
        Shop.cmd("topicalorder_payed", "no", paid, "paytype", 0, "issuccess", 1, "spsnno", 0, "paymold", 0);
        // Two cart entries joined as "a,b" give one paper order with two goods lines, which is why
        // the row checked later shows two standard numbers.
        int paper = order(Shop.cmd("cart_append", "stdno", 10002, "material", 2, "amount", 1).getInt("no") + ","
                + Shop.cmd("cart_append", "stdno", 10009, "material", 2, "amount", 1).getInt("no"));
        // The electronic order is left unpaid. It is the only unpaid order left once the paper
        // order is cancelled, so it is the one the final pay button opens.
        int electronic = Shop.cmd("topicalorder_append2", "stdno", 10007, "paymold", 1).getInt("no");

        main.findViewById(R.id.layout_mine_order).performClick();
        CoinsActivity orders = (CoinsActivity) Shop.open(CoinsActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.listorder);
        // tapped again while it loads, the tab lists its one order once
        orders.findViewById(R.id.layout_order3).performClick();
        // Running the main looper between the two taps lets the first load start before the second
        // tap arrives, which is the double-tap case the count below checks.
        shadowOf(Looper.getMainLooper()).idle();
        orders.findViewById(R.id.layout_order3).performClick();
        ServerRule.idleUntil(() -> AppStart.texts(item(list, 0)).contains("待发货"));
        // The sleep and the second idle give a load started by the repeated tap time to finish and
        // post its rows. A duplicated row would then raise the count above 2.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount()); // the row and the footer
        // a paid order's row hides its cancel and pay buttons
        assertFalse(AppStart.texts(item(list, 0)).contains("付款"));
        assertFalse(AppStart.texts(item(list, 0)).contains("取消订单"));
        // and so does its detail page
        ListView goods = (ListView) item(list, 0).findViewById(R.id.lvGoodsList);
        // Clicking the first goods line of the paid order's row opens its detail page in
        // EmptyPageActivity.
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        EmptyPageActivity detail = (EmptyPageActivity) Shop.open(EmptyPageActivity.class);
        ServerRule.idleUntil(() -> AppStart.texts(detail.getWindow().getDecorView()).contains("已付款"));
        assertFalse(detail.findViewById(R.id.btn_order_detail_topay).isShown());
        orders.findViewById(R.id.layout_order2).performClick();
        ServerRule.idleUntil(() -> AppStart.texts(item(list, 0)).contains("未付款"));
        View row = item(list, 0);
        // laid out as on screen, the row shows both goods lines of the order
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
        assertTrue(AppStart.texts(row).containsAll(java.util.Arrays.asList("98.00元", "GB 150-1998", "JB/T 4730.1-2005", "付款")));
        row.findViewById(R.id.btncancel).performClick();
        // Confirms the cancel dialog through its positive button. The success toast then marks the
        // end of the server call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.idleUntil(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rule.server.store().orderState(paper));

        // Once the paper order is cancelled, the first row on this tab is the electronic order.
        // The final check on order_no relies on this.
        orders.findViewById(R.id.rtv2).performClick();
        View unpaid = item(list, 0);
        assertTrue(AppStart.texts(unpaid).contains("未付款"));
        unpaid.findViewById(R.id.btnpay).performClick();
        EmptyPageActivity page = (EmptyPageActivity) Shop.open(EmptyPageActivity.class);
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.empty_page_frame);
        assertTrue(shown instanceof BookOrderDetailFrag);
        // The pay button passes the order number to BookOrderDetailFrag in its arguments under
        // order_no.
        assertEquals(electronic, shown.getArguments().getInt("order_no"));
    }
}
