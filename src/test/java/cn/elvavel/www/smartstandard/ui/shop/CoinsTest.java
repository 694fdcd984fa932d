/*
 * Robolectric tests cover buying coins: from the balance screen to the package grid of
 * FlexBuyCoinActivity, then paying with Alipay or WeChat. The coin balance in the server store is
 * checked afterwards. The Alipay result is set through PayTask.answerForTest, and the WeChat
 * answer comes back through WXPayEntryActivity. The balance and recharge helpers each wait until
 * their screen has loaded, and payWithAlipay waits until the buy screen closes.
 */
package cn.elvavel.www.smartstandard.ui.shop;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.BalanceActivity;
import cn.elvavel.www.smartstandard.ui.activity.CoinRecordDetailActivity;
import cn.elvavel.www.smartstandard.ui.activity.FlexBuyCoinActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.TopicalCoinRecordActivity;
import cn.elvavel.www.smartstandard.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class CoinsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @After
    public void unpaidAgain() {
        // Resetting the answer to null after each test restores the unpaid outcome, which the
        // first payment in the recharge test relies on.
        PayTask.answerForTest(null);
    }

    private BalanceActivity balance(MainActivity main) {
        main.findViewById(R.id.rtvaccount).performClick();
        BalanceActivity balance = (BalanceActivity) Shop.open(BalanceActivity.class);
        // The account starts with 100.00 coins, and waiting for that text shows the balance has
        // loaded.
        ServerRule.idleUntil(() -> "100.00".equals(((TextView) balance.findViewById(R.id.tvcoin)).getText().toString()));
        return balance;
    }

    private FlexBuyCoinActivity recharge(BalanceActivity balance) {
        Shop.click(balance, R.id.tvcoinbuy);
        FlexBuyCoinActivity buy = (FlexBuyCoinActivity) Shop.open(FlexBuyCoinActivity.class);
        GridView packages = (GridView) buy.findViewById(R.id.buy_coin_types);
        // The grid is filled asynchronously; six packages mark it as loaded.
        ServerRule.idleUntil(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 6);
        return buy;
    }

    /** Picks the second package (30 coins) and Alipay, pays, and waits for the screen to close. */
    private static void payWithAlipay(FlexBuyCoinActivity buy) {
        GridView packages = (GridView) buy.findViewById(R.id.buy_coin_types);
        packages.performItemClick(packages.getAdapter().getView(1, null, packages), 1, 1);
        Shop.click(buy, R.id.buy_coin_fl_zhifubao);
        // Idling applies the package and method selections before pay is clicked.
        idle();
        Shop.click(buy, R.id.buy_coin_pay_btn);
        ServerRule.idleUntil(buy::isFinishing);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRechargeCreditsCoinsOnlyWhenAlipayAnswersPaid() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        int user = rule.server.store().userNo("", "13800138000");
        BalanceActivity balance = balance(main);
        payWithAlipay(recharge(balance));
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        // With no Alipay answer set, the toast reads "支付结果确认中" (confirming the payment result) and
        // the coins stay at 100.
        assertEquals(100, rule.server.store().coins(user), 0.001);

        // With resultStatus 9000 the recharge succeeds and the second package credits 30 coins:
        // 100 + 30 = 130.
        PayTask.answerForTest("resultStatus={9000};memo={};result={paid}");
        payWithAlipay(recharge(balance));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(130, rule.server.store().coins(user), 0.001);
    }

    @Test
    public void aPackageAndAPayMethodAreRequiredAndWeChatAnswersUnpaid() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        FlexBuyCoinActivity buy = recharge(balance(main));
        Shop.click(buy, R.id.buy_coin_pay_btn);
        // Paying with no package chosen is refused with "请选择购买数量" (please choose an amount).
        assertEquals("请选择购买数量", ShadowToast.getTextOfLatestToast());
        GridView packages = (GridView) buy.findViewById(R.id.buy_coin_types);
        packages.performItemClick(packages.getAdapter().getView(0, null, packages), 0, 0);
        idle();
        Shop.click(buy, R.id.buy_coin_pay_btn);
        // Once a package is chosen, paying with no method is refused with "请选择支付方式" (please choose
        // a payment method).
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        idle();
        Shop.click(buy, R.id.buy_coin_fl_weixin);
        idle();
        assertTrue(buy.findViewById(R.id.buy_coin_tv_weixin).isSelected());
        Shop.click(buy, R.id.buy_coin_pay_btn);
        // WeChat answers through the app's pay-result entry, which hands the answer on and closes
        assertTrue(Shop.open(WXPayEntryActivity.class).isFinishing());
        ServerRule.idleUntil(buy::isFinishing);
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        // The WeChat path also ends in the confirming toast, and the coins stay at 100.
        assertEquals(100, rule.server.store().coins(rule.server.store().userNo("", "13800138000")), 0.001);
    }

    @Test
    public void coinRecordsOpenTheirDetail() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        Shop.click(balance(main), R.id.tvcoinrecord);
        TopicalCoinRecordActivity records = (TopicalCoinRecordActivity) Shop.open(TopicalCoinRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.listcoin);
        // More than two records must load before the first one is clicked.
        ServerRule.idleUntil(() -> list.getAdapter() != null && list.getCount() > 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CoinRecordDetailActivity detail = (CoinRecordDetailActivity) Shop.open(CoinRecordDetailActivity.class);
        // The detail screen shows the record's order number and its amount as -40.0.
        assertTrue(AppStart.texts(detail.getWindow().getDecorView()).contains("订单号：E20261201-60001"));
        assertTrue(AppStart.texts(detail.getWindow().getDecorView()).contains("金额：-40.0"));
    }
}
