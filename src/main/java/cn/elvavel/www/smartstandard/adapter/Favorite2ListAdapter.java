/*
 * Lists favorite Standards for a FavoriteListRequest. Rows use NormalStandardViewHolder with its
 * seeStandardTag step replaced by a no-op, and a StandardsResponse matches only when its sortby
 * and desc equal the request's.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.FavoriteListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class Favorite2ListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {

    public Favorite2ListAdapter(FavoriteListRequest request, Class<StandardsResponse> clazz) {
        super(request, clazz);
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int position, ViewGroup parent) {
        // Each row gets an anonymous subclass whose empty seeStandardTag means whatever the base
        // holder does in that method does not happen in this list.
        return new NormalStandardViewHolder(parent) {
            @Override
            public void seeStandardTag() {
            }
        };
    }

    @Override
    protected boolean matchesResponse(StandardsResponse item) {
        FavoriteListRequest req = (FavoriteListRequest) request;
        return req.sortby == item.sortby && req.desc == item.desc;
    }
}
