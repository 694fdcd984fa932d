/*
 * Lists order applications fetched through the inherited request and shows each as a row, with
 * that order's goods in a nested ListView. setReqcode fills the request's reqcode and state from
 * one string, and matchesRequestCode compares that reqcode with a response's. Each row's button
 * opens a confirm dialog whose listener posts either an order_cancel or an order_receivedgoods
 * request. On success the callback finds the order in items by ordno and removes it. DetailAdapter
 * and its holder render the goods lines of one order.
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
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NumberRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.OrderListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.OrderListResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import okhttp3.Request;
import okhttp3.Response;

public class ApplyAdapter extends BaseOkListAdapter<OrderListResponse.OrderListItem, OrderListResponse> {
    /**
     * Must be an Activity: a button click casts it to show the dialog, and each row's
     * DetailAdapter is built from it.
     */
    private Context context;

    public ApplyAdapter(Context context) {
        // Starts from an OrderListRequest built with 0; setReqcode later overwrites its reqcode
        // and state.
        super(new OrderListRequest(0), OrderListResponse.class);
        this.context = context;
    }

    /**
     * Stores the code as text and its parsed integer as state, e.g. "9" sets reqcode "9" and state
     * 9. A non-numeric code makes Integer.parseInt throw NumberFormatException after reqcode has
     * already been changed.
     */
    public void setReqcode(String reqcode) {
        ((OrderListRequest) request).reqcode = reqcode;
        ((OrderListRequest) request).state = Integer.parseInt(reqcode);
    }

    @Override
    protected boolean matchesRequestCode(OrderListResponse bean) {
        // Uses string equality, so a response reqcode of "09" does not match a request for "9".
        return ((OrderListRequest) request).reqcode.equals(bean.reqcode);
    }

    @Override
    protected BaseViewHolder<OrderListResponse.OrderListItem> createViewHolder(int viewType, ViewGroup parent) {
        return new OrderHolder(parent);
    }

    /**
     * Cancels one order once the user confirms the dialog; which dialog button was pressed is not
     * checked.
     */
    private class CancelEvent implements DialogInterface.OnClickListener {
        private int orderNo;

        public CancelEvent (int orderNo) {
            this.orderNo = orderNo;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            HttpHelper.postAsync(new NumberRequest("order_cancel", orderNo), ApplyAdapter.this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, NumberResponse bean, Request request, @Nullable Response response) {
                    // Scans every item and keeps the last one whose ordno matches, so with
                    // duplicate numbers only the last is removed. If none matches, removeItem is
                    // called with null.
                    OrderListResponse.OrderListItem removedItem = null;
                    for (OrderListResponse.OrderListItem item : items) {
                        if (item.ordno == orderNo) {
                            removedItem = item;
                        }
                    }
                    removeItem(removedItem);
                    ToastUtils.showToast("取消申请成功");
                }
            });
        }
    }

    /**
     * Confirms receipt of one order and, like CancelEvent, drops the matching row from items once
     * the server answers.
     */
    private class ConfirmEvent implements DialogInterface.OnClickListener {
        private int orderNo;
        public ConfirmEvent(int orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            HttpHelper.postAsync(new NumberRequest("order_receivedgoods", orderNo), this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, NumberResponse bean, Request request, @Nullable Response response) {
                    ToastUtils.showToast("确认收货成功");
                    OrderListResponse.OrderListItem removedItem = null;
                    for (OrderListResponse.OrderListItem item : items) {
                        if (item.ordno == orderNo) {
                            removedItem = item;
                        }
                    }
                    removeItem(removedItem);
                }
            });
        }
    }


    /**
     * Looks its views up once in createView; bind refills them each time the row shows an order.
     */
    private class OrderHolder extends BaseViewHolder<OrderListResponse.OrderListItem> {
        LinearLayout buttonLayout;
        LinearLayout orderDetailLayout;
        TextView orderNumberView;
        TextView stateView;
        TextView totalView;
        TextView orderTimeView;
        TextView remarkView;
        TextView totalPriceView;
        ListView goodsList;
        TextView detailButton;
        TextView cancelButton;
        String buttonText;
        private DetailAdapter detailAdapter;

        public OrderHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(OrderListResponse.OrderListItem item, int position) {
            // setItems ignores null, so an order with null details keeps the goods list this
            // holder showed before.
            detailAdapter.setItems(item.details);
            orderNumberView.setText(String.valueOf(item.ordid));
            String s = "订单时间："+item.ordtime;
            orderTimeView.setText(s);
            // Only states 8, 9 and 13 set the label and button row: 8 (pending approval) shows the
            // buttons, while 9 (approved) and 13 (rejected) hide them. Any other state leaves both
            // as they were after the previous bind.
            if (item.state == 8) {
                stateView.setText("待审批");
                buttonLayout.setVisibility(View.VISIBLE);
            }
            if (item.state == 9) {
                stateView.setText("已通过");
                buttonLayout.setVisibility(View.GONE);
            }
            if (item.state == 13) {
                stateView.setText("不通过");
                buttonLayout.setVisibility(View.GONE);
            }
            String total = String.valueOf(item.totalamount);
            // Prefixes the fee with the yuan sign, so a totalfee of 30 gives "¥30".
            String totalPrice = "¥"+item.totalfee;
            totalView.setText(total);
            totalPriceView.setText(totalPrice);
            remarkView.setText(item.remark);

        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_item, parent, false);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.linearButton);
            orderDetailLayout = (LinearLayout) itemView.findViewById(R.id.llOrderDetail);
            orderNumberView = (TextView) itemView.findViewById(R.id.tvOrderNumber);
            stateView = (TextView) itemView.findViewById(R.id.tvOrderstate);
            totalView = (TextView) itemView.findViewById(R.id.total);
            totalPriceView = (TextView) itemView.findViewById(R.id.totalprice);
            orderTimeView = (TextView) itemView.findViewById(R.id.ordertime);
            remarkView = (TextView) itemView.findViewById(R.id.remark);
            goodsList = (ListView) itemView.findViewById(R.id.lvGoodsList);
            cancelButton = (TextView) itemView.findViewById(R.id.btncancel);
            detailButton = (TextView) itemView.findViewById(R.id.btndetail);
            // Each row owns a DetailAdapter for its own goods ListView, built from the outer
            // context.
            detailAdapter = new DetailAdapter(ApplyAdapter.this.context);
            goodsList.setAdapter(detailAdapter);

            // The button label decides whether the order is cancelled or its receipt confirmed
            buttonText = cancelButton.getText().toString();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order number is read inside onClick, at click time, not when the
                    // listener is attached.
                    DialogInterface.OnClickListener listener;
                    if ("取消申请".equals(buttonText) || "删除".equals(buttonText)) {
                        listener = new CancelEvent(getData().ordno);
                    }else {
                        listener = new ConfirmEvent(getData().ordno);
                    }
                    // Casts the stored context to Activity, so an adapter built with any other
                    // Context throws ClassCastException here.
                    DialogUtils.showConfirmDialog((Activity) ApplyAdapter.this.context, buttonText, listener);
                }
            });
            return itemView;
        }
    }


    /**
     * Static, so it keeps no reference to ApplyAdapter; it renders one order's goods through the
     * plain BaseListAdapter.
     */
    private static class DetailAdapter extends BaseListAdapter<OrderListResponse.OrderListItem.DetailsEntity> {

        public DetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder<OrderListResponse.OrderListItem.DetailsEntity> createViewHolder(int viewType, ViewGroup parent) {
            return new DetailViewHolder(parent);
        }




        private class DetailViewHolder extends BaseViewHolder<OrderListResponse.OrderListItem.DetailsEntity> {
            private TextView captionView;
            private TextView idView;
            private TextView amountView;
            private TextView materialView;

            public DetailViewHolder(ViewGroup parent) {
                super(parent);
            }

            @Override
            public void bind(OrderListResponse.OrderListItem.DetailsEntity detail, int position) {
                captionView.setText(detail.stdcaption);
                idView.setText(detail.stdid);
                // Shows the quantity after a multiplication sign, e.g. amount 3 becomes "×3".
                String amount = "×" +detail.amount;
                amountView.setText(amount);
                // material 1 reads as electronic and 2 as paper; any other value keeps the text
                // from this holder's last bind.
                if (detail.material == 1) {
                    materialView.setText("类型：电子版");
                }
                if (detail.material == 2) {
                    materialView.setText("类型：纸质版");
                }
            }

            @Override
            protected View createView(Context context, ViewGroup parent) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_book_item, parent, false);
                captionView = (TextView) itemView.findViewById(R.id.txtbooktitle);
                idView = (TextView) itemView.findViewById(R.id.txtbookbh);
                materialView = (TextView) itemView.findViewById(R.id.txtmaterial);
                amountView = (TextView) itemView.findViewById(R.id.txtamount);
                return itemView;
            }
        }
    }
}
