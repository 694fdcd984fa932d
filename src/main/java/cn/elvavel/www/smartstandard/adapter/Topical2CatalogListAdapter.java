/*
 * Adapts a paged list of Standard items fetched with a TopicalCatalogRequest. Each row is a
 * TopicalCatalogListViewHolder, and a response is accepted only when it carries the sort settings
 * of the current request.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.TopicalCatalogListViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.TopicalCatalogRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class Topical2CatalogListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {
    public Topical2CatalogListAdapter(TopicalCatalogRequest topicalCatalogRequest, Class<StandardsResponse> responseClass) {
        super(topicalCatalogRequest, responseClass);
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parent) {
        return new TopicalCatalogListViewHolder(parent);
    }

    /**
     * Casts the base class's request to TopicalCatalogRequest and compares sortby and desc. For
     * example, request sortby 2, desc 0 against response sortby 2, desc 1 gives false, so a
     * response in another order is rejected.
     */
    @Override
    protected boolean matchesSortOrder(StandardsResponse response) {
        TopicalCatalogRequest request1 = (TopicalCatalogRequest) request;
        if (request1.sortby == response.sortby && request1.desc == response.desc) {
            return true;
        }
        return false;
    }

}
