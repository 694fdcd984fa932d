/*
 * Pages standards for a replacement-list request through the OK-list base class and shows each one
 * with NormalStandardViewHolder.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ReplaceListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class Replace2ListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {
    public Replace2ListAdapter(ReplaceListRequest request, Class<StandardsResponse> responseClass) {
        super(request, responseClass);
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parentView) {
        return new NormalStandardViewHolder(parentView);
    }

    @Override
    protected boolean matches(StandardsResponse response) {
        // True only when the response carries the same sort field and direction as the request
        // holds now, so a response built for an earlier sort order can be told apart.
        return ((ReplaceListRequest) request).sortby == response.sortby && ((ReplaceListRequest) request).desc == response.desc;
    }
}
