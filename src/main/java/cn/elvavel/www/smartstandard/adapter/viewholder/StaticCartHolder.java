/*
 * Keeps one shopping-cart row's quantity, selection and cost in step with its
 * CartListResponse.Commodity. Plus, minus, the Done key and typing all end as a text change on the
 * quantity field. There afterTextChanged clamps the value to 1 to 999, stores it in
 * commodity.amount and calls refreshCost. The commodity field must be assigned before the row is
 * used, since the click, check, touch and text handlers all dereference it.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.CartRecyclerAdapter;
import cn.elvavel.www.smartstandard.bean.responsebean.CartListResponse;
import cn.elvavel.www.smartstandard.ui.activity.NewBookDetailActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class StaticCartHolder extends RecyclerView.ViewHolder
 implements TextWatcher, View.OnTouchListener, TextView.OnEditorActionListener{

    @BindView(R.id.cart_list_delete)
    public TextView cartListDelete;
    @BindView(R.id.cart_list_checkbox)
    public CheckBox cartListCheckbox;
    @BindView(R.id.cart_list_stdid)
    public TextView cartListStdid;
    @BindView(R.id.cart_list_caption)
    public TextView cartListCaption;
    @BindView(R.id.cart_list_cost)
    public TextView cartListCost;
    @BindView(R.id.cart_list_picker_quantity)
    public EditText cartListQuantity;

    public CartListResponse.Commodity commodity;
    CartRecyclerAdapter adapter;

    Context context;


    public StaticCartHolder(CartRecyclerAdapter adapter, View itemView,Context context) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        // Must run before the listener calls below, since binding is what fills cartListQuantity.
        ButterKnife.bind(this, itemView);

        cartListQuantity.setOnEditorActionListener(this);
        cartListQuantity.addTextChangedListener(this);
        cartListQuantity.setOnTouchListener(this);
    }


    @OnCheckedChanged(R.id.cart_list_checkbox)
    public void selectChange(boolean isChecked){
        commodity.isChecked = isChecked;
        EventBus.getDefault().post(commodity);
    }

    @OnClick({R.id.cart_list_picker_plus, R.id.cart_list_picker_minus})
    public void changeQuantity(View view){


        // Not range-checked here: minus at 1 gives 0 and plus at 999 gives 1000, and both are
        // clamped once setQuantity's text change reaches afterTextChanged.
        int intCost = parseQuantity(cartListQuantity.getText());

        switch (view.getId()) {
            case  R.id.cart_list_picker_plus:
                intCost++;
                break;
            case  R.id.cart_list_picker_minus:
                intCost--;
                break;
        }

        setQuantity(intCost);



        // By now afterTextChanged has already run synchronously through setText, so
        // commodity.amount holds the new quantity.
        adapter.addCheckedCommodity(commodity);

    }

    /**
     * An empty field reads as 1.
     */
    public int parseQuantity(CharSequence quantity) {
        String text = "1";
        if (!TextUtils.isEmpty(quantity)) {
            text = quantity.toString();
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Too many digits for an int: read as above the upper bound of 999.
            return 1000;
        }
    }

    @OnClick(R.id.cart_list_view)
    public void seeBookDetail(){
        Intent intent = new Intent(context, NewBookDetailActivity.class);
        intent.putExtra("no",commodity.stdno);
        context.startActivity(intent);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Does no clamping itself; setText fires afterTextChanged, which does.
     */
    public void setQuantity(int quantity) {
        cartListQuantity.setText(String.valueOf(quantity));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false below lets the default Done handling run as well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            //强制隐藏键盘
            imm.hideSoftInputFromWindow(cartListQuantity.getWindowToken(), 0);
            cartListQuantity.clearFocus();
            // Rewriting the parsed value normalises the text, so "007" becomes "7".
            int cost = parseQuantity(cartListQuantity.getText());
            setQuantity(cost);
        }
        return false;
    }


    /**
     * 表示一件的价格出现变动时
     */
    public void refreshCost(){

        float totalCost = 0;
        // Material 1 charges the unit price once, material 2 charges price times amount, and any
        // other material leaves 0; price 12.5 with amount 3 gives 12.5 or 37.5.
        switch (commodity.material){
            case 1 :
                totalCost = commodity.price;
                break;
            case 2 :
                totalCost = commodity.price * commodity.amount;
                break;
        }
        commodity.totalCost = totalCost;

        // 37.5 shows as "37.50" and 0 as "0.00".
        DecimalFormat fnum  =  new  DecimalFormat("##0.00");
        String totalCostStr = fnum.format(totalCost);
        cartListCost.setText(totalCostStr);
        // Unchecked rows update silently, so only selected items are posted.
        if (commodity.isChecked){
            EventBus.getDefault().post(commodity);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        int number = parseQuantity(s);

        // A replaced value re-enters this method through setText, so only an in-range pass updates
        // the commodity: "0" becomes "1", and an over-long number parses as 1000 and becomes
        // "999".
        if (number < 1 || TextUtils.isEmpty(s)) {
            cartListQuantity.setText(String.valueOf(1));
        } else if (number > 999) {
            cartListQuantity.setText(String.valueOf(999));
        } else {
            commodity.amount = number;
            refreshCost();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves the touch unconsumed, so the field still takes focus and shows
        // the cursor.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            adapter.addCheckedCommodity(commodity);
        }

        return false;
    }
}
