/*
 * Lists the replies in one remark thread, loading them through a ResponseDetailRequest whose tilno
 * starts at 0 and is changed in place by setTilno. Rows are display only, because both enable
 * checks return false. Each row's colors depend on whether tugno is -1. A status icon appears only
 * for reply types 1 and 2 outside that case.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ResponseDetailRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.SingleResponseDetailResponse;

public class ResponseDetailAdapter
        extends BaseOkListAdapter<SingleResponseDetailResponse.Response, SingleResponseDetailResponse> {


    public ResponseDetailAdapter(Context context) {
        super(new ResponseDetailRequest(0), SingleResponseDetailResponse.class);
    }

    /**
     * Changes the existing request object, so the id applies to requests built from it after this
     * call.
     */
    public void setTilno(int tilno){
        ((ResponseDetailRequest)request).tilno = tilno;
    }

    @Override
    protected BaseViewHolder<SingleResponseDetailResponse.Response> createViewHolder(int viewType, ViewGroup parentView) {
        return new OrderHolder(parentView);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * With every row disabled, the ListView neither highlights rows nor dispatches clicks for
     * them.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private class OrderHolder extends BaseViewHolder<SingleResponseDetailResponse.Response> {
        private TextView accountText;
        private TextView contentText;
        private ImageView stateIcon;
        private TextView timeText;
        private RelativeLayout rootLayout;

        public OrderHolder(ViewGroup parentView) {
            super(parentView);
        }

        @Override
        protected View createView(Context context, ViewGroup parentView) {
            View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.responsebook_item, parentView, false);
            timeText = (TextView) itemView.findViewById(R.id.tvtime);
            contentText = (TextView) itemView.findViewById(R.id.content);
            accountText = (TextView) itemView.findViewById(R.id.txtaccount);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rtv);
            stateIcon = (ImageView) itemView.findViewById(R.id.home_list_state);
            return itemView;
        }

        @Override
        protected void bindItem(SingleResponseDetailResponse.Response item, int position) {
                timeText.setText(item.addtime);
                contentText.setText(item.relcontent);
                accountText.setText(item.psnuid);
                // tugno -1 picks one text color and background; any other value picks the second
                // pair.
                if(item.tugno==-1){
                    contentText.setTextColor(context.getResources().getColor(R.color.black_text_4e5257));
                    rootLayout.setBackgroundResource(R.drawable.response_bgcolor);
                }else{
                    contentText.setTextColor(context.getResources().getColor(R.color.black_text_051b28));
                    rootLayout.setBackgroundResource(R.drawable.response_bgcolorffd54d);
                }
                // Worked cases: reltype 2 with tugno 5 shows the wubao icon. Reltype 1 with tugno
                // -1 fails both first tests and hits the third, so the icon is GONE.
                if(item.reltype==1&&item.tugno!=-1){
                    stateIcon.setBackgroundResource(R.mipmap.icon_huifu_renke);
                    stateIcon.setVisibility(View.VISIBLE);
                }else if(item.reltype==2&&item.tugno!=-1){
                    stateIcon.setBackgroundResource(R.mipmap.icon_huifu_wubao);
                    stateIcon.setVisibility(View.VISIBLE);
                }else if(item.reltype==0||item.tugno==-1){
                    stateIcon.setVisibility(View.GONE);
                }
        }
    }
}
