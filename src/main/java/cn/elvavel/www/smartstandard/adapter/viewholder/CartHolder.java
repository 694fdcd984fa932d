/*
 * Holds one shopping-cart row and keeps its CartListResponse.Commodity in step with the row's
 * widgets. The quantity field, the plus and minus buttons and the type spinner write amount and
 * material into the commodity and recompute totalCost through updatePrice. Price changes of
 * checked items and every checkbox toggle post the commodity on the default EventBus. commodity
 * must be assigned before any listener fires, since each handler reads it.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.responsebean.CartListResponse;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 购物车 ViewHolder
 */
public class CartHolder extends RecyclerView.ViewHolder implements TextWatcher, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {
    @BindView(R.id.cart_list_checkbox)
    public CheckBox cartListCheckbox;
    @BindView(R.id.cart_list_stdid)
    public AppCompatTextView cartListStdid;
    @BindView(R.id.cart_list_caption)
    public AppCompatTextView cartListCaption;
    @BindView(R.id.cart_list_cost)
    public AppCompatTextView cartListCost;
    @BindView(R.id.cart_list_picker_quantity)
    public AppCompatEditText cartListQuantity;
    @BindView(R.id.cart_list_book_type_content)
    public AppCompatSpinner cartBookType;

    public CartListResponse.Commodity commodity;

    Context context;

    /**
     * 构造函数，用 ButterKnife 绑定视图
     */
    public CartHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // Binding must come first, since the lines below use cartBookType and cartListQuantity.
        ButterKnife.bind(this, itemView);

        cartBookType.setAdapter(new StandardTypeAdapter(context));
        // measure(0, 0) uses unspecified specs, so the spinner reports its natural height; that
        // height then offsets the dropdown so it opens below the spinner.
        cartBookType.measure(0, 0);
        cartBookType.setDropDownVerticalOffset(cartBookType.getMeasuredHeight());

        cartBookType.setOnItemSelectedListener(this);
        cartListQuantity.setOnEditorActionListener(this);
        cartListQuantity.addTextChangedListener(this);
    }

    /**
     * 更新价格
     */
    public void updatePrice() {
        float price = 0.00f;
        // The selected spinner position picks the formula. With price 10 and amount 3, position 0
        // gives 10 + 30 = 40, position 1 gives 10 and position 2 gives 30; any other position
        // leaves 0.
        switch (cartBookType.getSelectedItemPosition()) {
            case 0:
                price = commodity.price + commodity.amount * commodity.price;
                break;
            case 1:
                price = commodity.price;
                break;
            case 2:
                price = commodity.amount * commodity.price;
                break;
            default:
                break;
        }
        commodity.totalCost = price;

        // Formats with two decimals and at least one integer digit, so 40 becomes ¥40.00 and 0.5
        // becomes ¥0.50.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        String cost = decimalFormat.format(price);
        cartListCost.setText("¥".concat(cost));

        // Only checked items are posted, so price changes of unchecked items aren't broadcast.
        if (commodity.isChecked) {
            EventBus.getDefault().post(commodity);
        }
    }

    @OnClick({R.id.cart_list_picker_minus, R.id.cart_list_picker_plus})
    public void changeQuantity(View view) {
        // Steps from the current text and writes the result back. The write triggers
        // afterTextChanged, which stores the amount and reprices, or resets values below 1; for
        // example, minus at 1 gives 0, which is replaced by 1.
        int amount = parseQuantity(cartListQuantity.getText());
        switch (view.getId()) {
            case R.id.cart_list_picker_minus:
                amount--;
                break;
            case R.id.cart_list_picker_plus:
                amount++;
                break;
        }
        setQuantityText(amount);
    }

    public int parseQuantity(CharSequence text) {
        // Empty text counts as 1.
        return Integer.parseInt(TextUtils.isEmpty(text) ? "1" : text.toString());
    }

    @OnClick(R.id.cart_list_picker_quantity)
    public void setQuantity() {
        cartListQuantity.requestFocus();
    }

    @OnClick(R.id.cart_list_view)
    public void seeBookDetail() {
        Intent intent = new Intent(context, NewBookDetailActivity.class);
        intent.putExtra("no", commodity.no);
        context.startActivity(intent);
    }

    @OnCheckedChanged(R.id.cart_list_checkbox)
    public void selectChange(boolean b) {
        commodity.isChecked = b;
        // Posted on every toggle, checked or not, so a deselection is also broadcast.
        EventBus.getDefault().post(commodity);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A quantity below 1 is replaced by "1", which fires this method again and stores 1. Empty
        // text is read as 1 and stored without rewriting the field.
        int quantity = parseQuantity(s);
        if (quantity < 1) {
            cartListQuantity.setText(String.valueOf(1));
        } else {
            commodity.amount = quantity;
            updatePrice();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // updatePrice reads the spinner's selected position, which is already the new one.
        // material is then 9 for position 0 and the position itself otherwise.
        updatePrice();
        if (position == 0) {
            commodity.material = 9;
        } else {
            commodity.material = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setQuantityText(int text) {
        cartListQuantity.setText(String.valueOf(text));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On Done, the keyboard is hidden, focus is dropped and the text is rewritten through
        // parseQuantity. An empty field becomes 1 and leading zeros go, so 007 becomes 7.
        // Returning false lets the default handling run too.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(cartListQuantity.getWindowToken(), 0);
            cartListQuantity.clearFocus();

            setQuantityText(parseQuantity(cartListQuantity.getText()));
        }
        return false;
    }

    static class StandardTypeAdapter extends ArrayAdapter<String> {
        /**
         * Spinner entries come from the cart_standard_type string array, with a custom dropdown
         * row layout.
         */
        public StandardTypeAdapter(Context context) {
            super(context, android.R.layout.simple_spinner_item, UIUtils.getStringArray(R.array.cart_standard_type));
            setDropDownViewResource(R.layout.view_cart_spinner_textview);
        }
    }
}
