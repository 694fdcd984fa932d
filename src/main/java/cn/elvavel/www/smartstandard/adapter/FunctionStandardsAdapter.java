/*
 * Shows a paged list of Standard items fetched with a FunctionStandardsRequest. filterByNode and
 * filterByConditions write into that shared request and then call restartLoad, so the next fetch
 * uses the new filter. matchesResponse compares a reply with the current request field by field.
 * Items with isnew == 1 are drawn as news rows by IndustryNewsViewHolder, and all other items use
 * NormalStandardViewHolder. Clicking a news row passes the item's no to the registered
 * OnNewsItemClickListener.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.FunctionStandardsRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.FunctionNodeResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.FunctionStandardsResponse;

public class FunctionStandardsAdapter extends BaseOkListAdapter<Standard, FunctionStandardsResponse> {

    private OnNewsItemClickListener itemClickListener;

    public void setOnItemClickListener(OnNewsItemClickListener listener) {
        itemClickListener = listener;
    }

    public FunctionStandardsAdapter(FunctionStandardsRequest request) {
        super(request, FunctionStandardsResponse.class);
    }

    /**
     * The cast holds because the only constructor takes a FunctionStandardsRequest.
     */
    public FunctionStandardsRequest getRequest() {
        return (FunctionStandardsRequest) request;
    }

    public void filterByNode(FunctionNodeResponse.FunctionNode node) {
        // Both node fields are written before restartLoad, so the reload sees the node number and
        // the news type together.
        getRequest().nodnos = node.nodno;
        getRequest().nwstypes = node.nwstype;
        restartLoad();
    }

    public void filterByConditions(String conditions) {
        getRequest().conditions = conditions;
        restartLoad();
    }

    @Override
    protected boolean matchesResponse(FunctionStandardsResponse response) {
        FunctionStandardsRequest req = (FunctionStandardsRequest) request;
        // TextUtils.equals treats two nulls as equal, so a request with no node and a reply with
        // null nodnos still match, while "12" against null does not.
        return req.sortby == response.sortby && req.desc == response.desc
                && TextUtils.equals(req.nodnos, response.nodnos) && TextUtils.equals(req.nwstypes, response.nwstypes);
    }

    @Override
    protected int getDataViewType(int position) {
        // Returns 0 for news items and 2 for any other isnew value, for example 0 or 2. Both must
        // stay below the 3 that getViewTypeCount reports.
        Standard m = items.get(position);
        if (m.isnew == 1) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int position, ViewGroup parent) {
        // Uses the same isnew test as getDataViewType, so the holder class always agrees with the
        // reported view type for that position.
        if (items.get(position).isnew == 1) {
            return new IndustryNewsViewHolder(parent);
        } else {
            return new NormalStandardViewHolder(parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    class IndustryNewsViewHolder extends BaseViewHolder<Standard> {
        @BindView(R.id.news_caption)
        TextView newsCaption;
        @BindView(R.id.news_content)
        TextView newsContent;
        @BindView(R.id.news_time)
        TextView newsTime;

        public IndustryNewsViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        protected void onBind(Standard data, int posInList) {
            newsCaption.setText(data.caption);
            newsTime.setText(data.publishdate);
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            // Inflates with attachToRoot false so the parent's layout params apply.
            // ButterKnife.bind then fills the three @BindView fields, so it must run before onBind
            // touches them.
            View root = inflater.inflate(R.layout.view_list_industry_news, parent, false);
            ButterKnife.bind(this, root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // data is read when the click happens, not when the view is created, so a
                        // recycled row reports the no of the item it was bound to last.
                        itemClickListener.onItemClick(data.no);
                    }
                }
            });
            return root;
        }
    }

    /**
     * 新闻条目点击回调接口
     */
    public interface OnNewsItemClickListener {
        /**
         * Receives the no of the news item whose row was clicked.
         */
        public void onItemClick(int no);
    }

}
