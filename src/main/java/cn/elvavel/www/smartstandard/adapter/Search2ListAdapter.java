/*
 * Pages standards for a search request through the OK-list base class, rendering each one with
 * NormalStandardViewHolder.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.SearchListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class Search2ListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {
    public Search2ListAdapter(SearchListRequest searchListRequest, Class<StandardsResponse> responseClass) {
        super(searchListRequest, responseClass);
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parentView) {
        return new NormalStandardViewHolder(parentView);
    }

    @Override
    protected boolean matches(StandardsResponse response) {
        // Reads sortby and desc straight from the base request field. The response is accepted
        // only when both equal what the request holds at the moment the response arrives.
        return request.sortby == response.sortby && request.desc == response.desc;
    }
}
