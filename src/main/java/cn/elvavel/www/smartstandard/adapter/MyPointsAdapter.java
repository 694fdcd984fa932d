/*
 * Shows the user's points history as a list with sticky year headers, loaded through
 * WebListAdapter with a BalanceRequest built from a fixed argument. Records of coin type 1 are
 * removed from each response before the base filter sees it. Rows show the reason, the time and a
 * signed whole-number amount coloured by sign. Headers group rows by each record's ordyear.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.BalanceRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.BalanceResponse;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyPointsAdapter extends WebListAdapter<BalanceResponse.BalanceRecord, BalanceResponse> implements
        StickyListHeadersAdapter {

    public MyPointsAdapter(Context context) {
        super(context, new BalanceRequest(2), BalanceResponse.class);
    }

    @Override
    protected boolean filterResponse(BalanceResponse newResponse) {

        List<BalanceResponse.BalanceRecord> balanceRecords = newResponse.records;

        // drop records of coin type 1
        for (int i = balanceRecords.size() - 1; i >= 0; i--) {
            if (balanceRecords.get(i).cointype == 1) {
                balanceRecords.remove(i);
            }
        }

        // The base check runs on the already trimmed record list.
        return super.filterResponse(newResponse);
    }

    @Override
    protected BaseViewHolder<BalanceResponse.BalanceRecord> createViewHolder(int viewType, ViewGroup parent) {
        return new PointHolder(parent);
    }

    class PointHolder extends BaseViewHolder<BalanceResponse.BalanceRecord> {
        private TextView amountView;
        private TextView timeView;
        private TextView reasonView;
        private RelativeSizeSpan sizeSpan;

        public PointHolder(ViewGroup parent) {
            super(parent);
            // One span object is created per holder and reused on every bind.
            sizeSpan = new RelativeSizeSpan(0.8f);
        }

        @Override
        public void bind(BalanceResponse.BalanceRecord data, int position) {
            reasonView.setText(data.payname);

            // Shows paytime from its sixth character on. An empty or null paytime leaves the
            // earlier text in a reused row.
            if (!TextUtils.isEmpty(data.paytime)) timeView.setText(data.paytime.substring(5));

            String amountStr;
            // Zero counts as a gain. The amount is cast to int, so fractions are truncated: 12.7
            // shows "+ 12" and -3.5 shows "- 3".
            if (data.amount >= 0) {
                amountView.setTextColor(UIUtils.getColor2(R.color.green_33d137));
                amountStr = "+ " + ((int) data.amount);
            } else {
                amountView.setTextColor(UIUtils.getColor2(R.color.orange_ff5900));
                amountStr = "- " + Math.abs(((int) data.amount));
            }
            SpannableString spannable = SpannableString.valueOf(amountStr);
            // Shrinks only the leading sign character to 80% of the normal text size.
            spannable.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountView.setText(spannable);
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            View view = inflater.inflate(R.layout.my_points_view_list_content, parent, false);
            amountView = (TextView) view.findViewById(R.id.point_amount);
            timeView = (TextView) view.findViewById(R.id.point_time);
            reasonView = (TextView) view.findViewById(R.id.point_reason);
            return view;
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Reuses convertView when one is given; the header layout's root is a TextView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_points_view_list_years, parent, false);
            tv = (TextView) convertView;
        } else {
            tv = (TextView) convertView;
        }

        // Shows the record's year number followed by 年.
        tv.setText(getHeaderId(position) + "年");
        return tv;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the year, so consecutive rows with the same ordyear share one sticky
        // header.
        return items.get(position).ordyear;
    }

}
