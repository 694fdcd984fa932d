/*
 * A HistoryPostilsAdapter whose my-postil mode flag is always false, so its rows are built with
 * that mode off.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;

import cn.elvavel.www.smartstandard.bean.requestjsonbean.PostilHistoryRequest;

public class HistoryPostilInMyPostilAdapter extends HistoryPostilsAdapter{
    public HistoryPostilInMyPostilAdapter(Context context, PostilHistoryRequest requestBean) {
        super(context, requestBean, false);
    }
}
