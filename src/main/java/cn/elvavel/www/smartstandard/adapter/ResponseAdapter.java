/*
 * Shows a list of standards, each with its id, caption and a state icon, and below it a nested
 * ListView of the remarks filed against that standard. The outer adapter loads its items through a
 * ResponseRequest left at its defaults. Every outer row holder creates its own DetailAdapter once
 * and hands it the row's details on each bind. Tapping a remark row opens its detail page by the
 * remark's tilno.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ResponseRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.ResponseDetailResponse;
import cn.elvavel.www.smartstandard.utils.PageUtils;

public class ResponseAdapter extends BaseOkListAdapter<ResponseDetailResponse.ResponseItem, ResponseDetailResponse> {

    /**
     * Kept for the nested adapters, which are created per row holder later in createView.
     */
    private Context context;

    public ResponseAdapter(Context context){
        super(new ResponseRequest(),ResponseDetailResponse.class);
        this.context = context;
    }


    @Override
    protected BaseViewHolder<ResponseDetailResponse.ResponseItem> createViewHolder(int viewType, ViewGroup parentView) {
        return new BaseHolder(parentView);
    }

    private class BaseHolder extends BaseViewHolder<ResponseDetailResponse.ResponseItem> {
        TextView stdIdText;
        TextView captionText;
        ImageView stateDot;
        ListView goodsList;

        /**
         * One per outer row holder; rebinding the holder swaps its items instead of building a new
         * adapter.
         */
        private DetailAdapter detailAdapter;

        public BaseHolder(ViewGroup parentView) {
            super(parentView);
        }

        @Override
        protected View createView(Context context, ViewGroup parentView) {
            View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.response_item, parentView, false);

            stateDot = (ImageView) itemView.findViewById(R.id.home_list_state_dot);
            stdIdText = (TextView) itemView.findViewById(R.id.home_list_std_id);
            captionText = (TextView) itemView.findViewById(R.id.home_list_caption);
            goodsList =(ListView) itemView.findViewById(R.id.lvGoodsList);

            detailAdapter = new DetailAdapter(ResponseAdapter.this.context);
            goodsList.setAdapter(detailAdapter);
            return itemView;
        }

        @Override
        protected void bindItem(ResponseDetailResponse.ResponseItem item, int position) {
            // The nested adapter gets this item's details list, so a recycled holder drops the
            // previous standard's remarks.
            detailAdapter.setItems(item.details);

            stdIdText.setText(item.stdid);
            captionText.setText(item.stdcaption);

            // Only states 6, 7 and 8 set an icon. Any other state shows the layout's own icon.
            switch (item.state) {
                case 7:
                    stateDot.setImageResource(R.mipmap.icon_zhuangtai_apply);
                    break;
                case 6:
                    stateDot.setImageResource(R.mipmap.icon_zhuangtai_publish);
                    break;
                case 8:
                    stateDot.setImageResource(R.mipmap.icon_zhuangtai_abolish);
                    break;
                default:
                    // Every state outside 6, 7 and 8 gets ph_image here, so a recycled row does
                    // not keep the previous row's icon.
                    stateDot.setImageResource(R.drawable.ph_image);
                    break;
            }



        }
    }

    /**
     * Static, so it holds no reference to the outer adapter; it reaches a context only through the
     * one passed to its constructor.
     */
    private static class DetailAdapter extends BaseListAdapter<ResponseDetailResponse.ResponseItem.DetailsEntity> {

        public DetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder<ResponseDetailResponse.ResponseItem.DetailsEntity> createViewHolder(int viewType, ViewGroup parentView) {
            return new DetailViewHolder(parentView);
        }

        private class DetailViewHolder extends BaseViewHolder<ResponseDetailResponse.ResponseItem.DetailsEntity>{

            private TextView contentText;
            private TextView stateText;
            private TextView amountText;
            private TextView timeText;
            private TextView accountText;
            private LinearLayout itemLayout;
            private ImageView stateDot;

            public DetailViewHolder(ViewGroup parentView) {
                super(parentView);
            }

            @Override
            protected View createView(Context context, ViewGroup parentView) {
                View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.response_goods_item, parentView, false);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
                contentText = (TextView)itemView.findViewById(R.id.tvcontent);
                stateText = (TextView) itemView.findViewById(R.id.txtstate);
                amountText = (TextView) itemView.findViewById(R.id.txtamount);
                timeText = (TextView) itemView.findViewById(R.id.txttime);
                accountText = (TextView) itemView.findViewById(R.id.txtaccount);
                stateDot = (ImageView) itemView.findViewById(R.id.state);
                return itemView;
            }

            @Override
            protected void bindItem(final ResponseDetailResponse.ResponseItem.DetailsEntity details, int position) {
                contentText.setText(details.content);
                // Types 1 to 4 each set their own label and background, and the label text names
                // the remark's kind.
                switch (details.type){
                    case 1:
                        stateText.setText("批注");
                        stateText.setBackgroundResource(R.drawable.response_bgf5d839);
                        break;
                    case 2:
                        stateText.setText("纠错");
                        stateText.setBackgroundResource(R.drawable.response_bgec6262);
                        break;
                    case 3:
                        stateText.setText("疑问");
                        stateText.setBackgroundResource(R.drawable.response_bg79d9bd);
                        break;
                    case 4:
                        stateText.setText("建议");
                        stateText.setBackgroundResource(R.drawable.response_bgc3a6e6);
                        break;
                }
                timeText.setText(details.oprtime);
                accountText.setText(details.psnuid);
                // A count of zero gets its own background, distinct from the one used for any
                // positive count. For example, repcount 3 shows "3" on the other background.
                if(details.repcount==0){
                    amountText.setText("0");
                    amountText.setBackgroundResource(R.drawable.response_bgc3c3c3);
                }else{
                    amountText.setText(String.valueOf(details.repcount));
                    amountText.setBackgroundResource(R.drawable.response_bg54bdf4);
                }
                // A new listener is set on every bind, so it captures the details of the item now
                // shown in this row rather than one bound earlier.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageUtils.openResponseDetail(context, details.tilno);
                    }
                });
                // INVISIBLE, not GONE, keeps the row's layout the same whether or not there are
                // unread replies.
                if(details.unreadcount>0){
                    stateDot.setVisibility(View.VISIBLE);
                }else{
                    stateDot.setVisibility(View.INVISIBLE);
                }
            }
        }


    }
}
