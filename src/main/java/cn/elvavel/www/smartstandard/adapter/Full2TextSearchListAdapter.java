/*
 * Lists full-text search results for a SearchListRequest. Each FullTextStandardViewHolder gets the
 * search keyword captured at construction, and a response matches only when its sortby and desc
 * equal the request's.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.FullTextStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.SearchListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class Full2TextSearchListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {
    /**
     * The keyword is fixed at construction and there is no setter, so every row this adapter
     * creates gets the same keyword.
     */
    private String keyword;

    public Full2TextSearchListAdapter(SearchListRequest request, Class<StandardsResponse> clazz, String keyword) {
        super(request, clazz);
        this.keyword = keyword;
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int position, ViewGroup parent) {
        return new FullTextStandardViewHolder(parent, this.keyword, true);
    }

    @Override
    protected boolean matchesResponse(StandardsResponse item) {
        SearchListRequest req = (SearchListRequest) request;
        return req.sortby == item.sortby && req.desc == item.desc;
    }
}
