/*
 * Lists coin orders and lets the user act on them. The outer adapter loads OrderListResponse pages
 * through a CoinOrderListRequest, and setReqcode keeps that request's reqcode and state in step.
 * Each OrderHolder row holds a nested ListView fed by its own DetailAdapter for the order's detail
 * lines. The cancel button opens a confirm dialog and the pay button opens the order-pay page. The
 * dialog's listener, CancelEvent or ConfirmEvent, posts a NumberRequest and on response removes
 * the matching order from the outer adapter's items.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CoinOrderListRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NumberRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.OrderListResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.text.DecimalFormat;

import okhttp3.Request;
import okhttp3.Response;

public class DianCoinOrderListAdapter extends BaseOkListAdapter<OrderListResponse.OrderListItem, OrderListResponse> {
    /**
     * This context is used for the detail adapters, the confirm dialog and the pay page. The
     * dialog casts it to Activity, so the cancel button needs the adapter to be built with an
     * Activity context; any other Context makes the cast throw ClassCastException.
     */
    private Context context;
    /**
     * The format is static so that the static DetailAdapter can use it too; "##0.00" turns 12.5
     * into "12.50".
     */
    private static DecimalFormat priceFormat = new DecimalFormat("##0.00");

    public DianCoinOrderListAdapter(Context context, int state) {
        super(new CoinOrderListRequest(0, state), OrderListResponse.class);
        this.context = context;
    }

    /**
     * Sets reqcode and the numeric state from the same string, so "4" gives state 4. A string that
     * is not an int makes Integer.parseInt throw NumberFormatException after reqcode has already
     * been changed.
     */
    public void setReqcode(String reqcode) {
        ((CoinOrderListRequest) request).reqcode = reqcode;
        ((CoinOrderListRequest) request).state = Integer.parseInt(reqcode);
    }

    @Override
    protected boolean matchesResponse(OrderListResponse response) {
        // A response matches only when its reqcode equals the one stored in the request. For
        // example, after setReqcode("4") only responses carrying "4" match.
        return ((CoinOrderListRequest) request).reqcode.equals(response.reqcode);
    }

    @Override
    protected BaseViewHolder<OrderListResponse.OrderListItem> createViewHolder(int position, ViewGroup parent) {
        return new OrderHolder(parent);
    }

    private class OrderHolder extends BaseViewHolder<OrderListResponse.OrderListItem> {
        TextView orderNumberText;
        TextView stateText;
        TextView totalCountText;
        TextView orderTimeText;
        TextView totalPriceText;
        ListView goodsList;
        TextView cancelButton;
        TextView payButton;
        TextView detailButton;
        TextView remarkText;
        LinearLayout buttonLayout;
        LinearLayout detailLayout;

        /**
         * Each holder gets one DetailAdapter, made in createView. bind only swaps its items, so
         * the nested list is reused across orders.
         */
        private DetailAdapter detailAdapter;

        String buttonText;

        public OrderHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(OrderListResponse.OrderListItem orderListItem, int position) {
            // Feeds this order's detail lines to the nested list before the header fields are
            // filled.
            detailAdapter.setItems(orderListItem.details);
            orderNumberText.setText(String.valueOf(orderListItem.ordid));
            String orderTime = "订单时间：" + orderListItem.ordtime;
            orderTimeText.setText(orderTime);

            // The button row is shown only for state 1, and states 4 to 8 hide it. Each listed
            // state also sets its own status label.
            if (orderListItem.state == 1) {
                stateText.setText("未付款");
                buttonLayout.setVisibility(View.VISIBLE);
            }
            if (orderListItem.state == 4) {
                stateText.setText("待发货");
                buttonLayout.setVisibility(View.GONE);
            }
            if (orderListItem.state == 5) {
                stateText.setText("已发货");
                buttonLayout.setVisibility(View.GONE);
            }
            if (orderListItem.state == 6) {
                stateText.setText("已完成");
                buttonLayout.setVisibility(View.GONE);
            }
            if (orderListItem.state == 7) {
                stateText.setText("等待完成");
                buttonLayout.setVisibility(View.GONE);
            }
            if (orderListItem.state == 8) {
                stateText.setText("申请中");
                buttonLayout.setVisibility(View.GONE);
            }
            // totalamount is shown as a plain number, and totalfee goes through priceFormat with a
            // 元 suffix, so 30 becomes "30.00元".
            String count = String.valueOf(orderListItem.totalamount);
            float totalfee = orderListItem.totalfee;
            String price = priceFormat.format(totalfee) + "元";
            totalCountText.setText(count);
            totalPriceText.setText(price);
            remarkText.setText(orderListItem.paytime);
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dianzi_coin_item, parent,
                    false);
            buttonLayout = view.findViewById(R.id.linearButton);
            detailLayout = view.findViewById(R.id.llOrderDetail);
            orderNumberText = view.findViewById(R.id.tvOrderNumber);
            stateText = view.findViewById(R.id.tvOrderstate);
            totalCountText = view.findViewById(R.id.total);
            totalPriceText = view.findViewById(R.id.totalprice);
            orderTimeText = view.findViewById(R.id.ordertime);
            remarkText = view.findViewById(R.id.remark);
            goodsList = view.findViewById(R.id.lvGoodsList);
            cancelButton = view.findViewById(R.id.btncancel);
            payButton = view.findViewById(R.id.btnpay);
            detailButton = view.findViewById(R.id.btndetail);

            // Uses the outer adapter's context, not the context parameter of createView.
            detailAdapter = new DetailAdapter(DianCoinOrderListAdapter.this.context);
            goodsList.setAdapter(detailAdapter);

            // The text is read once from the inflated layout. Both the listener choice and the
            // dialog text therefore come from the layout's button text, not from the bound order's
            // state.
            buttonText = cancelButton.getText().toString();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogInterface.OnClickListener listener;
                    // The text "取消订单" or "删除" leads to CancelEvent, and any other text leads to
                    // ConfirmEvent. ordno is taken from getData() at click time, not when the row
                    // was created.
                    if ("取消订单".equals(buttonText) || "删除".equals(buttonText)) {
                        listener = new CancelEvent(getData().ordno);
                    } else {
                        listener = new ConfirmEvent(getData().ordno);
                    }
                    DialogUtils.showConfirmDialog((Activity) DianCoinOrderListAdapter.this.context, buttonText, listener);
                }
            });

            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the pay page with the ordno that getData() returns when the button is
                    // clicked.
                    PageUtils.openOrderPay(DianCoinOrderListAdapter.this.context, getData().ordno);
                }
            });
            return view;
        }

    }

    /**
     * Dialog listener that cancels one order by its ordno through a server call and then drops
     * that order from the list.
     */
    private class CancelEvent implements DialogInterface.OnClickListener {
        private int orderNo;

        public CancelEvent(int orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Posts "topicalorder_cancel" with the order number. The response object is not
            // inspected, so any delivered response removes the order and shows the success toast.
            HttpHelper.postAsync(new NumberRequest("topicalorder_cancel", orderNo),
                    DianCoinOrderListAdapter.this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
                        @Override
                        public void onResponse(boolean isFromCache, NumberResponse response, Request request, @Nullable Response responses) {
                            OrderListResponse.OrderListItem find = null;
                            // Scans every item and keeps the last one whose ordno matches. find
                            // stays null if the order is no longer in the list.
                            for (OrderListResponse.OrderListItem listItem : items) {
                                if (listItem.ordno == CancelEvent.this.orderNo) {
                                    find = listItem;
                                }
                            }
                            removeItem(find);
                            ToastUtils.showToast("取消订单成功");
                        }
                    });
        }
    }

    /**
     * Dialog listener like CancelEvent, but it posts "order_receivedgoods" for one order before
     * removing that order from the list.
     */
    private class ConfirmEvent implements DialogInterface.OnClickListener {
        private int orderNo;

        public ConfirmEvent(int orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            HttpHelper.postAsync(new NumberRequest("order_receivedgoods", orderNo),
                    ConfirmEvent.this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
                        @Override
                        public void onResponse(boolean isFromCache, NumberResponse response,
                                               Request request, @Nullable Response responses) {
                            // Here the toast is shown before the search, and the order is found by
                            // the same last-match scan that CancelEvent uses.
                            ToastUtils.showToast("确认收货成功");
                            OrderListResponse.OrderListItem find = null;
                            for (OrderListResponse.OrderListItem listItem : items) {
                                if (listItem.ordno == orderNo) {
                                    find = listItem;
                                }
                            }
                            removeItem(find);
                        }
                    });
        }
    }

    /**
     * This class is static, so it cannot reach the outer adapter's fields. It gets its Context
     * through the constructor and formats prices with the shared static priceFormat.
     */
    private static class DetailAdapter extends BaseListAdapter<OrderListResponse.OrderListItem.DetailsEntity> {

        public DetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder<OrderListResponse.OrderListItem.DetailsEntity> createViewHolder(int position, ViewGroup parent) {
            return new DetailViewHolder(parent);
        }

        private class DetailViewHolder extends BaseViewHolder<OrderListResponse.OrderListItem.DetailsEntity> {

            private TextView titleText;
            private TextView codeText;
            private TextView priceText;
            private TextView amountText;

            public DetailViewHolder(ViewGroup parent) {
                super(parent);
            }

            @Override
            public void bind(OrderListResponse.OrderListItem.DetailsEntity detailsEntity, int position) {
                titleText.setText(detailsEntity.stdcaption);
                codeText.setText(detailsEntity.stdid);
                // paytype 9 shows a money price such as "8.00元", and paytype 8 shows integral
                // points such as "200积分". The two checks exclude each other, and for any other
                // paytype this call does not set priceText.
                if (detailsEntity.paytype == 9) {
                    String price = priceFormat.format(detailsEntity.price) + "元";
                    priceText.setText(price);
                }
                if (detailsEntity.paytype == 8) {
                    String price = String.valueOf(detailsEntity.integral) + "积分";
                    priceText.setText(price);
                }
                // Shows the quantity with a multiplication sign, so amount 3 gives "×3".
                String amount = "×" + detailsEntity.amount;
                amountText.setText(amount);
            }

            @Override
            protected View createView(Context context, ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dianzibook_goods_item,
                        parent, false);
                titleText = view.findViewById(R.id.txtbooktitle);
                codeText = view.findViewById(R.id.txtbookbh);
                priceText = view.findViewById(R.id.txtprice);

                amountText = view.findViewById(R.id.txtamount);
                return view;
            }
        }
    }
}
