/*
 * Lists items from a ReadingPostilAdapter. When one is tapped, it posts a ClauseClickEvent with
 * that item's sdcno on the default EventBus.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.elvavel.www.smartstandard.adapter.ReadingPostilAdapter;
import cn.elvavel.www.smartstandard.bean.EventBean.ClauseClickEvent;
import cn.elvavel.www.smartstandard.bean.Postil;

import org.greenrobot.eventbus.EventBus;

public class ReadingPostilFrag extends ListFragment {
    private ReadingPostilAdapter adapter;

    /**
     * Returns this class's own adapter, which is null until onViewCreated has run.
     */
    @Override
    public ListAdapter getListAdapter() {
        return getAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ReadingPostilAdapter(getContext());
        getListView().setAdapter(adapter);
        // Shows the list at once instead of the ListFragment's progress indicator.
        setListShown(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The item is read from this fragment's adapter at the clicked position.
        EventBus.getDefault().post(new ClauseClickEvent(adapter.getItem(position).sdcno));

    }

    public ReadingPostilAdapter getAdapter() {
        return adapter;
    }




}
