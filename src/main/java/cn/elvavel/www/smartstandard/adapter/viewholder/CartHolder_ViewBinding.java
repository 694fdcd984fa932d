/*
 * Connects a CartHolder to its row layout. The constructor looks up each view by id, stores it in
 * the holder's public fields and routes checkbox and click events to the holder's methods, and
 * unbind undoes all of this. CartHolder's ButterKnife.bind(this, itemView) call creates it, and
 * the five views that get listeners are also kept here so unbind can detach them.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class CartHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as cleared.
     */
    private CartHolder target;

    private View viewCheckbox;
    private View viewQuantity;
    private View viewMinus;
    private View viewPlus;
    private View viewDetail;

    @UiThread
    public CartHolder_ViewBinding(final CartHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout lacks the id. The description string names the
        // field and method for that error message.
        view = Utils.findRequiredView(source, R.id.cart_list_checkbox, "field 'cartListCheckbox' and method 'selectChange'");
        target.cartListCheckbox = Utils.castView(view, R.id.cart_list_checkbox, "field 'cartListCheckbox'", CheckBox.class);
        // Kept so unbind can remove the listener. Every check change, including one made from
        // code, calls selectChange with the new state.
        viewCheckbox = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.selectChange(isChecked);
            }
        });
        target.cartListStdid = Utils.findRequiredViewAsType(source, R.id.cart_list_stdid, "field 'cartListStdid'", AppCompatTextView.class);
        target.cartListCaption = Utils.findRequiredViewAsType(source, R.id.cart_list_caption, "field 'cartListCaption'", AppCompatTextView.class);
        target.cartListCost = Utils.findRequiredViewAsType(source, R.id.cart_list_cost, "field 'cartListCost'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.cart_list_picker_quantity, "field 'cartListQuantity' and method 'setQuantity'");
        target.cartListQuantity = Utils.castView(view, R.id.cart_list_picker_quantity, "field 'cartListQuantity'", AppCompatEditText.class);
        viewQuantity = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap runs setQuantity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setQuantity();
            }
        });
        // The spinner only gets its field here, since CartHolder attaches its own selection
        // listener.
        target.cartBookType = Utils.findRequiredViewAsType(source, R.id.cart_list_book_type_content, "field 'cartBookType'", AppCompatSpinner.class);

        // Minus and plus both call changeQuantity, which tells them apart by the view id.
        view = Utils.findRequiredView(source, R.id.cart_list_picker_minus, "method 'changeQuantity'");
        viewMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeQuantity(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cart_list_picker_plus, "method 'changeQuantity'");
        viewPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeQuantity(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cart_list_view, "method 'seeBookDetail'");
        viewDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.seeBookDetail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CartHolder target = this.target;
        // A second unbind throws, since target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the holder's view fields and then removes every listener set in the constructor,
        // so the views no longer call back into the holder.
        target.cartListCheckbox = null;
        target.cartListStdid = null;
        target.cartListCaption = null;
        target.cartListCost = null;
        target.cartListQuantity = null;
        target.cartBookType = null;

        ((CompoundButton) viewCheckbox).setOnCheckedChangeListener(null);
        viewCheckbox = null;
        viewQuantity.setOnClickListener(null);
        viewQuantity = null;
        viewMinus.setOnClickListener(null);
        viewMinus = null;
        viewPlus.setOnClickListener(null);
        viewPlus = null;
        viewDetail.setOnClickListener(null);
        viewDetail = null;
    }
}
