/*
 * Shows orders filtered by state, each with its line items in a nested ListView, and lets the user
 * cancel an order or confirm receipt. BaseOkListAdapter sends the OrderListRequest and parses
 * OrderListResponse. setRequestCode sets the filter on that request, and acceptResponse drops
 * responses whose reqcode differs. OrderHolder binds one order and wires its buttons; its cancel
 * button opens a confirm dialog whose listener, CancelEvent or ConfirmEvent, posts a request and
 * removes the order from items when the callback runs. DetailAdapter fills the nested list from
 * the order's details.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NumberRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.OrderListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.OrderListResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import okhttp3.Request;
import okhttp3.Response;

public class CoinListAdapter extends BaseOkListAdapter<OrderListResponse.OrderListItem, OrderListResponse> {

    /**
     * Used for the confirm dialog and cast to Activity there, so it must be an Activity by the
     * time the cancel button is pressed.
     */
    private Context context;

    /**
     * The request starts with 0; setRequestCode changes the filter later.
     */
    public CoinListAdapter(Context context) {
        super(new OrderListRequest(0), OrderListResponse.class);
        this.context = context;
    }

    /**
     * The string is stored as reqcode and parsed into the int state, e.g. "4" gives state 4; for a
     * non-numeric code reqcode is already replaced when Integer.parseInt throws
     * NumberFormatException, and state keeps its old value.
     */
    public void setRequestCode(String reqcode) {
        ((OrderListRequest) request).reqcode = reqcode;
        ((OrderListRequest) request).state = Integer.parseInt(reqcode);
    }

    /**
     * E.g. after switching the filter from "1" to "4", a late response still tagged "1" is
     * rejected and does not replace the list.
     */
    @Override
    protected boolean acceptResponse(OrderListResponse data) {
        // 只接受reqcode与当前请求一致的response
        return ((OrderListRequest) request).reqcode.equals(data.reqcode);
    }

    @Override
    protected BaseViewHolder<OrderListResponse.OrderListItem> createViewHolder(int position, ViewGroup parent) {
        return new OrderHolder(parent);
    }

    /**
     * 取消订单对话框的监听器
     */
    private class CancelEvent implements DialogInterface.OnClickListener {

        /**
         * Number of the order this dialog acts on, fixed when the listener is created from the
         * bound item.
         */
        private int orderNo;

        public CancelEvent(int orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Posts the order_cancel action for this order number; items stay unchanged until the
            // callback runs.
            HttpHelper.postAsync(new NumberRequest("order_cancel", orderNo), CoinListAdapter.this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, NumberResponse bean, Request request, @Nullable Response response) {
                    // Scans every item; if several share the order number the last one is taken,
                    // and if none does, del stays null and is passed on to removeItem as is.
                    OrderListResponse.OrderListItem del = null;
                    for (OrderListResponse.OrderListItem item : items) {
                        if (item.ordno == orderNo) {
                            del = item;
                        }
                    }
                    removeItem(del);
                    ToastUtils.showToast("取消订单成功");
                }
            });
        }
    }

    /**
     * 确认收货对话框的监听器
     */
    private class ConfirmEvent implements DialogInterface.OnClickListener {

        private int orderNo;

        public ConfirmEvent(int orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Posts the order_receivedgoods action; here the listener itself, not the adapter, is
            // the second argument to postAsync.
            HttpHelper.postAsync(new NumberRequest("order_receivedgoods", orderNo), this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, NumberResponse bean, Request request, @Nullable Response response) {
                    ToastUtils.showToast("确认收货成功");
                    // Same search as in CancelEvent: the last item with this order number wins, or
                    // null when none matches.
                    OrderListResponse.OrderListItem del = null;
                    for (OrderListResponse.OrderListItem item : items) {
                        if (item.ordno == orderNo) {
                            del = item;
                        }
                    }
                    removeItem(del);
                }
            });
        }
    }

    /**
     * 每个ItemView的ViewHolder
     */
    private class OrderHolder extends BaseViewHolder<OrderListResponse.OrderListItem> {
        /**
         * All view fields are found once in createView and reused by every onBind of this holder.
         */
        ListView goodsList;
        TextView cancelButton;
        TextView payButton;
        TextView detailButton;
        TextView orderNumberView;
        TextView stateView;
        TextView totalView;
        TextView totalPriceView;
        TextView timeView;
        TextView remarkView;
        /**
         * The cancel button's text as inflated from the layout; read once, it decides which dialog
         * listener the button uses.
         */
        String cancelText;
        LinearLayout buttonLayout;
        LinearLayout detailLayout;
        /**
         * Feeds the nested goods list; onBind replaces its items for each order.
         */
        private DetailAdapter detailAdapter;

        public OrderHolder(ViewGroup parent) {
            super(parent);
        }

        /**
         * State codes 1, 4, 5, 6, 7 and 8 each set a label, and only state 1 shows the button row;
         * any other state keeps the label and visibility left by the order this view showed
         * before.
         */
        @Override
        protected void onBind(OrderListResponse.OrderListItem data, int position) {
            detailAdapter.setItems(data.details);
            orderNumberView.setText(String.valueOf(data.ordid));
            String ordtime = "订单时间：" + data.ordtime;
            timeView.setText(ordtime);
            if (data.state == 1) {
                stateView.setText("未付款");
                buttonLayout.setVisibility(View.VISIBLE);
            }
            if (data.state == 4) {
                stateView.setText("待发货");
                buttonLayout.setVisibility(View.GONE);
            }
            if (data.state == 5) {
                stateView.setText("已发货");
                buttonLayout.setVisibility(View.GONE);
            }
            if (data.state == 6) {
                stateView.setText("已完成");
                buttonLayout.setVisibility(View.GONE);
            }
            if (data.state == 7) {
                stateView.setText("等待完成");
                buttonLayout.setVisibility(View.GONE);
            }
            if (data.state == 8) {
                stateView.setText("申请中");
                buttonLayout.setVisibility(View.GONE);
            }
            // totalfee is joined with default double formatting, e.g. 12.5 shows as "12.5元" and
            // 3.0 as "3.0元".
            String total = String.valueOf(data.totalamount);
            double totalPrice = data.totalfee;
            totalView.setText(total);
            totalPriceView.setText(totalPrice + "元");
            remarkView.setText(data.remark);

        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            // Inflated once per holder; caching views here keeps onBind down to setting text and
            // visibility.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_item, parent, false);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.linearButton);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.llOrderDetail);
            orderNumberView = (TextView) itemView.findViewById(R.id.tvOrderNumber);
            stateView = (TextView) itemView.findViewById(R.id.tvOrderstate);
            totalView = (TextView) itemView.findViewById(R.id.total);
            totalPriceView = (TextView) itemView.findViewById(R.id.totalprice);
            timeView = (TextView) itemView.findViewById(R.id.ordertime);
            remarkView = (TextView) itemView.findViewById(R.id.remark);
            goodsList = (ListView) itemView.findViewById(R.id.lvGoodsList);
            cancelButton = (TextView) itemView.findViewById(R.id.btncancel);
            payButton = (TextView) itemView.findViewById(R.id.btnpay);
            detailButton = (TextView) itemView.findViewById(R.id.btndetail);
            // Built with the holder's context field from BaseViewHolder, one nested adapter per
            // row view.
            detailAdapter = new DetailAdapter(this.context);
            goodsList.setAdapter(detailAdapter);
            // Captured at creation, so a later change to the button text does not alter the choice
            // made in the click handler.
            cancelText = cancelButton.getText().toString();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener event = null;
                    // A text of cancel order or delete leads to CancelEvent, any other to
                    // ConfirmEvent; both take the order number of the item bound at click time
                    // through getData().
                    if ("取消订单".equals(cancelText) || "删除".equals(cancelText)) {
                        event = new CancelEvent(getData().ordno);
                    } else {
                        event = new ConfirmEvent(getData().ordno);
                    }
                    // The dialog title is the button text, and the adapter's context is cast to
                    // Activity here.
                    DialogUtils.showConfirmDialog((Activity) CoinListAdapter.this.context, cancelText, event);

                }
            });

            // The pay button and clicks on any line item both open the order detail page for the
            // bound order's number.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageUtils.startBookOrderDetailFrag(OrderHolder.this.context, getData().ordno);
                }
            });

            goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PageUtils.startBookOrderDetailFrag(OrderHolder.this.context, getData().ordno);
                }
            });
            return itemView;
        }
    }

    /**
     * ListView的Adapter
     */
    private static class DetailAdapter extends BaseListAdapter<OrderListResponse.OrderListItem.DetailsEntity> {

        /**
         * Adapter for one order's line items, one row per DetailsEntity.
         */
        public DetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder<OrderListResponse.OrderListItem.DetailsEntity> createViewHolder(int position, ViewGroup parent) {
            return new DetailViewHolder(parent);
        }

        private class DetailViewHolder extends BaseViewHolder<OrderListResponse.OrderListItem.DetailsEntity> {

            private TextView titleView;
            private TextView codeView;
            private TextView priceView;
            private TextView amountView;

            public DetailViewHolder(ViewGroup parent) {
                super(parent);
            }

            @Override
            protected void onBind(
                    OrderListResponse.OrderListItem.DetailsEntity data, int position) {
                titleView.setText(data.stdcaption);
                codeView.setText(data.stdid);
                // Price uses default double formatting, e.g. 8.0 becomes "8.0元"; the amount gets a
                // multiplication sign, so 2 shows as "×2".
                String price = data.price + "元";
                priceView.setText(price);
                String amount = "×" + data.amount;
                amountView.setText(amount);
            }

            @Override
            protected View createView(Context context, ViewGroup parent) {

                // Views are cached here so onBind only sets text.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coinbook_goods_item, parent, false);
                titleView = (TextView) itemView.findViewById(R.id.txtbooktitle);
                codeView = (TextView) itemView.findViewById(R.id.txtbookbh);
                priceView = (TextView) itemView.findViewById(R.id.txtprice);
                amountView = (TextView) itemView.findViewById(R.id.txtamount);
                return itemView;
            }
        }
    }
}
