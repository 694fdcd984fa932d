/*
 * Lists Standard items for a comment-list request, drawing each row with
 * CommentStandardViewHolder, and accepts a StandardsResponse only when its sort settings equal the
 * request's.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.CommentStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CommentListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class Comment2ListAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {
    public Comment2ListAdapter(CommentListRequest request, Class<StandardsResponse> responseClass) {
        super(request, responseClass);
    }

    @Override
    protected boolean matchesResponse(StandardsResponse response) {
        // The cast needs the base request to be the CommentListRequest passed to the constructor.
        // A response matches only if both sortby and desc equal the request's current values.
        CommentListRequest req = (CommentListRequest) request;
        return req.sortby == response.sortby && req.desc == response.desc;
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int position, ViewGroup parent) {
        return new CommentStandardViewHolder(parent);
    }
}
