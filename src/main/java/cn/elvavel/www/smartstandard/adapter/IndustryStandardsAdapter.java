/*
 * Pages through industry standards for one request and shows each result as a normal standard row.
 * isSameQuery compares five fields of the current request with those echoed in a response: sort
 * field, direction, node number and both condition strings. A mismatch on any of them marks the
 * response as belonging to another query. getRequest exposes the request so callers can change its
 * filters.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.IndustryStandardsRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.IndustryStandardsResponse;

public class IndustryStandardsAdapter extends BaseOkListAdapter<Standard, IndustryStandardsResponse> {

    public IndustryStandardsAdapter(IndustryStandardsRequest requestBean) {
        super(requestBean, IndustryStandardsResponse.class);
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parent) {
        return new NormalStandardViewHolder(parent);
    }

    @Override
    protected boolean isSameQuery(IndustryStandardsResponse lastResponse) {
        IndustryStandardsRequest lastRequest = (IndustryStandardsRequest) request;
        // sortby, desc and nodno are compared with ==. The two condition strings use
        // TextUtils.equals, which also treats two nulls as equal.
        return lastRequest.sortby == lastResponse.sortby && lastRequest.desc == lastResponse.desc
                && lastRequest.nodno == lastResponse.nodno && TextUtils.equals(lastRequest.conditions, lastResponse.conditions)
                && TextUtils.equals(lastRequest.conditions2, lastResponse.conditions2);
    }

    public RequestBean getRequest() {
        return request;
    }
}
