/*
 * Tests placing a paper order for standard 10001 from the cart against the server that ServerRule
 * runs. checkout signs in, adds a default address only when asked, puts the item in the cart,
 * ticks it with CartTest's helpers and presses checkout, then returns the EmptyPageActivity that
 * opens. shown idles the main looper and returns the fragment in the page's frame, so idleUntil
 * can poll it until the page moves to the order detail or to the payment result. The first test
 * picks the address, places the order and pays with the account password. The second test checks
 * the refusals (no address, no password, wrong password) and then cancels the order.
 */
package cn.elvavel.www.smartstandard.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.ChooseAddressActivity;
import cn.elvavel.www.smartstandard.ui.activity.EmptyPageActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.WebViewActivity;
import cn.elvavel.www.smartstandard.ui.fragment.BookOrderDetailFrag;
import cn.elvavel.www.smartstandard.ui.fragment.PaySuccessFrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class PaperOrderTest {

    // A new ServerRule is created for each test, and its store gives the coin balance that each
    // test checks after paying or failing to pay.
    @Rule
    public ServerRule rule = new ServerRule();

    /** Signs in, puts 10001 (paper, 80) in the cart and checks it out from the cart tab. */
    private EmptyPageActivity checkout(boolean withAddress) throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        // The default address is added only on request. The second test starts without one to
        // check that an order is refused.
        if (withAddress) {
            Shop.cmd("express_append", "citid", 110105, "address", "建国路1号", "receiver", "李明", "mobile", "13800138000", "isdefault", 1);
        }
        Shop.cmd("cart_append", "stdno", 10001, "material", 2, "amount", 1);
        RecyclerView cart = CartTest.openCart(main);
        CartTest.row(cart, 0).findViewById(R.id.cart_list_checkbox).performClick();
        // The idle lets the checkbox click take effect before checkout is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_cart_checkout).performClick();
        return (EmptyPageActivity) Shop.open(EmptyPageActivity.class);
    }

    private static Fragment shown(EmptyPageActivity page) {
        // Idling first commits any pending fragment transaction, so the lookup sees the fragment
        // the page has just switched to.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getSupportFragmentManager().findFragmentById(R.id.empty_page_frame);
    }

    @Test
    public void aPaperOrderIsPlacedAndPaidWithCoins() throws Exception {
        EmptyPageActivity page = checkout(true);
        TextView total = (TextView) page.findViewById(R.id.toalcost);
        ServerRule.idleUntil(() -> "88.00".equals(total.getText().toString()));

        Shop.click(page, R.id.purchase_receiver_info);
        // The picker's intent is peeked and not taken, so Shop.open can still take it next. It is
        // also kept so the chooser's result can be matched to this request.
        Intent pick = shadowOf(page).peekNextStartedActivityForResult().intent;
        ChooseAddressActivity chooser = (ChooseAddressActivity) Shop.open(ChooseAddressActivity.class);
        ListView list = (ListView) chooser.findViewById(R.id.listaddress);
        ServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result intent back to the checkout page as if the picker had
        // returned to it, and the receiver field is then checked.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("李明", ((TextView) page.findViewById(R.id.purchase_receiver)).getText().toString());

        Shop.click(page, R.id.btn_checkout_add_order);
        ServerRule.idleUntil(() -> shown(page) instanceof BookOrderDetailFrag);
        // The account holds 100 coins, as the second test checks, so after the 88.00 total the
        // remainder shown is 100 − 88 = 12.00.
        ServerRule.idleUntil(() -> "12.00".equals(((TextView) page.findViewById(R.id.deal_remainder_coins)).getText().toString()));
        // the pay button is on screen below the goods, the order number and the balances
        assertTrue(page.findViewById(R.id.btn_order_detail_topay).getGlobalVisibleRect(new android.graphics.Rect()));
        Shop.click(page, R.id.btn_order_detail_topay);
        // The latest popup window opened by the app is the password entry shown by the pay button.
        PopupWindow pwd = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) pwd.getContentView().findViewById(R.id.txtpwd)).setText("abc123");
        pwd.getContentView().findViewById(R.id.tvconfirm).performClick();
        ServerRule.idleUntil(() -> shown(page) instanceof PaySuccessFrag);
        int user = rule.server.store().userNo("", "13800138000");
        // The server balance matches the 12.00 shown before paying. The 0.001 tolerance is there
        // because the balance is compared as a floating-point number.
        assertEquals(12, rule.server.store().coins(user), 0.001);
    }

    @Test
    public void anAddressIsRequiredThePasswordIsCheckedAndAnOrderCanBeCancelled() throws Exception {
        EmptyPageActivity page = checkout(false);
        // Waits until no view with this id is left in the page, which shows the address part of
        // the checkout has been set up.
        ServerRule.idleUntil(() -> page.findViewById(R.id.stub_add_default_address) == null);
        Shop.click(page, R.id.btn_checkout_add_order);
        // With no default address, placing the order only shows this toast and the page stays on
        // checkout.
        assertEquals("请添加一个默认收货地址", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        Shop.click(page, R.id.freight_rule);
        // Shop.open checks that the freight rule link started WebViewActivity.
        Shop.open(WebViewActivity.class);

        Shop.cmd("express_append", "citid", 110105, "address", "建国路1号", "receiver", "李明", "mobile", "13800138000", "isdefault", 1);
        shadowOf(Looper.getMainLooper()).idle();
        Shop.click(page, R.id.purchase_receiver_info);
        Intent pick = shadowOf(page).peekNextStartedActivityForResult().intent;
        // The chooser is finished at once and cancelled with no data. The receiver is still
        // expected to show the address the server has just been given.
        Shop.open(ChooseAddressActivity.class).finish();
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        ServerRule.idleUntil(() -> "李明".equals(((TextView) page.findViewById(R.id.purchase_receiver)).getText().toString()));
        Shop.click(page, R.id.btn_checkout_add_order);
        ServerRule.idleUntil(() -> shown(page) instanceof BookOrderDetailFrag);
        ServerRule.idleUntil(() -> "12.00".equals(((TextView) page.findViewById(R.id.deal_remainder_coins)).getText().toString()));
        Shop.click(page, R.id.btn_order_detail_topay);
        PopupWindow pwd = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming with an empty password gives the prompt toast, and no payment is attempted.
        pwd.getContentView().findViewById(R.id.tvconfirm).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) pwd.getContentView().findViewById(R.id.txtpwd)).setText("wrong1");
        pwd.getContentView().findViewById(R.id.tvconfirm).performClick();
        // A wrong password is expected to produce some other toast. The page then stays on the
        // order detail and the balance stays at 100.
        ServerRule.idleUntil(() -> !"请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(page) instanceof BookOrderDetailFrag);
        int user = rule.server.store().userNo("", "13800138000");
        assertEquals(100, rule.server.store().coins(user), 0.001);

        // The password popup is dismissed first so that the cancel button on the detail page takes
        // the click.
        pwd.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Shop.click(page, R.id.btn_order_detail_cancel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the cancel dialog is expected to close the page, and isFinishing is polled
        // until it does.
        ServerRule.idleUntil(page::isFinishing);
    }
}
