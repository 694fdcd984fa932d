/*
 * Shows a list of standards with no request attached, each row built by OfflineStandardViewHolder.
 * The data comes from a context-based list that may be supplied at construction.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.adapter.viewholder.OfflineStandardViewHolder;
import cn.elvavel.www.smartstandard.bean.Standard;

import java.util.List;

/**
 * 离线的标准
 */
public class OfflineAdapter extends BaseListAdapter<Standard> {

    public OfflineAdapter(Context context) {
        super(context);
    }

    public OfflineAdapter(Context context, List<Standard> dataSet) {
        super(context, dataSet);
    }

    @Override
    protected BaseViewHolder<Standard> createViewHolder(int viewType, ViewGroup parent) {
        return new OfflineStandardViewHolder(parent);
    }
}
