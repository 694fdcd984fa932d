/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.view.View;

public interface onRecyclerViewItemClickListener {
    void onItemClick(View view, int pos);
}
