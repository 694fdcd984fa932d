/*
 * Footer row for a paged list that shows a spinner and one status text chosen from an integer
 * code. bind maps the code to a message and spinner flag, and showStatus applies both.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.utils.UIUtils;

/**
 * 底部显示布局
 */
public class LoadMoreViewHolder extends BaseViewHolder<Integer> {

    private ProgressBar progressBar;
    private TextView text;

    public LoadMoreViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = UIUtils.inflateView(context, R.layout.layout_load_more, parent, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        text = (TextView) view.findViewById(R.id.text);
        return view;
    }

    @Override
    public void bind(Integer data, int position) {
        // These defaults mean an unrecognised code, such as 3, leaves blank text with the spinner
        // hidden instead of keeping stale content. Null data throws on unboxing at the switch.
        String content = "";
        boolean showProgressBar = false;

        switch (data) {
            case 1://加载更多...
                // Code 1 is the only case that shows the spinner.
                showProgressBar = true;
                content = UIUtils.getString2(R.string.load_more);
                break;
            case 2://没有更多了.
                content = UIUtils.getString2(R.string.load_nomore);
                break;
            case 4://没有数据.
                content = UIUtils.getString2(R.string.load_empty);
                break;
            case 5://加载出现错误.
                content = UIUtils.getString2(R.string.load_error);
                break;
            case 6://服务器错误.
                content = UIUtils.getString2(R.string.list_server_error);
                break;
        }
        showStatus(showProgressBar, content);
    }

    private void showStatus(boolean showProgressBar, String content) {
        progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        text.setText(content);
    }
}
