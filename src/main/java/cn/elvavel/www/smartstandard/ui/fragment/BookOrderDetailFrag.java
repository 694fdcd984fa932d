/*
 * Shows one order fetched by its number and, for an unpaid order, lets the user cancel it or pay
 * with coins. initViews reads the order number, and loadOrderDetail sends two requests at once:
 * one for the order detail, which fills the state, goods and totals, and one for the coin balance.
 * updateRemainder joins the two answers in whichever order they arrive, then shows either the pay
 * button or the buy-coins prompt. Paying opens a password popup; an accepted password triggers the
 * payment request, whose success hands a PaySuccessFrag to the host activity. Buying coins returns
 * through onActivityResult, which reloads both requests.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NumberRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PayConfirmRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ValidatePasswordRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.CoinsResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.OrderDetailResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.PayConfirmResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.network.okhttp.JsonDialogCallBack;
import cn.elvavel.www.smartstandard.ui.activity.EmptyPageActivity;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BookOrderDetailFrag extends BaseFragment {
    private static final String DETAIL_ACTION = "topicalorder_detail";
    private static final String CANCEL_ACTION = "topicalorder_cancel";

    public static final String ORDER_NO_KEY = "order_no";
    /**
     * Order states as the server reports them; only STATE_UNPAID makes the foot bar visible.
     */
    private static final int STATE_UNPAID = 1;
    private static final int STATE_CANCELED = 2;
    private static final int STATE_EXPIRED = 3;
    private static final int STATE_PAID = 4;
    private static final int STATE_DELIVERED = 5;
    private static final int STATE_RECEIVED = 6;
    private static final int STATE_REFUNDED = 8;
    private PopupWindow passwordPopup;
    private TextView confirmButton;

    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;

    @BindView(R.id.order_detail_state)
    TextView orderDetailState;

    @BindView(R.id.deal_total_price)
    TextView dealTotalPrice;
    @BindView(R.id.deal_express_fee)
    TextView dealExpressFee;
    @BindView(R.id.deal_remainder_coins)
    TextView dealRemainderPrice;

    @BindView(R.id.purchase_receiver)
    TextView receiverName;
    @BindView(R.id.purchase_receiver_adress)
    TextView receiverAdress;
    @BindView(R.id.purchase_phonenumber)
    TextView phonenumber;
    @BindView(R.id.order_detail_content)
    LinearLayout goodsLayout;
    @BindView(R.id.order_remark_content)
    TextView remarkContent;

    @BindView(R.id.deal_total_coins)
    TextView dealTotalCoins;

    @BindView(R.id.deal_pay_time)
    TextView dealPayTime;
    @BindView(R.id.deal_order_id)
    TextView dealOrderId;
    @BindView(R.id.deal_create_time)
    TextView dealCreateTime;
    @BindView(R.id.purchase_foot_bar)
    LinearLayout purchaseFootBar;
    @BindView(R.id.purchase_info_arrow)
    ImageView purchaseInfoArrow;
    @BindView(R.id.order_detail_raw_remainder_coins)
    LinearLayout remainderCoinsRaw;
    @BindView(R.id.order_detail_raw_total_coin)
    LinearLayout totalCoinsRaw;
    @BindView(R.id.deal_to_buy_coins)
    TextView dealToBuyCoins;
    @BindView(R.id.btn_order_detail_topay)
    Button btnPayOrder;

    private int orderNo;
    private Unbinder unbinder;

    /**
     * Two decimals and at least one integer digit, with no grouping: 0.5 becomes "0.50" and 1234.5
     * becomes "1234.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("##0.00");
    /**
     * Goods total plus express fee, set in showOrderInfo; it stays 0 until the detail arrives,
     * which keeps updateRemainder from acting early.
     */
    private float totalCost;
    private String orderId;

    private boolean coinsLoaded;
    private float coins;
    private float goodsTotal;
    /**
     * Starts true so that the first caller of updateRemainder only clears it.
     */
    private boolean remainderShown = true;

    /**
     * Built once in initViews from the order number and reused for every payment attempt.
     */
    private PayConfirmRequest payConfirmRequest;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_book_order_detail, container, false);
        unbinder = ButterKnife.bind(this, v);
        tvNavTitle.setText("订单详情");
        initPasswordPopup();
        return v;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        orderNo = arguments.getInt(ORDER_NO_KEY);
        // Bundle.getInt returns 0 for a missing key, so an absent or non-positive number closes
        // the screen; the return is needed because finish does not stop this method.
        if(orderNo <= 0){
            ToastUtils.showToastResId(R.string.error9999);
            getActivity().finish();
            return;
        }

        payConfirmRequest = new PayConfirmRequest("topicalorder_payed", 0, orderNo);
        loadOrderDetail();
    }

    private void initPasswordPopup() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.confirm_pwd, null, false);

        passwordPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        passwordPopup.setAnimationStyle(R.style.mystyle);

        // Focusable so the password field can take keyboard input; outside-touchable together with
        // a background drawable lets a tap outside the popup dismiss it.
        passwordPopup.setFocusable(true);
        passwordPopup.setTouchable(true);
        passwordPopup.setOutsideTouchable(true);
        passwordPopup.setBackgroundDrawable(new BitmapDrawable());
        // The window resizes for the soft keyboard so the field and confirm button stay in view.
        passwordPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordPopup.dismiss();
            }
        });

        final EditText pwdInput = (EditText) rootView.findViewById(R.id.txtpwd);
        confirmButton = (TextView) rootView.findViewById(R.id.tvconfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdInput.getText().toString().trim();
                if(!TextUtils.isEmpty(pwd)){
                    // The field is cleared and the button disabled before sending, so one tap
                    // sends one validation; the button stays off until validatePassword's onAfter
                    // turns it back on.
                    pwdInput.setText("");
                    v.setEnabled(false);
                    validatePassword(pwd);
                }else{
                    ToastUtils.showUniqueToast("请输入密码");
                }
            }
        });
    }

    private void validatePassword(String password) {
        HttpHelper.postAsync(new ValidatePasswordRequest(password), this, new JsonCallBack<NumberResponse>(NumberResponse.class) {

            @Override
            public void handleBean(boolean isFromCache, NumberResponse numberResponse, Request request, @Nullable Response response) {
                // Payment is requested only after the password is accepted (handleBean runs only
                // for err 0; its first argument tells a cached answer, not success).
                payOrderRequest();
            }

            @Override
            public void onAfter(boolean isFromCache,@Nullable NumberResponse numberResponse,Call call,@Nullable Response response,@Nullable Exception e) {
                // Turns the confirm button back on once the validation call finishes, so the popup
                // can be used again.
                enableConfirmButton();
            }
        });
    }

    public void enableConfirmButton() {
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
    }

    public void loadOrderDetail() {
        HttpHelper.postAsync(new NumberRequest(DETAIL_ACTION, orderNo), this, new JsonCallBack<OrderDetailResponse>(OrderDetailResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, OrderDetailResponse bean, Request request, @Nullable Response response) {
                // The response can arrive after the view is gone; without this check, views
                // already released by unbind would be touched.
                if (isDetached() || getView() == null) return;
                // showGoods must run before showOrderInfo: it sums goodsTotal, which showOrderInfo
                // adds to the express fee to get totalCost.
                showOrderState(bean);
                showGoods(bean);
                showOrderInfo(bean);
            }

            @Override
            public void onAfter(boolean isFromCache, @Nullable OrderDetailResponse orderDetailResponse, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onAfter(isFromCache, orderDetailResponse, call, response, e);
                enableConfirmButton();
            }
        });

        // Sent alongside the detail request; either one may finish first.
        HttpHelper.postAsync(new RequestBean("usr_getcoin"), this, new JsonCallBack<CoinsResponse>(CoinsResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, CoinsResponse bean, Request request, @Nullable Response response) {
                // coinsLoaded lets updateRemainder tell a real balance of 0 from one that has not
                // arrived yet.
                coinsLoaded = true;
                coins = bean.coin;
                String s = priceFormat.format(coins);
                dealTotalCoins.setText(s);
                updateRemainder();
            }
        });
    }

    private void showOrderState(OrderDetailResponse response) {
        switch (response.state) {
            case STATE_PAID:
                orderDetailState.setText(R.string.order_state_paid);
                break;
            case STATE_UNPAID:
                orderDetailState.setText(R.string.order_state_unpaid);
                purchaseFootBar.setVisibility(View.VISIBLE);
                break;
            case STATE_CANCELED:
                orderDetailState.setText(R.string.order_state_canceled);
                break;
            case STATE_EXPIRED:
                orderDetailState.setText(R.string.order_state_expaired);
                break;
            case STATE_DELIVERED:
                orderDetailState.setText(R.string.order_state_delivered);
                break;
            // Refunded orders get no state text, and states not listed here also leave the text as
            // it was.
            case STATE_REFUNDED:
                break;
            case STATE_RECEIVED:
                orderDetailState.setText(R.string.order_state_received);
                break;
        }
    }

    private void showOrderInfo(OrderDetailResponse response) {
        // Without goods records the screen keeps its old receiver and totals, and totalCost is not
        // updated.
        if (response.getRecords() == null) return;
        receiverName.setText(response.receiver);
        phonenumber.setText(response.mobile);
        // " ".concat(address) puts one space between city and address, so "CityA" and "Road 1"
        // give "CityA Road 1".
        String adress = response.cityname + " ".concat(response.address);
        receiverAdress.setText(adress);
        purchaseInfoArrow.setVisibility(View.GONE);
        orderId = response.ordid;
        dealOrderId.setText(orderId);
        dealCreateTime.setText(response.ordtime);
        dealPayTime.setText(response.paytime);

        if (!TextUtils.isEmpty(response.remark)) {
            remarkContent.setText(response.remark);
        }

        float eFee = response.expressfee;
        String expressFee = priceFormat.format(eFee);
        String totalPrice = priceFormat.format(goodsTotal);
        dealTotalPrice.setText(totalPrice);

        dealExpressFee.setText(expressFee);
        // With goods of 25.00 and a fee of 10.00, totalCost is 35.00.
        totalCost = goodsTotal + eFee;

        // Only unpaid orders take part in the remainder; for any other state the flag is set, so a
        // coin answer arriving later only clears it and shows nothing.
        if (response.state == STATE_UNPAID) {
            updateRemainder();
        } else {
            remainderShown = true;
        }
    }

    // Called by both the order detail and the coin balance responses; the remainder is shown only once both have arrived
    private void updateRemainder() {
        // The flag works as a two-step gate: it starts true, so whichever response comes first
        // only sets it to false, and the second finds coins loaded and totalCost set and shows the
        // remainder. After a reload the same sequence runs again because the flag was left true.
        // For example, 100 coins against a cost of 80 shows 20.00.
        if (remainderShown || !coinsLoaded || totalCost == 0)
            remainderShown = false;
        else {
            float remainder = coins - totalCost;
            String s = priceFormat.format(remainder);
            dealRemainderPrice.setText(s);
            remainderShown = true;
            totalCoinsRaw.setVisibility(View.VISIBLE);
            updateBuyCoinsState();
        }
    }

    private void updateBuyCoinsState() {
        // A negative remainder hides the pay button and shows the buy-coins prompt, as with 50
        // coins against 80, which leaves -30; otherwise the remainder row and the pay button
        // appear.
        if (coins - totalCost < 0) {
            dealToBuyCoins.setVisibility(View.VISIBLE);
            btnPayOrder.setVisibility(View.GONE);
        } else {
            dealToBuyCoins.setVisibility(View.GONE);
            remainderCoinsRaw.setVisibility(View.VISIBLE);
            btnPayOrder.setVisibility(View.VISIBLE);
        }
    }

    private void showGoods(OrderDetailResponse order) {
        // Rows and total are cleared first, so a reload after buying coins does not double the
        // goods list or the sum.
        goodsLayout.removeAllViews();
        goodsTotal = 0;
        List<OrderDetailResponse.OrderedStandard> standardList = order.getRecords();
        if (standardList == null) return;
        for (OrderDetailResponse.OrderedStandard record : standardList) {
            UIUtils.inflateView(getContext(), R.layout.view_order_detail_list, goodsLayout, true);
            // The row just inflated into goodsLayout is read back as its last child.
            View o = goodsLayout.getChildAt(goodsLayout.getChildCount() - 1);
            TextView id = (TextView) o.findViewById(R.id.cart_list_stdid);
            TextView name = (TextView) o.findViewById(R.id.cart_list_caption);
            TextView count = (TextView) o.findViewById(R.id.cart_list_quantity);
            TextView cost = (TextView) o.findViewById(R.id.cart_list_cost);

            id.setText(record.stdid);
            name.setText(record.stdcaption);
            count.setText("x ".concat(String.valueOf(record.amount)));
            // The row shows the unit price while the subtotal feeds goodsTotal: a price of 12.5
            // and an amount of 2 show "12.50" and "x 2" and add 25 to the total.
            float subtotal = record.price * record.amount;
            cost.setText(priceFormat.format(record.price));
            goodsTotal += subtotal;
        }
    }

    @OnClick(R.id.ivNavBack)
    public void back() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // super runs first and cancels this fragment's pending requests; the popup is dismissed so
        // its window does not outlive the view, and unbind comes last, releasing the bound views.
        super.onDestroyView();
        if(passwordPopup != null &&passwordPopup.isShowing()){
            passwordPopup.dismiss();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.btn_order_detail_cancel)
    public void cancelOrder() {
        // show confirm dialog
        DialogUtils.showConfirmDialog(getActivity(), "确认要关闭订单吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cancelOrderRequest();
            }
        });
    }

    private void cancelOrderRequest() {
        // Only a successful cancel shows the toast and closes the activity; otherwise the screen
        // stays as it is.
        HttpHelper.postAsync(new NumberRequest(CANCEL_ACTION, orderNo), this, new JsonDialogCallBack<NumberResponse>(NumberResponse.class, getActivity()) {
            @Override
            public void handleBean(boolean isFromCache, NumberResponse numberResponse, Request request, @Nullable Response response) {
                ToastUtils.showToastResId(R.string.do_success);
                BookOrderDetailFrag.this.getActivity().finish();
            }
        });
    }

    @OnClick(R.id.btn_order_detail_buy_coin)
    public void buyCoins(View view) {
        // The result comes back through onActivityResult, which reloads the detail and the
        // balance.
        PageUtils.startBuyCoinForResultFromFragment(this);
    }

    @OnClick(R.id.btn_order_detail_topay)
    public void payOrder(View view) {
        // Shown at the bottom of the window, using the fragment's root view as the anchor.
        passwordPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    private void payOrderRequest() {
        HttpHelper.postAsync(payConfirmRequest, this, new JsonCallBack<PayConfirmResponse>(PayConfirmResponse.class) {
            @Override
            public void handleBean(boolean isFromCache, PayConfirmResponse result, Request request, @Nullable Response response) {
                // Only 1 counts as success; any other value shows the failure toast.
                switch (result.issuccess) {
                    case 1:
                        ToastUtils.showToast("支付成功");
                        // The host must be an EmptyPageActivity, or this cast throws
                        // ClassCastException.
                        EmptyPageActivity activity = (EmptyPageActivity) getActivity();
                        Bundle b = new Bundle();
                        // Here "order_no" holds the server order id string, not the int order
                        // number read through ORDER_NO_KEY.
                        b.putString("order_no", orderId);
                        b.putFloat("cost", result.coinamount);
                        b.putString("order_time", result.ordtime);
                        EmptyPageActivity.setPendingFragment(Fragment.instantiate(activity, PaySuccessFrag.class.getName(), b));
                        activity.initData();
                        break;
                    default:
                        ToastUtils.showToast("支付失败");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads both requests, which recomputes the totals and the remainder from
        // fresh data.
        if(resultCode==Activity.RESULT_OK){
            loadOrderDetail();
        }
    }
}
