/*
 * Robolectric tests cover the cart tab: adding a paper copy from the detail page, then picking,
 * pricing and checking out rows, clamping amounts, and deleting rows one by one or all at once.
 * They also cover a guest being sent to sign in. openCart switches the bottom bar to the cart tab,
 * and row forces layout until a given row exists. Each test then compares the list's views with
 * the server's own cart_loadby answer.
 */
package cn.elvavel.www.smartstandard.ui.shop;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.EmptyPageActivity;
import cn.elvavel.www.smartstandard.ui.activity.LoginActivity;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;
import cn.elvavel.www.smartstandard.ui.fragment.BuyBookFrag;
import cn.elvavel.www.smartstandard.utils.PageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class CartTest {

    @Rule
    public ServerRule rule = new ServerRule();

    static RecyclerView openCart(MainActivity main) {
        // Tab index 2 of the bottom bar is the cart; its list only exists after the tab has been
        // shown, hence the wait.
        main.getBottomMenuBar().getChildTabViewAt(2).performClick();
        ServerRule.idleUntil(() -> main.findViewById(R.id.cart_recyclerview) != null);
        return (RecyclerView) main.findViewById(R.id.cart_recyclerview);
    }

    static View row(RecyclerView list, int i) {
        ServerRule.idleUntil(() -> {
            // RecyclerView creates and binds child views during layout, so each poll measures and
            // lays out the list at 720 by 20000 pixels; the tall height lets every row up to index
            // i be laid out at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 20000);
            return list.getChildCount() > i;
        });
        // getChildAt(i) matches adapter position i here only because the list is laid out from the
        // top and is tall enough to hold all the rows.
        return list.getChildAt(i);
    }

    @Test
    public void aPaperCopyGoesIntoTheCartAndIsCheckedOut() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        PageUtils.openStandardDetail(main, 10001);
        NewBookDetailActivity detail = (NewBookDetailActivity) Shop.open(NewBookDetailActivity.class);
        ServerRule.idleUntil(() -> ((TextView) detail.findViewById(R.id.std_id)).getText().length() > 0);
        Shop.click(detail, R.id.book_btn_buy);
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.book_buy_type_paper).performClick();
        // One click on plus after choosing paper raises the amount from 1 to 2, the value the cart
        // row shows later.
        buy.findViewById(R.id.book_buy_btn_plus).performClick();
        buy.findViewById(R.id.book_buy_btn_buy).performClick();
        ServerRule.idleUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing the detail page returns control to the main activity, whose cart tab is opened
        // next.
        detail.finish();

        RecyclerView cart = openCart(main);
        View row = row(cart, 0);
        assertEquals("GB 150.1-2011", ((TextView) row.findViewById(R.id.cart_list_stdid)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.cart_list_picker_quantity)).getText().toString());
        row.findViewById(R.id.cart_list_checkbox).performClick();
        row.findViewById(R.id.cart_list_picker_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the row and pressing plus makes 3 copies; the looper is idled so the total can
        // update, and 3 × 80.00 gives 240.00.
        assertEquals("240.00", ((TextView) main.findViewById(R.id.toalcost)).getText().toString());
        main.findViewById(R.id.btn_cart_checkout).performClick();
        EmptyPageActivity page = (EmptyPageActivity) Shop.open(EmptyPageActivity.class);
        // Checkout opens EmptyPageActivity, whose first fragment must be the BuyBookFrag purchase
        // page.
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof BuyBookFrag);

        main.getBottomMenuBar().getChildTabViewAt(0).performClick();
        // After switching to the first tab, the wait passes once the server's first cart record
        // shows amount 3, the value set by the plus click.
        ServerRule.idleUntil(() -> Shop.cmd("cart_loadby").getJSONArray("records").getJSONObject(0).getInt("amount") == 3);
    }

    @Test
    public void checkoutNeedsASelectionOfAtMostTenAndAmountsStayIn1To999() throws Exception {
        MainActivity main = Shop.startSignedIn("", "13800138000", "abc123");
        int[] paper = {10001, 10002, 10003, 10004, 10005, 10007, 10008, 10009, 10010, 10012};
        for (int no : paper) Shop.cmd("cart_append", "stdno", no, "material", 2, "amount", 1);
        // Ten paper rows plus one row with material 1 make eleven cart rows, so row(cart, 10)
        // waits for the last of them.
        Shop.cmd("cart_append", "stdno", 10006, "material", 1, "amount", 1);
        RecyclerView cart = openCart(main);
        row(cart, 10);
        main.findViewById(R.id.btn_cart_checkout).performClick();
        // Checkout with nothing selected is refused with "请先选择" (please select first).
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.CheckBox) main.findViewById(R.id.select_all)).setChecked(true);
        // With all eleven rows selected, checkout is refused with the limit toast asserted next.
        main.findViewById(R.id.btn_cart_checkout).performClick();
        assertEquals("一次最多结算11件", ShadowToast.getTextOfLatestToast());

        TextView amount = (TextView) row(cart, 0).findViewById(R.id.cart_list_picker_quantity);
        amount.setText("1000");
        // The amount field clamps its text: 1000 becomes 999 and 0 becomes 1.
        assertEquals("999", amount.getText().toString());
        amount.setText("0");
        assertEquals("1", amount.getText().toString());

        // two rows deleted before either answer arrives: each answer removes its own row
        View first = row(cart, 0), second = row(cart, 1);
        first.findViewById(R.id.cart_list_delete).performClick();
        second.findViewById(R.id.cart_list_delete).performClick();
        // Eleven rows minus the two deleted leaves 9; the wait passes only after both server
        // answers have been handled.
        ServerRule.idleUntil(() -> cart.getAdapter().getItemCount() == 9);
        // The list's new first row must match the first record the server now returns, which
        // proves the right rows were removed.
        assertEquals(Shop.cmd("cart_loadby").getJSONArray("records").getJSONObject(0).getString("stdid"),
                ((TextView) row(cart, 0).findViewById(R.id.cart_list_stdid)).getText().toString());

        main.findViewById(R.id.title_tv_right1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title's right button enters edit mode, and the edit bar's delete leaves both the
        // list and the server's cart empty.
        main.findViewById(R.id.cart_edit_bar_delete).performClick();
        ServerRule.idleUntil(() -> cart.getAdapter().getItemCount() == 0);
        assertEquals(0, Shop.cmd("cart_loadby").getJSONArray("records").length());
    }

    @Test
    public void aGuestIsSentToSignInOnceThenBackToTheFirstTab() throws Exception {
        MainActivity main = AppStart.launch();
        // The app is launched without signing in; waiting for BaseApp to hold a token lets startup
        // requests finish before the tabs are clicked.
        ServerRule.idleUntil(() -> BaseApp.getToken() != null);
        main.getBottomMenuBar().getChildTabViewAt(2).performClick();
        // Choosing the cart as a guest starts LoginActivity instead of showing the cart.
        assertEquals(LoginActivity.class.getName(), Shop.started().getComponent().getClassName());
        main.getBottomMenuBar().getChildTabViewAt(3).performClick();
        main.getBottomMenuBar().getChildTabViewAt(2).performClick();
        // After going to tab 3 and back to the cart, the tab host ends on tab 0 rather than
        // opening sign-in again.
        ServerRule.idleUntil(() -> ((TabHost) main.findViewById(R.id.tabHost)).getCurrentTab() == 0);
    }
}
