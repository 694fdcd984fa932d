/*
 * Pages Standard items for the home screen from a HomeStandardsRequest and shows every row with
 * NormalStandardViewHolder. matchesResponse accepts a reply only when its sortby, desc and trdno
 * equal the current request's.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.HomeStandardsRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class HomeListAdapter extends WebListAdapter<Standard, StandardsResponse> {

    public HomeListAdapter(Context context, HomeStandardsRequest request) {
        super(context, request, StandardsResponse.class);
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType,ViewGroup parent) {
        return new NormalStandardViewHolder(parent);
    }


    public void setFormatSort(int formatSort){
        // Writes the format sort into the shared request, then calls clear.
        requestBean.formatsort = formatSort;
        clear();
    }
    @Override
    protected boolean matchesResponse(StandardsResponse response) {
        // The cast holds because the constructor only accepts a HomeStandardsRequest.
        return response.sortby == requestBean.sortby
                && response.desc == requestBean.desc
                && response.trdno == ((HomeStandardsRequest) requestBean).trdno;
    }
}
