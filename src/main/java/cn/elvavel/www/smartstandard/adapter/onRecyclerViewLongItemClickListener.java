/*
 * Callback for a long press on a list item, given the pressed view and its position.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.View;

public interface onRecyclerViewLongItemClickListener {
    void onItemLongClick(View view, int pos);
}
