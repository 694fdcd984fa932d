/*
 * Lists Standard items for a PersonBookRequest, using NormalStandardViewHolder rows.
 * matchesResponse does two things: it writes the document count of every non-null response into
 * the TextView given to the constructor, and it reports whether the response's sortby and desc
 * equal the request's.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PersonBookRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

/**
 * 企业侧树形电子文档列表
 */
public class Company2TreeBookAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {
    Activity activity = null;
    TextView textView = null;

    public Company2TreeBookAdapter(TextView textView, Activity activity, PersonBookRequest request, Class<StandardsResponse> responseClass) {
        super(request, responseClass);
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int position, ViewGroup parent) {
        return new NormalStandardViewHolder(parent);
    }

    @Override
    public boolean matchesResponse(StandardsResponse standardsResponse) {
        // A null response neither updates the count label nor matches.
        if (standardsResponse == null) {
            return false;
        }
        String text;
        // datacount is used when it is non-zero, and rowcount is the fallback. For example,
        // datacount 0 with rowcount 42 shows "文档数：42", while datacount 7 shows "文档数：7".
        if (standardsResponse.datacount == 0) {
            text = "文档数：" + String.valueOf(standardsResponse.rowcount);
            textView.setText(text);
        } else {
            text = "文档数：" + String.valueOf(standardsResponse.datacount);
            textView.setText(text);
        }
        // The label is set before this check, so it also changes for responses that then fail to
        // match.
        PersonBookRequest req = (PersonBookRequest) request;
        return req.sortby == standardsResponse.sortby && req.desc == standardsResponse.desc;
    }
}
