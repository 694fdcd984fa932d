/*
 * A NormalStandardViewHolder whose standard-detail click sets isClickStandard and calls startTrack
 * before opening the detail page for data.no through PageUtils.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.utils.PageUtils;

public class TopicalCatalogListViewHolder extends NormalStandardViewHolder {


    public TopicalCatalogListViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void seeStandardDetail(View view){
        isClickStandard = true;
        startTrack();
        PageUtils.openStandardDetail(context, data.no);
    }
}
