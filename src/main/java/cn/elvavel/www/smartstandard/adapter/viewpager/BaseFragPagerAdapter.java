/*
 * Base for fragment pagers over a list; the items are copied into the adapter's own list, so later
 * adds or removes on the caller's list do not change getCount.
 */
package cn.elvavel.www.smartstandard.adapter.viewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragPagerAdapter<T> extends FragmentPagerAdapter{

    protected List<T> items = new ArrayList<>();

    public BaseFragPagerAdapter(FragmentManager fm, List<T> items) {
        super(fm);
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
