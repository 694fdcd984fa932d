/*
 * Lists notices fetched through NoticeListRequest, starting from the type given to the
 * constructor. setRequestCode switches the request to another code, and isSameQuery accepts only
 * responses that echo that code. Each row is a NoticeViewHolder showing the notice title and send
 * time.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NoticeListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NoticeListResponse;

public class NoticeListAdapter extends BaseOkListAdapter<NoticeListResponse.NoticeListItem,NoticeListResponse> {

    public NoticeListAdapter(int type){
        super(new NoticeListRequest(type,0),NoticeListResponse.class);
    }

    /**
     * Stores the code twice: as text for matching responses, and as the integer type sent with the
     * request. A null or non-numeric code makes Integer.parseInt throw NumberFormatException after
     * reqcode has already been set.
     */
    public void setRequestCode(String reqcode){
        ((NoticeListRequest)request).reqcode = reqcode;
        ((NoticeListRequest)request).type = Integer.parseInt(reqcode);
    }


    @Override
    protected boolean isSameQuery(NoticeListResponse response) {
        return ((NoticeListRequest)request).reqcode.equals(response.reqcode);
    }

    @Override
    protected BaseViewHolder<NoticeListResponse.NoticeListItem> createViewHolder(int viewType,ViewGroup parent) {
        return new NoticeViewHolder(parent);
    }

    private class NoticeViewHolder extends BaseViewHolder<NoticeListResponse.NoticeListItem>{
        TextView titleView;
        TextView timeView;
        public NoticeViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected void bindItem(NoticeListResponse.NoticeListItem item, int position) {
            titleView.setText(item.sendtitle);
            timeView.setText(item.sendtime);
        }

        /**
         * Inflates new_notice_item against the parent without attaching it and keeps the title and
         * date views. bindItem writes to these fields, so it depends on this method having run
         * first.
         */
        @Override
        protected View createView(Context context, ViewGroup parent) {
            View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_notice_item, parent,false);
            titleView = (TextView) root.findViewById(R.id.newslist_caption);
            timeView = (TextView) root.findViewById(R.id.newslist_date);
            return root;
        }
    }
}
