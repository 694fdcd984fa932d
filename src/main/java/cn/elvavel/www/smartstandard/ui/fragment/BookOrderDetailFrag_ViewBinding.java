/*
 * Connects BookOrderDetailFrag to its inflated layout. The constructor finds each required view in
 * source, stores it into the fragment's fields, and attaches click listeners that forward to the
 * fragment's buyCoins, payOrder, back and cancelOrder methods. Views that carry a listener are
 * also kept in this object's own fields so that unbind can detach them later. The constructor must
 * run once the layout exists, and unbind must be called once when the fragment's views are torn
 * down; a second call throws.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class BookOrderDetailFrag_ViewBinding implements Unbinder {
  /**
   * Fragment being populated; it becomes null after unbind, which is how a repeated call is
   * detected.
   */
  private BookOrderDetailFrag target;

  /**
   * Clickable views kept only so unbind can clear their listeners; the back and cancel views have
   * no fragment field, so these are the only references held to them.
   */
  private View viewDealToBuyCoins;

  private View viewNavBack;

  private View viewPayOrder;

  private View viewCancelOrder;

  @UiThread
  public BookOrderDetailFrag_ViewBinding(final BookOrderDetailFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted description names the field in that error.
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.dealOrderId = Utils.findRequiredViewAsType(source, R.id.deal_order_id, "field 'dealOrderId'", TextView.class);
    target.orderDetailState = Utils.findRequiredViewAsType(source, R.id.order_detail_state, "field 'orderDetailState'", TextView.class);
    target.purchaseInfoArrow = Utils.findRequiredViewAsType(source, R.id.purchase_info_arrow, "field 'purchaseInfoArrow'", ImageView.class);
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.purchase_receiver, "field 'receiverName'", TextView.class);
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.purchase_phonenumber, "field 'phonenumber'", TextView.class);
    target.receiverAdress = Utils.findRequiredViewAsType(source, R.id.purchase_receiver_adress, "field 'receiverAdress'", TextView.class);
    target.dealCreateTime = Utils.findRequiredViewAsType(source, R.id.deal_create_time, "field 'dealCreateTime'", TextView.class);
    target.dealPayTime = Utils.findRequiredViewAsType(source, R.id.deal_pay_time, "field 'dealPayTime'", TextView.class);
    target.dealTotalCoins = Utils.findRequiredViewAsType(source, R.id.deal_total_coins, "field 'dealTotalCoins'", TextView.class);
    target.dealTotalPrice = Utils.findRequiredViewAsType(source, R.id.deal_total_price, "field 'dealTotalPrice'", TextView.class);
    target.dealExpressFee = Utils.findRequiredViewAsType(source, R.id.deal_express_fee, "field 'dealExpressFee'", TextView.class);
    target.dealRemainderPrice = Utils.findRequiredViewAsType(source, R.id.deal_remainder_coins, "field 'dealRemainderPrice'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View, cast for the
    // field, and the same reference is kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.deal_to_buy_coins, "field 'dealToBuyCoins' and method 'buyCoins'");
    target.dealToBuyCoins = Utils.castView(view, R.id.deal_to_buy_coins, "field 'dealToBuyCoins'", TextView.class);
    viewDealToBuyCoins = view;
    // The debouncing listener filters rapid repeat taps before forwarding; buyCoins and payOrder
    // receive the tapped view, while back and cancelOrder take no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyCoins(v);
      }
    });
    target.remarkContent = Utils.findRequiredViewAsType(source, R.id.order_remark_content, "field 'remarkContent'", TextView.class);
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_content, "field 'goodsLayout'", LinearLayout.class);
    target.totalCoinsRaw = Utils.findRequiredViewAsType(source, R.id.order_detail_raw_total_coin, "field 'totalCoinsRaw'", LinearLayout.class);
    target.remainderCoinsRaw = Utils.findRequiredViewAsType(source, R.id.order_detail_raw_remainder_coins, "field 'remainderCoinsRaw'", LinearLayout.class);
    target.purchaseFootBar = Utils.findRequiredViewAsType(source, R.id.purchase_foot_bar, "field 'purchaseFootBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_order_detail_topay, "field 'btnPayOrder' and method 'payOrder'");
    target.btnPayOrder = Utils.castView(view, R.id.btn_order_detail_topay, "field 'btnPayOrder'", Button.class);
    viewPayOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payOrder(v);
      }
    });
    // The back arrow and the cancel button are bound only to methods, so no target field is
    // assigned for them.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "method 'back'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_detail_cancel, "method 'cancelOrder'");
    viewCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes any later unbind fail the check
    // below instead of clearing again.
    BookOrderDetailFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the destroyed view tree.
    target.tvNavTitle = null;
    target.dealOrderId = null;
    target.orderDetailState = null;
    target.purchaseInfoArrow = null;
    target.receiverName = null;
    target.phonenumber = null;
    target.receiverAdress = null;
    target.dealCreateTime = null;
    target.dealPayTime = null;
    target.dealTotalCoins = null;
    target.dealTotalPrice = null;
    target.dealExpressFee = null;
    target.dealRemainderPrice = null;
    target.dealToBuyCoins = null;
    target.remarkContent = null;
    target.goodsLayout = null;
    target.totalCoinsRaw = null;
    target.remainderCoinsRaw = null;
    target.purchaseFootBar = null;
    target.btnPayOrder = null;

    // The listeners capture the fragment; removing them stops the views from keeping it reachable,
    // and a click after unbind can no longer reach it.
    viewDealToBuyCoins.setOnClickListener(null);
    viewDealToBuyCoins = null;
    viewPayOrder.setOnClickListener(null);
    viewPayOrder = null;
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
    viewCancelOrder.setOnClickListener(null);
    viewCancelOrder = null;
  }
}
