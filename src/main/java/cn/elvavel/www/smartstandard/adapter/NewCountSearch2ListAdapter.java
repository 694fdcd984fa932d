/*
 * Lists full-text search results, passing the keyword and the dig load-more flag to each row
 * holder and the flag also to the base adapter. isSameQuery writes the result count into the
 * label, using datacount when it is non-zero and rowcount otherwise. It then compares only the
 * sort field and direction.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.FullTextStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.TopicalSearch2Request;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class NewCountSearch2ListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {

    /**
     * Label written on every non-null response checked by isSameQuery.
     */
    TextView countView = null;

    private String keyword;

    public NewCountSearch2ListAdapter(TopicalSearch2Request requestBean, Class<StandardsResponse> responseClass, String keyword,
                                      boolean useDigLoadMore, TextView countView) {
        super(requestBean, responseClass, useDigLoadMore);
        this.keyword = keyword;
        this.countView = countView;
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parent) {
        return new FullTextStandardViewHolder(parent, keyword, useDigLoadMore);
    }

    @Override
    protected boolean isSameQuery(StandardsResponse response) {
        // A null response counts as another query, and the label is left unchanged.
        if (response == null) return false;

        // For example, datacount 0 with rowcount 40 shows "文档数：40", while datacount 15 shows
        // "文档数：15" whatever rowcount is.
        if (response.datacount==0){
            String format = "文档数：";
            String count = format + String.valueOf(response.rowcount);
            countView.setText(count);
        } else {
            String format = "文档数：";
            String count = format + String.valueOf(response.datacount);
            countView.setText(count);
        }

        TopicalSearch2Request lastRequest = (TopicalSearch2Request) request;
        // The sort field and direction alone decide the match; the label has already been updated
        // either way.
        return lastRequest.sortby == response.sortby && lastRequest.desc == response.desc;
    }
}
