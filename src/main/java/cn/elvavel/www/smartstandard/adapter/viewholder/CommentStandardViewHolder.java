/*
 * A standard row like NormalStandardViewHolder, except that opening the detail shows the postil
 * list for the bound standard's no.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.utils.PageUtils;

public class CommentStandardViewHolder extends NormalStandardViewHolder {
    public CommentStandardViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void seeStandardDetail(View v) {
        PageUtils.startPostilListActivity(context, data.no);
    }
}
