/*
 * Pages standards from a full-text search request and draws each one with
 * FullTextStandardViewHolder, which receives the search keyword and the dig-load-more flag given
 * to the constructor.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.FullTextStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NewSearchListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class NewSearch2ListAdapter extends BaseOkListAdapter<Standard,StandardsResponse> {
    private String keyword;

    public NewSearch2ListAdapter(NewSearchListRequest request, Class<StandardsResponse> tClass, String keyword, boolean useDigLoadMore) {
        super(request, tClass,useDigLoadMore);
        this.keyword = keyword;
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType,ViewGroup parent) {
        return new FullTextStandardViewHolder(parent,keyword,useDigLoadMore);
    }

    @Override
    protected boolean isSameQuery(StandardsResponse response) {
        if(response == null)
            return false;
        // The request held by the base adapter is the NewSearchListRequest passed to the
        // constructor, so the cast holds. A response matches only when both its sort field and its
        // direction equal the request's, and a null response never matches.
        NewSearchListRequest req = (NewSearchListRequest) request;
        return req.sortby == response.sortby && req.desc == response.desc;
    }
}
