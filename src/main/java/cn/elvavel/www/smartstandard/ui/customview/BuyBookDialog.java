/*
 * A bottom-anchored, full-width dialog for getting one standard in electronic or paper form. The
 * user picks a quantity from 1 to 999 and then submits a request, adds the item to the cart, or
 * opens the payment confirmation screen. setStandard stores the prices and labels, then picks a
 * form through updateTypeSelection, which clicks a type view so that view's listener sets the
 * price, the quantity controls and the button label. show runs updateButtons first; for user types
 * above 1 this switches the dialog to request mode with a reason field. The buy button acts on its
 * own label text, and a network request keeps it disabled until the callback's onAfter re-enables
 * it.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyBookDialog extends AppCompatDialog {

    /**
     * The text of stdIdView and captionView is read back on purchase and forwarded to the payment
     * confirmation screen.
     */
    private TextView stdIdView;
    private TextView captionView;
    private TextView priceView;
    private TextView paperTypeView;
    private TextView virtualTypeView;
    private TextView amountLabel;
    private EditText amountEdit;
    private TextView plusButton;
    private TextView minusButton;
    private TextView buyButton;
    private ImageView closeButton;
    private LinearLayout reasonLayout;
    private EditText reasonEdit;

    /**
     * These values are filled by setStandard; position and integral are only passed on to
     * PageUtils.startConfirmPayActivity.
     */
    private int stdNo;
    /**
     * A price of 0 for the selected form shows "--.--", and the buy handler then refuses to act.
     */
    private float ePrice;
    private float paperPrice;
    private int position;
    private String ePriceText;
    private String paperPriceText;
    /**
     * A value above 0 blocks the purchase branch with an "already can read" toast.
     */
    private int canReadCount;
    /**
     * Holds the label chosen by the last type click; it is applied to the button only for user
     * types 1 and below.
     */
    private int buttonTextRes;
    private int integral;

    public BuyBookDialog(Context context) {
        // setContentView must come first, because initViews looks up views in that layout, and the
        // listener setup methods use the fields initViews fills.
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.book_detail_buy_dialog);
        initWindow();
        initViews();
        initAmountControls();
        bindListeners();
    }

    private void initViews() {
        buyButton = (TextView) findViewById(R.id.book_buy_btn_buy);
        closeButton = (ImageView) findViewById(R.id.book_buy_btn_close);
        reasonEdit = (EditText) findViewById(R.id.book_buy_edit_reason);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_apply_reason);
        amountEdit = (EditText) findViewById(R.id.book_buy_btn_amount);
        plusButton = (TextView) findViewById(R.id.book_buy_btn_plus);
        minusButton = (TextView) findViewById(R.id.book_buy_btn_minus);
        priceView = (TextView) findViewById(R.id.book_buy_price);
        paperTypeView = (TextView) findViewById(R.id.book_buy_type_paper);
        virtualTypeView = (TextView) findViewById(R.id.book_buy_type_virtual);
        amountLabel = (TextView) findViewById(R.id.book_buy_amount_txt);
        stdIdView = (TextView) findViewById(R.id.book_buy_std_id);
        captionView = (TextView) findViewById(R.id.book_buy_std_caption);
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle);     // 添加动画
            // Widening the window to MATCH_PARENT, together with bottom gravity, makes the dialog
            // span the screen's width along its bottom edge.
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        virtualTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early when this type is already selected keeps a repeated tap from
                // resetting the amount or the label.
                if (virtualTypeView.isSelected()) return;
                virtualTypeView.setSelected(true);
                paperTypeView.setSelected(false);
                String price = ePrice == 0 ? "--.--" : ePriceText;
                priceView.setText(price);
                plusButton.setVisibility(View.INVISIBLE);
                minusButton.setVisibility(View.INVISIBLE);
                plusButton.setEnabled(false);
                minusButton.setEnabled(false);
                amountEdit.setEnabled(false);
                // An electronic copy is always a single unit; setting "1" runs the TextWatcher,
                // which leaves 1 unchanged.
                amountEdit.setText("1");
                buttonTextRes = R.string.buy;
                // For user types above 1, the label set by updateButtons is kept.
                if (BaseApp.getUserType() <= 1) buyButton.setText(buttonTextRes);
            }
        });
        paperTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paperTypeView.isSelected()) return;
                paperTypeView.setSelected(true);
                virtualTypeView.setSelected(false);
                String price = paperPrice == 0 ? "--.--" : paperPriceText;
                priceView.setText(price);
                plusButton.setVisibility(View.VISIBLE);
                minusButton.setVisibility(View.VISIBLE);
                plusButton.setEnabled(true);
                minusButton.setEnabled(true);
                amountEdit.setEnabled(true);
                buttonTextRes = R.string.add_into_cart;
                if (BaseApp.getUserType() <= 1) buyButton.setText(buttonTextRes);
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "--.--" appears only when the selected form's price is 0, so an item without a
                // price cannot be ordered.
                if ("--.--".equals(priceView.getText().toString())) {
                    ToastUtils.showToastResId(R.string.no_enough_book);
                    return;
                }

                // Paper is sent as material 2, electronic as 1.
                int material = paperTypeView.isSelected() ? 2 : 1;
                String s = buyButton.getText().toString();
                JSONObject jsonObject = new JSONObject();
                // The switch compares the button's current text with three literal labels; any
                // other text does nothing, so these literals must match the string resources the
                // button is given.
                switch (s) {
                    case "申请":
                        try {
                            jsonObject.put("cmd", "order_append2");
                            jsonObject.put("token", BaseApp.getToken());
                            jsonObject.put("stdno", stdNo);
                            jsonObject.put("material", material);
                            jsonObject.put("remark", reasonEdit.getText().toString());
                            // A non-integer amount throws NumberFormatException before the request
                            // is sent, so the button stays enabled and only a stack trace is
                            // printed.
                            jsonObject.put("amount", Integer.parseInt(amountEdit.getText().toString()));
                            HttpHelper.getAsync(jsonObject.toString(), this, new ApplyCallback());
                            // Disabling the button after dispatch prevents duplicate submissions;
                            // ApplyCallback.onAfter enables it again.
                            v.setEnabled(false);
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "加入购物车":
                        try {
                            jsonObject.put("cmd", "cart_append");
                            jsonObject.put("token", BaseApp.getToken());
                            jsonObject.put("stdno", stdNo);
                            jsonObject.put("material", material);
                            jsonObject.put("amount", Integer.parseInt(amountEdit.getText().toString()));
                            // As with the request branch, a parse failure skips sending, and a
                            // sent request keeps the button disabled until
                            // AddIntoCartCallback.onAfter.
                            HttpHelper.getAsync(jsonObject.toString(), this, new AddIntoCartCallback());
                            v.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "购买":
                        // A positive canread count means the standard is already readable, so the
                        // user gets a toast instead of the payment screen.
                        if (canReadCount > 0) {
                            ToastUtils.showToastResId(R.string.already_can_read);
                            break;
                        }
                        String no = stdIdView.getText().toString();
                        String caption = captionView.getText().toString();
                        // This branch passes ePrice, the electronic price; it is the virtual type
                        // click that sets the buy label.
                        PageUtils.startConfirmPayActivity(v.getContext(), stdNo, no, caption, ePrice, position, integral);
                        break;
                }
            }
        });
    }

    /**
     * 选择书籍材料类型, [1,3]==电子文档  其他==纸质文档
     *
     * @param format 类型标识
     */
    private void updateTypeSelection(int format) {
        // Format values 1 to 3 select electronic: format 2 shows and clicks the virtual view,
        // while 0 or 4 hide it and select paper.
        if (format <= 3 && format >= 1) {
            virtualTypeView.setVisibility(View.VISIBLE);
            // The price is set again after performClick because the listener returns early if this
            // type was already selected, which would otherwise keep the previous standard's price
            // text.
            virtualTypeView.performClick();
            String price = ePrice == 0 ? "--.--" : ePriceText;
            priceView.setText(price);
        } else {               // 默认选择纸质书
            virtualTypeView.setVisibility(View.GONE);
            paperTypeView.performClick();
            String price = paperPrice == 0 ? "--.--" : paperPriceText;
            priceView.setText(price);
        }
    }

    /**
     * Handles the cart_append reply: a parsed response shows a success toast and closes the
     * dialog.
     */
    private class AddIntoCartCallback extends JsonCallBack<NumberResponse> {

        public AddIntoCartCallback() {
            super(NumberResponse.class);
        }

        @Override
        public void handleBean(boolean isCached, NumberResponse response, Request request, @Nullable Response response2) {
            ToastUtils.showToastResId(R.string.add_into_cart_success);
            BuyBookDialog.this.cancel();
        }

        @Override
        public void onAfter(boolean isCached, @Nullable NumberResponse result, Call request, @Nullable Response response, @Nullable Exception e) {
            super.onAfter(isCached, result, request, response, e);
            // Re-enables the button disabled in the cart branch of the buy handler.
            buyButton.setEnabled(true);
        }
    }

    /**
     * Handles the order_append2 reply in the same way as AddIntoCartCallback, but with the
     * apply-success message.
     */
    private class ApplyCallback extends JsonCallBack<NumberResponse> {

        public ApplyCallback() {
            super(NumberResponse.class);
        }

        @Override
        public void handleBean(boolean isCached, NumberResponse response, Request request, @Nullable Response response2) {
            ToastUtils.showToastResId(R.string.apply_success);
            BuyBookDialog.this.cancel();
        }

        @Override
        public void onAfter(boolean isCached, @Nullable NumberResponse result, Call request, @Nullable Response response, @Nullable Exception e) {
            super.onAfter(isCached, result, request, response, e);
            // Re-enables the button disabled in the request branch of the buy handler.
            buyButton.setEnabled(true);
        }
    }

    public void setStandard(Standard std, int position) {
        // position is stored even when std is null; in that case every other field keeps its
        // earlier value.
        this.position = position;
        if (std == null) return;
        stdIdView.setText(std.stdid);
        captionView.setText(std.caption);
        stdNo = std.no;
        ePrice = std.eprice;
        paperPrice = std.price;
        canReadCount = std.canread;
        integral = std.integral;
        // The pattern gives at least one integer digit and exactly two decimals, with no grouping:
        // 5 becomes "5.00", 0.5 becomes "0.50", 1234.5 becomes "1234.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        ePriceText = df.format(ePrice);
        paperPriceText = df.format(paperPrice);
        updateTypeSelection(std.format);
    }

    @Override
    public void show() {
        // Updating before super.show means the correct label and reason field are visible on the
        // first frame.
        updateButtons();
        super.show();
    }

    private void updateButtons() {
        // User types above 1 get request mode: a request label, the reason input and the request
        // amount caption. Other types keep the label from the type selection.
        if (BaseApp.getUserType() > 1) {
            amountLabel.setText(R.string.amount_txt_apply);
            reasonLayout.setVisibility(View.VISIBLE);
            buyButton.setText(R.string.apply);
        } else {
            amountLabel.setText(R.string.amount_txt_buy);
            reasonLayout.setVisibility(View.GONE);
        }
    }

    private void initAmountControls() {
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing empty text with "1" runs this method again with "1", which passes
                // every check, so the recursion stops there.
                if (TextUtils.isEmpty(s)) {
                    amountEdit.setText("1");
                } else {
                    try {
                        // For example, "0" becomes "1" and "1500" becomes "999", while "12" stays.
                        // Text that does not fit in an int, such as "99999999999", throws, shows
                        // the toast and is left in place.
                        int contraction = Integer.parseInt(s.toString());
                        if (contraction <= 0) {
                            amountEdit.setText("1");
                        } else if (contraction > 999) {
                            amountEdit.setText(String.valueOf(999));
                        }
                    } catch (Exception e) {
                        ToastUtils.showUniqueToast("请输入数字");
                    }
                }
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the text is not an int, the tap changes nothing.
                Integer amount = typedAmount();
                if (amount == null) {
                    return;
                }
                // The cap of 999 matches the TextWatcher's upper bound.
                if (amount < 999) {
                    amountEdit.setText(String.valueOf(++amount));
                }
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer amount = typedAmount();
                if (amount == null) {
                    return;
                }
                // The floor of 1 matches the TextWatcher's lower bound.
                if (amount > 1) {
                    amountEdit.setText(String.valueOf(--amount));
                }
            }
        });

    }

    /**
     * The typed quantity, or null when the text is no int.
     */
    private Integer typedAmount() {
        // Returns the parsed amount, or null when parsing throws NumberFormatException; plusButton
        // and minusButton use it to skip their update.
        try {
            return Integer.parseInt(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
