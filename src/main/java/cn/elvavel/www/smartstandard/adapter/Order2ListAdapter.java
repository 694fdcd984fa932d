/*
 * Pages the user's orders through OrderListRequest and renders each one as an OrderHolder row.
 * Each row embeds a ListView backed by its own DetailAdapter for the order's goods. setRequestCode
 * picks which order state is fetched, and isSameQuery accepts only responses that echo that code.
 * Row actions either open the order detail page or show a confirm dialog. That dialog's listener,
 * CancelEvent or ConfirmEvent, posts the order number and on a result drops the matching order
 * from the list.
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

public class Order2ListAdapter extends BaseOkListAdapter<OrderListResponse.OrderListItem,OrderListResponse> {

    /**
     * Used for the nested adapters and page navigation, and cast to Activity when showing dialogs,
     * so it must be an Activity for the cancel button to work.
     */
    private Context context;

    public Order2ListAdapter(Context context){
        super(new OrderListRequest(0),OrderListResponse.class);
        this.context = context;
    }

    /**
     * Keeps the code as text for matching responses and as the integer order state sent with the
     * request. A null or non-numeric code makes Integer.parseInt throw after reqcode is already
     * set.
     */
    public void setRequestCode(String reqcode){
        ((OrderListRequest)request).reqcode = reqcode;
        ((OrderListRequest)request).state = Integer.parseInt(reqcode);
    }


    @Override
    protected boolean isSameQuery(OrderListResponse response) {
        return ((OrderListRequest)request).reqcode.equals(response.reqcode);
    }

    @Override
    protected BaseViewHolder<OrderListResponse.OrderListItem> createViewHolder(int viewType,ViewGroup parent) {
        return new OrderHolder(parent);
    }


    /**
     * 图书列表ListView的适配器
     */
    private static class DetailAdapter extends BaseListAdapter<OrderListResponse.OrderListItem.DetailsEntity>{

        public DetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder<OrderListResponse.OrderListItem.DetailsEntity> createViewHolder(int viewType,ViewGroup parent) {
            return new DetailViewHolder(parent);
        }

        private class DetailViewHolder extends BaseViewHolder<OrderListResponse.OrderListItem.DetailsEntity> {
            private TextView titleView;
            private TextView codeView;
            private TextView priceView;
            private TextView amountView;
            private TextView paperView;
            private TextView electronicView;
            public DetailViewHolder(ViewGroup parent) {
                super(parent);
            }

            /**
             * Prices get a full-width yuan sign and amounts a multiplication sign, so price 35 and
             * amount 2 show as "￥35" and "×2". Material 1 shows only the electronic tag and
             * material 2 only the paper tag. Any other value leaves both tags as the reused view
             * last had them.
             */
            @Override
            protected void bindItem(OrderListResponse.OrderListItem.DetailsEntity item, int position) {
                titleView.setText(item.stdcaption);
                codeView.setText(item.stdid);
                String price = "￥"+item.price;
                priceView.setText(price);
                String amount = "×"+item.amount;
                amountView.setText(amount);
                if (item.material==1){
                    electronicView.setVisibility(View.VISIBLE);
                    paperView.setVisibility(View.GONE);
                }else if (item.material==2){
                    electronicView.setVisibility(View.GONE);
                    paperView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Inflates book_goods_item2 against the parent without attaching it and caches every
             * view that bindItem fills.
             */
            @Override
            protected View createView(Context context, ViewGroup parent) {
                View ret = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.book_goods_item2, parent,false);
                titleView = (TextView)ret.findViewById(R.id.txtbooktitle);
                codeView = (TextView)ret.findViewById(R.id.txtbookbh);
                priceView = (TextView)ret.findViewById(R.id.txtprice);
                amountView = (TextView)ret.findViewById(R.id.txtamount);
                paperView = (TextView)ret.findViewById(R.id.tvpaper);
                electronicView = (TextView)ret.findViewById(R.id.tvdianz);
                return ret;
            }
        }
    }


    /**
     * 订单列表项的ViewHolder
     */
    private class OrderHolder extends BaseViewHolder<OrderListResponse.OrderListItem> {

        /**
         * Label read once from the cancel button of the inflated layout; it decides which dialog
         * listener a click builds and is also the dialog's text.
         */
        String buttonText;
        private DetailAdapter detailAdapter;
        LinearLayout buttonLayout;
        LinearLayout detailLayout;
        ListView goodsListView;
        public TextView totalPriceView, totalAmountView, orderNumberView, stateView;
        public TextView detailButton, orderTimeView, payButton ,cancelButton;
        public TextView remarkView;

        OrderHolder(ViewGroup group) {
            super(group);
        }

        /**
         * Swaps this order's details into the embedded goods adapter, then sets the order number
         * and time. State 1 shows the button row, and states 4 through 8 hide it, each with its
         * own label. Any other state changes neither the label nor the buttons, so the row keeps
         * what it last showed.
         */
        @Override
        protected void bindItem(OrderListResponse.OrderListItem item, int position) {
            detailAdapter.setItems(item.details);
            orderNumberView.setText(String.valueOf(item.ordid));
            String orderTime = "订单时间："+item.ordtime;
            orderTimeView.setText(orderTime);

            if (item.state==1){
                stateView.setText("未付款");
                buttonLayout.setVisibility(View.VISIBLE);
            }
            if (item.state==4){
                stateView.setText("待发货");
                buttonLayout.setVisibility(View.GONE);
            }
            if (item.state==5){
                stateView.setText("已发货");
                buttonLayout.setVisibility(View.GONE);
            }
            if (item.state==6){
                stateView.setText("已完成");
                buttonLayout.setVisibility(View.GONE);
            }
            if (item.state==7){
                stateView.setText("等待完成");
                buttonLayout.setVisibility(View.GONE);
            }
            if (item.state==8){
                stateView.setText("申请中");
                buttonLayout.setVisibility(View.GONE);
            }

            // The fee is cast to double before concatenation, so a whole value such as 120 shows
            // as "¥120.0".
            String total = String.valueOf(item.totalamount);
            String price = "¥"+(double)item.totalfee;

            totalAmountView.setText(total);
            totalPriceView.setText(price);
            remarkView.setText(item.remark);
        }


        /**
         * Builds each row once: it looks up every view, attaches a per-row goods adapter and wires
         * the click listeners. The listeners call getData() at click time, so they act on
         * whichever order is bound to the row at that moment.
         */
        @Override
        protected View createView(Context context, ViewGroup parent) {
            View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item2, parent,false);
            buttonLayout = (LinearLayout)root.findViewById(R.id.linearButton);
            detailLayout = (LinearLayout)root.findViewById(R.id.llOrderDetail);
            orderNumberView = (TextView)root.findViewById(R.id.tvOrderNumber);
            stateView = (TextView)root.findViewById(R.id.tvOrderstate);
            totalAmountView = (TextView) root.findViewById(R.id.total);
            totalPriceView = (TextView) root.findViewById(R.id.totalprice);
            orderTimeView = (TextView)root.findViewById(R.id.ordertime);
            remarkView = (TextView)root.findViewById(R.id.remark);
            goodsListView = (ListView) root.findViewById(R.id.lvGoodsList);
            cancelButton = (TextView)root.findViewById(R.id.btncancel);
            payButton = (TextView)root.findViewById(R.id.btnpay);
            detailButton = (TextView)root.findViewById(R.id.btndetail);
            // Each holder owns its own DetailAdapter, so bindItem can replace one row's goods
            // without touching other rows.
            detailAdapter = new DetailAdapter(Order2ListAdapter.this.context);
            goodsListView.setAdapter(detailAdapter);
            buttonText = ((TextView) root.findViewById(R.id.btncancel)).getText().toString();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener listener;
                    // A label of 取消订单 (cancel order) or 删除 (delete) leads to a cancel request. Any
                    // other label leads to a confirm-receipt request.
                    if (buttonText.equals("取消订单") || buttonText.equals("删除")) {
                        listener = new CancelEvent(getData().ordno);
                    } else {
                        listener = new ConfirmEvent(getData().ordno);
                    }
                    DialogUtils.showConfirmDialog((Activity) Order2ListAdapter.this.context, buttonText, listener);
                }
            });

            // Both the pay button and a tap on any goods row open the order detail page for this
            // order number. The tapped goods position is not used.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PageUtils.startBookOrderDetailFrag(
                        Order2ListAdapter.this.context, getData().ordno);
                }
            });

            goodsListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PageUtils.startBookOrderDetailFrag(Order2ListAdapter.this.context,getData().ordno);
                }
            });

            return root;
        }
    }


    /**
     * Dialog listener that, once the dialog's button is pressed, posts order_cancel with the order
     * number and on a result removes that order from the list.
     */
    private class CancelEvent implements DialogInterface.OnClickListener {
        private int orderNo;

        CancelEvent(int orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            HttpHelper.postAsync(new NumberRequest("order_cancel", orderNo),Order2ListAdapter.this,new JsonCallBack<NumberResponse>(NumberResponse.class){
                @Override
                public void onResult(boolean isFromCache, NumberResponse res, Request request, @Nullable Response response) {
                    // Scans every loaded order and keeps the last one whose number matches. If
                    // none matches, null is handed to removeItem. Removal happens before the
                    // success toast.
                    OrderListResponse.OrderListItem matchIt = null;
                    for(OrderListResponse.OrderListItem it : items){
                        if (it.ordno == orderNo){
                            matchIt = it;
                        }
                    }
                    removeItem(matchIt);
                    ToastUtils.showToast("取消订单成功");
                }
            });
        }
    }

    /**
     * Same flow as CancelEvent, but it posts order_receivedgoods and shows its toast before
     * removing the matched order.
     */
    private class ConfirmEvent implements DialogInterface.OnClickListener {
        private int orderNo;

        ConfirmEvent(int orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            HttpHelper.postAsync(new NumberRequest("order_receivedgoods", orderNo),this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
                @Override
                public void onResult(boolean isFromCache, NumberResponse res, Request request, @Nullable Response response) {
                    ToastUtils.showToast("确认收货成功");
                    // As in CancelEvent, the last matching order number wins, and a missing match
                    // leaves null for removeItem.
                    OrderListResponse.OrderListItem uncheck = null;
                    for(OrderListResponse.OrderListItem it : items){
                        if(it.ordno == orderNo){
                            uncheck = it;
                        }
                    }
                    removeItem(uncheck);
                }
            });
        }
    }

}
