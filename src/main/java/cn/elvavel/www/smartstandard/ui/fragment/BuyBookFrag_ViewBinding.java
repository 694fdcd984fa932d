/*
 * Connects BuyBookFrag to its inflated checkout layout. The constructor stores each required view
 * into the fragment's fields and attaches click listeners that forward to onAddOrder, back and
 * pickAdress, keeping each clicked view so that unbind can detach it. The binding is created after
 * inflation in BuyBookFrag.createContentView, and unbind is called from its onDestroyView; a
 * second unbind throws.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class BuyBookFrag_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which makes a repeated call throw.
   */
  private BuyBookFrag target;

  /**
   * Views kept only to remove their listeners; none of them is stored in a fragment field.
   */
  private View viewAddOrder;

  private View viewNavBack;

  private View viewCancel;

  private View viewReceiverInfo;

  @UiThread
  public BuyBookFrag_ViewBinding(final BuyBookFrag target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.purchaseReceiver = Utils.findRequiredViewAsType(source, R.id.purchase_receiver, "field 'purchaseReceiver'", TextView.class);
    target.purchasePhonenumber = Utils.findRequiredViewAsType(source, R.id.purchase_phonenumber, "field 'purchasePhonenumber'", TextView.class);
    target.purchaseReceiverAdress = Utils.findRequiredViewAsType(source, R.id.purchase_receiver_adress, "field 'purchaseReceiverAdress'", TextView.class);
    target.freight = Utils.findRequiredViewAsType(source, R.id.freight, "field 'freight'", TextView.class);
    target.freight_rule = Utils.findRequiredViewAsType(source, R.id.freight_rule, "field 'freight_rule'", TextView.class);
    target.stubAddDefault = Utils.findRequiredViewAsType(source, R.id.stub_add_default_address, "field 'stubAddDefault'", ViewStubCompat.class);
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.purchase_goods_layout, "field 'goodsLayout'", LinearLayout.class);
    target.toalcost = Utils.findRequiredViewAsType(source, R.id.toalcost, "field 'toalcost'", TextView.class);
    target.etCheckoutRemark = Utils.findRequiredViewAsType(source, R.id.et_checkout_remark, "field 'etCheckoutRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_checkout_add_order, "method 'onAddOrder'");
    viewAddOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddOrder();
      }
    });
    // The navigation arrow and the cancel button both forward to back, so either one finishes the
    // host activity.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "method 'back'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checkout_cancel, "method 'back'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Tapping the receiver block opens the address picker through pickAdress.
    view = Utils.findRequiredView(source, R.id.purchase_receiver_info, "method 'pickAdress'");
    viewReceiverInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickAdress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before anything else turns a second unbind into the exception below.
    BuyBookFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.purchaseReceiver = null;
    target.purchasePhonenumber = null;
    target.purchaseReceiverAdress = null;
    target.freight = null;
    target.freight_rule = null;
    target.stubAddDefault = null;
    target.goodsLayout = null;
    target.toalcost = null;
    target.etCheckoutRemark = null;

    // Removing the listeners stops the views from reaching the fragment after it has released its
    // view tree.
    viewAddOrder.setOnClickListener(null);
    viewAddOrder = null;
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewReceiverInfo.setOnClickListener(null);
    viewReceiverInfo = null;
  }
}
