/*
 * Looks up each view the cart fragment uses by id, checks its type and stores it in the matching
 * fragment field. It also forwards the select-all box's checked changes to selectAll, and clicks
 * on the delete and checkout buttons to deleteSome and purchase. unbind reverses this by clearing
 * the fields and listeners, and it may run only once.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class CartFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind throw.
   */
  private CartFrag target;

  /**
   * The three listener views are kept only so unbind can remove their listeners.
   */
  private View selectAllView;

  private View deleteView;

  private View checkoutView;

  @UiThread
  public CartFrag_ViewBinding(final CartFrag target, View source) {
    this.target = target;

    View view;
    target.cartRecyclerview = Utils.findRequiredViewAsType(source, R.id.cart_recyclerview, "field 'cartRecyclerview'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.list_empty_view, "field 'emptyView'", LinearLayout.class);
    target.cartBottomBar = Utils.findRequiredViewAsType(source, R.id.cart_bottom_bar, "field 'cartBottomBar'", RelativeLayout.class);
    target.cartEditBar = Utils.findRequiredViewAsType(source, R.id.cart_edit_bar, "field 'cartEditBar'", RelativeLayout.class);
    target.cartCheckoutBar = Utils.findRequiredViewAsType(source, R.id.cart_checkout_bar, "field 'cartCheckoutBar'", LinearLayout.class);
    target.cartToalcost = Utils.findRequiredViewAsType(source, R.id.toalcost, "field 'cartToalcost'", TextView.class);
    // One lookup serves both the field and the listener, so the view is found without a type and
    // then cast to CheckBox.
    view = Utils.findRequiredView(source, R.id.select_all, "field 'cartSelectAll' and method 'selectAll'");
    target.cartSelectAll = Utils.castView(view, R.id.select_all, "field 'cartSelectAll'", CheckBox.class);
    selectAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.selectAll(isChecked);
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_tv_right1, "field 'titleRightBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cart_edit_bar_delete, "method 'deleteSome'");
    deleteView = view;
    // Debouncing listeners drop clicks that arrive in quick succession, so a double tap does not
    // send two delete requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteSome();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cart_checkout, "method 'purchase'");
    checkoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.purchase(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartRecyclerview = null;
    target.emptyView = null;
    target.cartBottomBar = null;
    target.cartEditBar = null;
    target.cartCheckoutBar = null;
    target.cartToalcost = null;
    target.cartSelectAll = null;
    target.tvNavTitle = null;
    target.titleRightBtn = null;

    ((CompoundButton) selectAllView).setOnCheckedChangeListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    checkoutView.setOnClickListener(null);
    checkoutView = null;
  }
}
