/*
 * Wires the views of a MyPointsActivity into four of its fields, and later clears them. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root. unbind may run only once.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyPointsActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    private MyPointsActivity target;


    @UiThread
    public MyPointsActivity_ViewBinding(MyPointsActivity target) {

        // The decor view is the root of the whole window, so every id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }


    @UiThread
    public MyPointsActivity_ViewBinding(MyPointsActivity target, View source) {

        this.target = target;

        // Each required lookup throws if the id is absent, or for the typed lookups if the view
        // has another type; the quoted string names the field in that error.
        target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.my_points_list_empty, "field 'viewEmpty'");
        target.pointsEmptyNum = Utils.findRequiredViewAsType(source, R.id.points_num, "field 'pointsEmptyNum'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.my_points_list, "field 'listView'", StickyListHeadersListView.class);
    }


    @Override
    @CallSuper
    public void unbind() {

        MyPointsActivity target = this.target;
        // A second unbind fails here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Clearing the fields drops the activity's references to these views.
        target.tvNavTitle = null;
        target.viewEmpty = null;
        target.pointsEmptyNum = null;
        target.listView = null;
    }
}
