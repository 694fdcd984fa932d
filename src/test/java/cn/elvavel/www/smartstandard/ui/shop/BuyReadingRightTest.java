/*
 * Robolectric tests drive the app against the server fixture that ServerRule holds, and check
 * buying the right to read a standard. The path runs from the detail page's buy dialog to the
 * confirm-pay screen, then the payment-method dialog and the password dialog. Each step waits with
 * ServerRule.idleUntil until a view shows the server's answer before the next click. The outcome
 * is then checked in both the UI and the server store, through entitlements, coins and points. The
 * detailOf and buyDialog helpers hold the shared steps, and buyDirectly places paid orders without
 * the UI so that a test can set up balances.
 */
package cn.elvavel.www.smartstandard.ui.shop;

import android.app.Dialog;
import android.text.InputType;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.ConfirmPayActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;
import cn.elvavel.www.smartstandard.utils.PageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class BuyReadingRightTest {

    // JUnit makes a new test instance for each test method, so each test gets its own ServerRule;
    // rule.server.store() reads back what the UI changed.
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void buyWithCoinsMakesTheStandardReadable() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        NewBookDetailActivity detail = detailOf(main, 10001);
        assertEquals("预览", ((TextView) detail.findViewById(R.id.book_btn_read)).getText().toString());
        Shop.click(detail, R.id.book_btn_buy);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        buy.findViewById(R.id.book_buy_btn_buy).performClick();
        ConfirmPayActivity confirm = (ConfirmPayActivity) Shop.open(ConfirmPayActivity.class);
        // The pay button is disabled while the screen loads (the last test shows it also stays
        // disabled when balances are short), so the click must wait for it to be enabled.
        ServerRule.idleUntil(() -> confirm.findViewById(R.id.tvpay).isEnabled());
        Shop.click(confirm, R.id.tvpay);
        Dialog payDetail = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(payDetail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("余额支付", "积分支付", "确认支付")));
        // Choosing linmoney before confirming is the choice that ends with 30 coins deducted, as
        // the last assertion checks.
        payDetail.findViewById(R.id.linmoney).performClick();
        payDetail.findViewById(R.id.book_buy_btn_buy).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        int pwdType = ((TextView) pwd.findViewById(R.id.txtpwd)).getInputType();
        // Input types combine a class and a variation, so only the variation bits are compared:
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is 0x81, and 0x81 & 0xff0 gives 0x80.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwdType & InputType.TYPE_MASK_VARIATION);
        ((TextView) pwd.findViewById(R.id.txtpwd)).setText("abc123");
        pwd.findViewById(R.id.tvconfirm).performClick();
        // After a successful payment the confirm screen finishes itself, so its finishing marks
        // the point where the toast and the store can be checked.
        ServerRule.idleUntil(confirm::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The account is found by the same two identifiers used to sign in, minus the password.
        int user = rule.server.store().userNo("", "13800138000");
        assertTrue(rule.server.store().hasEntitlement(user, 10001));
        // The detail page refreshes asynchronously once payment is done, so the label change has
        // to be awaited rather than asserted at once.
        ServerRule.idleUntil(() -> ((TextView) detail.findViewById(R.id.book_btn_read)).getText().toString().contains("阅读"));
        // The account starts with 100 coins and this standard costs 30, so 70 remain; the delta
        // allows for coins being stored as a double.
        assertEquals(100 - 30, rule.server.store().coins(user), 0.001);
    }

    // Opens a standard's detail page and returns it only once std_id has text, which shows the
    // server's detail answer has arrived.
    private NewBookDetailActivity detailOf(MainActivity main, int no) {
        PageUtils.openStandardDetail(main, no);
        NewBookDetailActivity detail = (NewBookDetailActivity) Shop.open(NewBookDetailActivity.class);
        ServerRule.idleUntil(() -> ((TextView) detail.findViewById(R.id.std_id)).getText().length() > 0);
        return detail;
    }

    private static Dialog buyDialog(NewBookDetailActivity detail) {
        // Enabling the button first means the dialog opens whatever state the page left the button
        // in; the second test depends on this to reach the dialog's own refusals.
        detail.findViewById(R.id.book_btn_buy).setEnabled(true);
        Shop.click(detail, R.id.book_btn_buy);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDialogRefusesNoPriceAndAReadableStandardAndThePasswordIsChecked() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        Dialog buy = buyDialog(detailOf(main, 10006));
        buy.findViewById(R.id.book_buy_type_paper).performClick();
        // For standard 10006 the paper option has no price, shown as "--.--", and buying it toasts
        // "库存不足" (out of stock).
        assertEquals("--.--", ((TextView) buy.findViewById(R.id.book_buy_price)).getText().toString());
        buy.findViewById(R.id.book_buy_btn_buy).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // A null next started activity proves the refusal opened no confirm screen; the call also
        // takes that intent off the queue, so the next check starts clean.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        buyDialog(detailOf(main, 10004)).findViewById(R.id.book_buy_btn_buy).performClick();
        // Standard 10004 is already readable for this account, so the dialog refuses with
        // "该标准已可阅读" (this standard is already readable).
        assertEquals("该标准已可阅读", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        buyDialog(detailOf(main, 10007)).findViewById(R.id.book_buy_btn_buy).performClick();
        ConfirmPayActivity confirm = (ConfirmPayActivity) Shop.open(ConfirmPayActivity.class);
        ServerRule.idleUntil(() -> confirm.findViewById(R.id.tvpay).isEnabled());
        Shop.click(confirm, R.id.tvpay);
        ShadowDialog.getLatestDialog().findViewById(R.id.book_buy_btn_buy).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        // With an empty password the dialog refuses locally with "请输入密码" (please enter the
        // password).
        pwd.findViewById(R.id.tvconfirm).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) pwd.findViewById(R.id.txtpwd)).setText("wrong1");
        pwd.findViewById(R.id.tvconfirm).performClick();
        // Waiting for any toast other than the empty-password one catches the server's answer to
        // the wrong password; the dialog stays open, no entitlement is granted and the points stay
        // at 500.
        ServerRule.idleUntil(() -> !"请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pwd.isShowing());
        int user = rule.server.store().userNo("", "13800138000");
        assertFalse(rule.server.store().hasEntitlement(user, 10007));
        assertEquals(500, rule.server.store().points(user));
    }

    /** Spends the user's balance through the server's own order commands. */
    private static void buyDirectly(int stdno, int paymold) throws Exception {
        // The order is created first to get its number, then marked paid with issuccess 1; both
        // calls use the same paymold.
        int no = Shop.cmd("topicalorder_append2", "stdno", stdno, "paymold", paymold).getInt("no");
        Shop.cmd("topicalorder_payed2", "no", no, "paymold", paymold, "issuccess", 1);
    }

    @Test
    public void payIsDisabledWhenCoinsAndPointsAreBothShort() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        buyDirectly(10001, 2);
        buyDirectly(10002, 2);
        // The two paymold-2 orders and these four paymold-1 orders together bring both coins and
        // points to exactly zero, as the next assertions check.
        for (int no : new int[]{10007, 10003, 10012, 10010}) buyDirectly(no, 1);
        int user = rule.server.store().userNo("", "13800138000");
        assertEquals(0, rule.server.store().coins(user), 0.001);
        assertEquals(0, rule.server.store().points(user));
        buyDialog(detailOf(main, 10009)).findViewById(R.id.book_buy_btn_buy).performClick();
        ConfirmPayActivity confirm = (ConfirmPayActivity) Shop.open(ConfirmPayActivity.class);
        // The remaining-coin text reading "0.00" shows the screen has loaded, so the disabled pay
        // button is its settled state.
        ServerRule.idleUntil(() -> "0.00".equals(((TextView) confirm.findViewById(R.id.tvcoinremain)).getText().toString()));
        assertFalse(confirm.findViewById(R.id.tvpay).isEnabled());
    }
}
