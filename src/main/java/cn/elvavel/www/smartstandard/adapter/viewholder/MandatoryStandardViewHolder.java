/*
 * Inherits everything from NormalStandardViewHolder except the detail action, which opens the
 * mandatory-standard detail page for the bound item's no.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.utils.PageUtils;

public class MandatoryStandardViewHolder extends NormalStandardViewHolder {

    public MandatoryStandardViewHolder(ViewGroup parent) {
        super(parent);
    }

    /**
     * 标准详情
     */
    @Override
    public void seeStandardDetail(View view) {
        PageUtils.showMandatoryStandardDetail(view.getContext(), data.no);
    }
}
