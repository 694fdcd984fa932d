/*
 * Lists Standard items for a CompanyBookListRequest, using NormalStandardViewHolder rows.
 * matchesResponse updates the given TextView with a document count before it compares the sort
 * settings of the response and the request.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CompanyBookListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class Count2SearchListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {
    TextView textView = null;

    public Count2SearchListAdapter(TextView textView, CompanyBookListRequest request, Class<StandardsResponse> clazz) {
        super(request, clazz);
        this.textView = textView;
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int position, ViewGroup parent) {
        return new NormalStandardViewHolder(parent);
    }

    @Override
    public boolean matchesResponse(StandardsResponse responseEntity) {
        // A null response gives false and leaves the label as it was.
        if (responseEntity == null) {
            return false;
        }
        String text;
        // A zero datacount falls back to rowcount. For example, datacount 0 with rowcount 15
        // displays "文档数：15".
        if (responseEntity.datacount == 0) {
            text = "文档数：" + String.valueOf(responseEntity.rowcount);
            textView.setText(text);
        }else {
            text = "文档数：" + String.valueOf(responseEntity.datacount);
            textView.setText(text);
        }
        // A match needs both sortby and desc to be equal. The label has already been updated
        // whether or not they are.
        CompanyBookListRequest req = (CompanyBookListRequest)request;
        return req.sortby == responseEntity.sortby && req.desc == responseEntity.desc;
    }
}
