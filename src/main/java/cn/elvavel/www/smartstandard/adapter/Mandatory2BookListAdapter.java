/*
 * Lists mandatory standard books using the mandatory row layout, with the response class chosen by
 * the caller. A response matches the current query when its sort field and direction equal the
 * request's.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.MandatoryStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.MandatoryBookListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class Mandatory2BookListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {

    public Mandatory2BookListAdapter(MandatoryBookListRequest request, Class<StandardsResponse> responseClass) {
        super(request, responseClass);
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parent) {
        return new MandatoryStandardViewHolder(parent);
    }

    @Override
    protected boolean isSameQuery(StandardsResponse lastResponse) {
        MandatoryBookListRequest lastRequest = (MandatoryBookListRequest) request;
        return lastRequest.sortby == lastResponse.sortby && lastRequest.desc == lastResponse.desc;
    }
}
