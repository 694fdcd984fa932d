/*
 * Footer row for a paged list that turns an integer status into one of two mutually exclusive
 * layouts. The loading layout shows an optional spinner and a message. The dig layout shows a dig
 * button and an optional empty text. The dig button only posts a DigEvent on the default EventBus,
 * and a subscriber elsewhere must react to it. bind chooses the layout through showLoading or
 * showEmpty, and each helper sets both layouts' visibility so a recycled row never shows both.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.EventBean.DigEvent;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * loading view
 */
public class LoadMoreDigViewHolder extends BaseViewHolder<Integer> {

    ProgressBar progressBar;
    TextView loadingText;
    LinearLayout loadingLayout, digLayout;
    TextView emptyText, digButton;

    public LoadMoreDigViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = UIUtils.inflateView(context, R.layout.layout_load_more_dig, parent, false);
        digLayout = (LinearLayout) view.findViewById(R.id.dig_layout);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        digButton = (TextView) view.findViewById(R.id.tv_dig);
        digButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DigEvent());
            }
        });
        return view;
    }

    @Override
    public void bind(Integer data, int position) {
        // Unboxing means null data throws NullPointerException. Codes other than 1, 2, 4, 5 and 6,
        // such as 3, change nothing, so the row keeps whatever the previous bind showed.
        switch (data) {
            case 1://加载更多...
                showLoading(true, R.string.load_more);
                break;
            case 2:
                // Code 2 shows the dig layout with the empty text hidden. Code 4 shows the same
                // layout with the empty text visible.
                showEmpty(false);
                break;
            case 4:
                showEmpty(true);
                break;
            case 5://加载出现错误.
                // The error codes 5 and 6 hide the spinner and show only their message.
                showLoading(false, R.string.load_error);
                break;
            case 6://服务器错误.
                showLoading(false, R.string.list_server_error);
                break;
        }
    }

    private void showLoading(boolean showProgressBar, @StringRes int content) {
        loadingLayout.setVisibility(View.VISIBLE);
        digLayout.setVisibility(View.GONE);
        progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        loadingText.setText(content);
    }

    private void showEmpty(boolean showEmptyText) {
        digLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyText.setVisibility(showEmptyText ? View.VISIBLE : View.GONE);
    }
}
