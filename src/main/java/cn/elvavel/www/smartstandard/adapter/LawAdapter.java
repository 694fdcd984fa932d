/*
 * Loads law documents as standard rows and hides the paid-product badge on every row. Each
 * response checked by isSameQuery also writes its row count into the optional count label, before
 * the sort fields are compared.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.NormalStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.Search2ListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class LawAdapter extends BaseOkListAdapter<Standard, StandardsResponse> {
    private TextView countView;

    public LawAdapter(Search2ListRequest requestBean, TextView countView) {
        super(requestBean, StandardsResponse.class);
        this.countView = countView;
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parent) {
        return new Holder(parent);
    }

    @Override
    public boolean isSameQuery(StandardsResponse response) {
        // A null response counts as another query and leaves the label untouched.
        if (response == null) return false;
        // For example, a rowcount of 12 shows "文档数：12". The label is written even when the
        // response then fails the sort comparison.
        String count = "文档数：" + String.valueOf(response.rowcount);
        if (countView != null) countView.setText(count);
        Search2ListRequest lastRequest = (Search2ListRequest) request;
        // Only the sort field and direction decide whether the response matches.
        return lastRequest.sortby == response.sortby && lastRequest.desc == response.desc;
    }

    private class Holder extends NormalStandardViewHolder {

        Holder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bind(Standard data, int position) {
            super.bind(data, position);
            // Runs after the parent bind, so the badge stays hidden whatever the parent set.
            ivProductsPaid.setVisibility(View.GONE);
        }
    }
}
