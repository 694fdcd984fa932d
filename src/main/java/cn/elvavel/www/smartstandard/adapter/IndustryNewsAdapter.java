/*
 * Lists industry news items loaded through WebListAdapter, using a request object that carries the
 * trade filter. setTrdnos changes that filter and clears the loaded rows so that later loads use
 * the new value. Each row shows a caption and an issue date, and tapping a row opens the news page
 * for the item bound to that holder.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.IndustryNewsRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.IndustryNewsResponse;
import cn.elvavel.www.smartstandard.utils.PageUtils;

public class IndustryNewsAdapter extends WebListAdapter<IndustryNewsResponse.IndustryNewsItem, IndustryNewsResponse> {
    public IndustryNewsAdapter(Context context, IndustryNewsRequest request) {
        super(context, request, IndustryNewsResponse.class);
    }

    @Override
    protected BaseViewHolder<IndustryNewsResponse.IndustryNewsItem> createViewHolder(int viewType, ViewGroup parent) {
        return new IndustryNewsViewHolder(parent);
    }

    /**
     * Writes the filter into the request bean, which the constructor received as an
     * IndustryNewsRequest, so the cast holds. clear() then drops the current rows so they are not
     * mixed with results for the old filter.
     */
    public void setTrdnos(String trdno) {
        ((IndustryNewsRequest) requestBean).trdnos = trdno;
        clear();
    }


    class IndustryNewsViewHolder extends BaseViewHolder<IndustryNewsResponse.IndustryNewsItem> {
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
        public void bind(IndustryNewsResponse.IndustryNewsItem data, int position) {
            // Fills the caption and issue date from the item.
            newsCaption.setText(data.caption);
            newsTime.setText(data.issuedate);
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            View view = inflater.inflate(R.layout.view_list_industry_news, parent, false);
            // Assigns the @BindView fields from the inflated view. This must happen before bind()
            // touches those fields.
            ButterKnife.bind(this, view);
            // The listener is set once per row view and reads the holder's data field at click
            // time, not at creation. A reused holder therefore opens the item it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageUtils.startIndustryNewsActivity(IndustryNewsViewHolder.this.context,
                            IndustryNewsViewHolder.this.data.no, null);
                }
            });
            return view;
        }
    }
}
