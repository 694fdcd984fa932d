/*
 * Connects StaticCartHolder's bound fields and its click and check handlers to views found under a
 * source view, and disconnects them in unbind. Views that carry a listener are kept in fields so
 * unbind can detach it. unbind nulls target first and throws IllegalStateException if called
 * again.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class StaticCartHolder_ViewBinding implements Unbinder {
  private StaticCartHolder target;

  private View viewCartListCheckbox;

  private View viewCartListPickerMinus;

  private View viewCartListPickerPlus;

  private View viewCartListView;

  @UiThread
  public StaticCartHolder_ViewBinding(final StaticCartHolder target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is missing or the
    // view is of another type.
    target.cartListDelete = Utils.findRequiredViewAsType(source, R.id.cart_list_delete, "field 'cartListDelete'", TextView.class);
    // The checkbox is both a field and a listener source, so it is looked up once and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.cart_list_checkbox, "field 'cartListCheckbox' and method 'selectChange'");
    target.cartListCheckbox = Utils.castView(view, R.id.cart_list_checkbox, "field 'cartListCheckbox'", CheckBox.class);
    viewCartListCheckbox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectChange(p1);
      }
    });
    target.cartListStdid = Utils.findRequiredViewAsType(source, R.id.cart_list_stdid, "field 'cartListStdid'", TextView.class);
    target.cartListCaption = Utils.findRequiredViewAsType(source, R.id.cart_list_caption, "field 'cartListCaption'", TextView.class);
    target.cartListCost = Utils.findRequiredViewAsType(source, R.id.cart_list_cost, "field 'cartListCost'", TextView.class);
    target.cartListQuantity = Utils.findRequiredViewAsType(source, R.id.cart_list_picker_quantity, "field 'cartListQuantity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cart_list_picker_minus, "method 'changeQuantity'");
    viewCartListPickerMinus = view;
    // The debouncing listener ignores further clicks until the current click's main-thread pass
    // ends, which limits double taps on plus and minus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeQuantity(p0);
      }
    });
    // Plus and minus share changeQuantity, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.cart_list_picker_plus, "method 'changeQuantity'");
    viewCartListPickerPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeQuantity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_list_view, "method 'seeBookDetail'");
    viewCartListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // seeBookDetail takes no view, so the clicked view is dropped.
        target.seeBookDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StaticCartHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartListDelete = null;
    target.cartListCheckbox = null;
    target.cartListStdid = null;
    target.cartListCaption = null;
    target.cartListCost = null;
    target.cartListQuantity = null;

    ((CompoundButton) viewCartListCheckbox).setOnCheckedChangeListener(null);
    viewCartListCheckbox = null;
    viewCartListPickerMinus.setOnClickListener(null);
    viewCartListPickerMinus = null;
    viewCartListPickerPlus.setOnClickListener(null);
    viewCartListPickerPlus = null;
    viewCartListView.setOnClickListener(null);
    viewCartListView = null;
  }
}
