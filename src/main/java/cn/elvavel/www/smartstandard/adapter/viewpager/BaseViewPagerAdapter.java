/*
 * PagerAdapter over a list of items, with pages counted by the list size and matched to their
 * objects by identity; subclasses add and remove the page views.
 */
package cn.elvavel.www.smartstandard.adapter.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPagerAdapter<T> extends PagerAdapter{

    protected List<T> items = new ArrayList<>();



    public BaseViewPagerAdapter(List<T> items){
        // A null list leaves the adapter empty, which the no-argument constructor relies on.
        if(null == items){
            return;
        }
        this.items.addAll(items);

    }

    public BaseViewPagerAdapter(){
        this(null);
    }

    public List<T> getItems(){
        return items;
    }

    public void addItems(List<T> items){
        if(null != items && items.size() > 0){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<T> items){
        // Keeps the caller's list itself rather than copying it.
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
