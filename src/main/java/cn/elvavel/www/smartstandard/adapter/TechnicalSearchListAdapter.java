/*
 * Adapts a paged search list of Standard items fetched with a Search2ListRequest. Each row is a
 * NormalStandardViewHolder, and a caller-supplied TextView shows the result count as responses
 * arrive.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.Search2ListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class TechnicalSearchListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {
    TextView countView=null;
    public TechnicalSearchListAdapter(TextView textView, Search2ListRequest search2ListRequest, Class<StandardsResponse> responseClass) {
        super(search2ListRequest, responseClass);
        this.countView=textView;
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parent) {
        return new NormalStandardViewHolder(parent);
    }

    /**
     * Returns false for a null response. Otherwise it first writes the count label, using rowcount
     * when datacount is 0 and datacount otherwise; e.g. datacount 0 and rowcount 12 show 12. It
     * then returns true only if the response's sortby and desc equal the request's, so the label
     * also changes for a response that fails the sort check.
     */
    @Override
    public boolean matchesSortOrder(StandardsResponse response) {
        boolean flag=false;
        if(response==null){
return false;
        }else {
            if(response.datacount==0){
                String text = "文档数："+String.valueOf(response.rowcount);
                countView.setText(text);
            }else {
                String text = "文档数："+String.valueOf(response.datacount);
                countView.setText(text);
            }
        }
        Search2ListRequest mR= (Search2ListRequest) request;
        if(mR.sortby==response.sortby&&mR.desc==response.desc){
            flag=true;
        }
        return flag;
    }
}
