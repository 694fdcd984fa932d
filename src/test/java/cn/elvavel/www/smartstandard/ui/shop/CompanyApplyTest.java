/*
 * Robolectric tests cover a company member applying for copies of a standard instead of buying
 * them. In the detail page's dialog the buy button reads 申请 (apply), and the new application then
 * appears in ApplyActivity's list with its status, where it can be cancelled. Two earlier
 * applications are seeded through the order_append2 command, then refused or approved through the
 * store's decideApplication. A second path opens CompanyOrderConfirmActivity directly, and its
 * amount field clamps the quantity the same way. List rows are fetched with MyOrdersTest.item.
 */
package cn.elvavel.www.smartstandard.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.ApplyActivity;
import cn.elvavel.www.smartstandard.ui.activity.CompanyOrderConfirmActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;
import cn.elvavel.www.smartstandard.utils.PageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class CompanyApplyTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void aCompanyMemberAppliesFromTheDetailPageAndCancelsInMyApplications() throws Exception {
        MainActivity main = Shop.startSignedIn("DEMO01", "zhangwei", "abc123");
        int refused = Shop.cmd("order_append2", "stdno", 10003, "material", 1, "amount", 1, "remark", "").getInt("no");
        // decideApplication returns true once it has recorded the decision; false refuses this
        // application and the call at 439 approves the other.
        assertTrue(rule.server.store().decideApplication(refused, false));
        int approved = Shop.cmd("order_append2", "stdno", 10001, "material", 2, "amount", 1, "remark", "").getInt("no");
        assertTrue(rule.server.store().decideApplication(approved, true));
        PageUtils.openStandardDetail(main, 10002);
        NewBookDetailActivity detail = (NewBookDetailActivity) Shop.open(NewBookDetailActivity.class);
        ServerRule.idleUntil(() -> ((TextView) detail.findViewById(R.id.std_id)).getText().length() > 0);
        Shop.click(detail, R.id.book_btn_buy);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("申请", ((TextView) buy.findViewById(R.id.book_buy_btn_buy)).getText().toString());
        int amountType = ((TextView) buy.findViewById(R.id.book_buy_btn_amount)).getInputType();
        // TYPE_MASK_CLASS keeps only the class bits, so the field passes as numeric whatever
        // variation flags it also carries.
        assertEquals(InputType.TYPE_CLASS_NUMBER, amountType & InputType.TYPE_MASK_CLASS);
        buy.findViewById(R.id.book_buy_type_paper).performClick();
        buy.findViewById(R.id.book_buy_btn_plus).performClick();
        ((TextView) buy.findViewById(R.id.book_buy_edit_reason)).setText("检验用");
        buy.findViewById(R.id.book_buy_btn_buy).performClick();
        ServerRule.idleUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.finish();

        main.findViewById(R.id.layout_mine_order).performClick();
        ApplyActivity applications = (ApplyActivity) Shop.open(ApplyActivity.class);
        ListView list = (ListView) applications.findViewById(R.id.listorder);
        // a refused application's row hides its cancel button, as does an approved paper one
        View refusedRow = MyOrdersTest.item(list, 2);
        // Rows come newest first: the new application at 0, the approved one at 1 and the refused
        // one at 2.
        View approvedRow = MyOrdersTest.item(list, 1);
        assertTrue(AppStart.texts(approvedRow).contains("已通过"));
        assertFalse(AppStart.texts(approvedRow).contains("取消申请"));
        assertTrue(AppStart.texts(refusedRow).contains("不通过"));
        assertFalse(AppStart.texts(refusedRow).contains("取消申请"));
        View row = MyOrdersTest.item(list, 0);
        String ordid = rule.server.store().rows("orders", "remark", "检验用").get(0).getString("ordid");
        // The new row shows its order id, the pending status "待审批", the amount 2 and the reason.
        assertTrue(AppStart.texts(row).containsAll(java.util.Arrays.asList(ordid, "待审批", "2", "检验用")));
        row.findViewById(R.id.btncancel).performClick();
        // Cancelling asks for confirmation first; only the positive button sends the request,
        // answered by "取消申请成功".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.idleUntil(() -> "取消申请成功".equals(ShadowToast.getTextOfLatestToast()));
        applications.finish();

        // reopened, the cancelled application is gone; the approved one shows under 已通过
        main.findViewById(R.id.layout_mine_order).performClick();
        ApplyActivity reopened = (ApplyActivity) Shop.open(ApplyActivity.class);
        ListView again = (ListView) reopened.findViewById(R.id.listorder);
        assertTrue(AppStart.texts(MyOrdersTest.item(again, 0)).contains("已通过"));
        assertTrue(AppStart.texts(MyOrdersTest.item(again, 1)).contains("不通过"));
        assertEquals(3, again.getAdapter().getCount()); // two rows and the footer
        reopened.findViewById(R.id.layout_order4).performClick();
        // After layout_order4 is clicked, the wait passes only when the list holds two entries and
        // its first item is real, and that row is the approved one.
        ServerRule.idleUntil(() -> again.getAdapter().getCount() == 2 && again.getAdapter().getItem(0) != null);
        assertTrue(AppStart.texts(MyOrdersTest.item(again, 0)).contains("已通过"));
    }

    @Test
    public void theApplyPageFromThePreviewChecksTheAmount() throws Exception {
        MainActivity main = Shop.startSignedIn("DEMO01", "zhangwei", "abc123");
        // toApply opens the confirm screen for standard 10003; its id text is awaited before any
        // input, so loading cannot overwrite it.
        PageUtils.toApply(main, 10003);
        CompanyOrderConfirmActivity confirm = (CompanyOrderConfirmActivity) Shop.open(CompanyOrderConfirmActivity.class);
        TextView amount = (TextView) confirm.findViewById(R.id.txtamount);
        ServerRule.idleUntil(() -> "GB 7588-2003".equals(((TextView) confirm.findViewById(R.id.tvid)).getText().toString()));
        confirm.findViewById(R.id.tvpaper).performClick();
        amount.setText("1000");
        // Amount text is clamped as it is set: 1000 becomes 999, and 0 or an empty string become
        // 1.
        assertEquals("999", amount.getText().toString());
        amount.setText("0");
        assertEquals("1", amount.getText().toString());
        amount.setText("");
        assertEquals("1", amount.getText().toString());
        amount.setText("x");
        // Non-numeric text such as "x" is refused with "请输入数字" (please enter a number).
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        amount.setText("3");
        confirm.findViewById(R.id.tvbuy).performClick();
        // Submitting amount 3 closes the screen, and the toast then confirms the application.
        ServerRule.idleUntil(confirm::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        // a standard sold only on paper opens on the paper option with its paper price
        PageUtils.toApply(main, 10008);
        CompanyOrderConfirmActivity paperOnly = (CompanyOrderConfirmActivity) Shop.open(CompanyOrderConfirmActivity.class);
        ServerRule.idleUntil(() -> "GB/T 12602-2020".equals(((TextView) paperOnly.findViewById(R.id.tvid)).getText().toString()));
        // The coin field shows 40, the paper price of standard 10008.
        assertEquals("40", ((TextView) paperOnly.findViewById(R.id.tvcoin)).getText().toString());
    }
}
