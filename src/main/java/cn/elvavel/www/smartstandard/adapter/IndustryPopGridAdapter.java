/*
 * Shows a popup grid of search keys and sets the grid's column count from the number of keys,
 * capped at five. setItems passes the list to the base adapter first, so getCount already reflects
 * the new list when the columns are set. Each cell is a single TextView, and its selected state
 * follows the key's selected flag.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.IndustrySearchKey;

import java.util.List;

public class IndustryPopGridAdapter extends BaseListAdapter<IndustrySearchKey> {
    private GridView gridView;

    public IndustryPopGridAdapter(Context context, GridView gridView) {
        super(context, null);
        this.gridView = gridView;
    }

    @Override
    public void setItems(List<IndustrySearchKey> dataSet) {
        super.setItems(dataSet);
        // Column count is the item count capped at five: 3 keys give 3 columns, 7 keys give 5
        // columns over two rows, and an empty list gives 0.
        int numColumns = getCount() <= 5 ? getCount() : 5;
        gridView.setNumColumns(numColumns);
    }

    @Override
    protected BaseViewHolder<IndustrySearchKey> createViewHolder(int viewType, ViewGroup parent) {
        return new PopupTextHolder(parent);
    }

    class PopupTextHolder extends BaseViewHolder<IndustrySearchKey> {
        private TextView textView;

        @Override
        protected View createView(Context context, ViewGroup parent) {
            // The inflated layout's root is itself the TextView, so it serves as both the cell
            // view and the text view.
            textView = (TextView) inflater.inflate(R.layout.view_industry_popup_grid, parent, false);
            return textView;
        }

        public PopupTextHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(IndustrySearchKey data, int position) {
            textView.setText(data.key);
            // The flag is copied to a final local before posting, so the delayed task applies the
            // value read at bind time.
            final boolean selected = data.selected;
            // Selection is applied 80 ms later, and the task only runs its setter while the field
            // is non-null.
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (textView != null) {
                        textView.setSelected(selected);
                    }
                }
            }, 80);
        }
    }
}
