/*
 * Shows reading annotations as rows, each with the quoted original text, the annotation text and
 * its time. The list may be supplied at construction.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.Postil;

import java.util.List;

/**
 *  批注的Adapter
 */
public class ReadingPostilAdapter extends BaseListAdapter<Postil>{

    public ReadingPostilAdapter(Context context) {
        super(context);
    }

    public ReadingPostilAdapter(Context context, List<Postil> dataSet) {
        super(context, dataSet);
    }

    @Override
    protected BaseViewHolder<Postil> createViewHolder(int viewType, ViewGroup parent) {
        // Anonymous holder whose bindItem relies on the three views found in createView.
        return new BaseViewHolder<Postil>(parent) {
            private TextView keywordView;
            private TextView commentView;
            private TextView commentdateView;
            @Override
            protected void bindItem(Postil comment, int position) {
                // Labels prefix the fields: 原文 (original text) before the keyword and 批注
                // (annotation) before the content. A keyword "abc" therefore shows as "原文 : abc".
                String keyword = "原文 : " + comment.keyword;
                String content = "批注 : " + comment.content;

                keywordView.setText(keyword);
                commentView.setText(content);
                commentdateView.setText(comment.oprtime);
            }

            @Override
            protected View createView(Context context, ViewGroup parent) {
                // Inflated with the supplied context and no parent, unlike the other holders here,
                // which inflate against the parent without attaching.
                View view = View.inflate(context,R.layout.view_reading_postil_listview,null);
                keywordView = (TextView) view.findViewById(R.id.read_left_list_keyword);
                commentView = (TextView) view.findViewById(R.id.read_left_list_postil);
                commentdateView = (TextView) view.findViewById(R.id.read_left_list_commentdate);
                return view;
            }
        };
    }
}
