/*
 * Lists search-result cells, each as a single TextView built in code rather than inflated from a
 * layout, and fills it with the cell's clause text.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.ReadingSpanCell;
import cn.elvavel.www.smartstandard.utils.UIUtils;

public class ReadingSearchCellAdapter extends BaseListAdapter<ReadingSpanCell> {
    public ReadingSearchCellAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<ReadingSpanCell> createViewHolder(int viewType, ViewGroup parentView) {
        return new BaseViewHolder<ReadingSpanCell>(parentView) {
            // Set in createView and reused by bindItem, so each holder keeps exactly one TextView.
            private TextView textView;

            @Override
            protected View createView(Context context, ViewGroup parentView) {
                textView = new TextView(context);
                // Line height is 1.4 times the font's; padding is 4dp left and right and 8dp top
                // and bottom.
                textView.setLineSpacing(0f, 1.4f);
                textView.setPadding(UIUtils.dpToPx(4), UIUtils.dpToPx(8), UIUtils.dpToPx(4), UIUtils.dpToPx(8));
                return textView;
            }

            @Override
            protected void bindItem(ReadingSpanCell item, int position) {
                textView.setText(item.cellClause);
            }
        };
    }
}
