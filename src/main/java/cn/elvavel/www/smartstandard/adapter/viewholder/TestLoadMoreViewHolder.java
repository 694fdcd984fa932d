/*
 * Footer row that shows a list's load-more state from an integer code: createView inflates the
 * layout and caches its spinner and label, which bindData then updates through showLoadState.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.utils.UIUtils;

public class TestLoadMoreViewHolder extends BaseViewHolder<Integer> {

    private ProgressBar progressBar;
    private TextView textView;

    public TestLoadMoreViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {

        View view = UIUtils.inflateView(context, R.layout.layout_load_more, parent, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        textView = (TextView) view.findViewById(R.id.text);

        return view;
    }

    @Override
    public void bindData(Integer data, int position) {
        boolean isShow = false;
        String show = "";
        // 1 shows the spinner and the load-more text; 4 and 5 show the empty and error texts
        // without a spinner; 2 and any other code hide the spinner and blank the label.
        switch (data) {
            case 1:
                isShow = true;
                show = UIUtils.getString2(R.string.load_more);
                break;

            case 2:
                break;

            case 4:
                show = UIUtils.getString2(R.string.load_empty);
                break;

            case 5:
                show = UIUtils.getString2(R.string.load_error);
                break;
        }

        showLoadState(isShow, show);

    }

    private void showLoadState(boolean isTextShown, String showText) {
        // The flag governs only the spinner; the label is always rewritten, so a stale message
        // never lingers.
        progressBar.setVisibility(isTextShown ? View.VISIBLE : View.GONE);
        textView.setText(showText == null ? "" : showText);
    }

}
