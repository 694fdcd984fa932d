/*
 * Backs a ListView with an in-memory list, and each mutator calls notifyDataSetChanged after a
 * change. getView asks the subclass's createViewHolder for a new holder when there is no
 * convertView and otherwise reuses the holder from its tag. It then binds the item at that
 * position with setData and returns the holder's root view.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    protected List<T> items;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    /**
     * A null context throws at once. A null list is replaced by a new ArrayList, while a given
     * list is kept by reference, not copied.
     */
    public BaseListAdapter(Context context, List<T> items) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        this.items = items == null ? new ArrayList<T>() : items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * A null list is ignored and the current items stay.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> inputItems) {
        if (inputItems != null) {
            items.addAll(inputItems);
            notifyDataSetChanged();
        }
    }

    public void add(T item) {
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void insert(int position, T item) {
        // Accepts positions 0 to size-1, plus 0 on an empty list. Appending at size is rejected:
        // with 3 items, position 3 does nothing.
        if (item != null && position > -1 && (position <items.size() || position == 0)) {
            items.add(position, item);
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        // Removes only the first element equal to item.
        if (items.contains(item)) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    public void removeAt(int position) {
        // Out-of-range positions are ignored rather than thrown.
        if (position < items.size() && position > -1) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            // The row's view type is passed to create the matching holder.
            holder = createViewHolder(getItemViewType(position), parent);
        }else {
            // Relies on convertView's tag holding the BaseViewHolder created for it.
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        holder.setData(items.get(position), position);
        return holder.getRootView();
    }

    protected abstract BaseViewHolder<T> createViewHolder(int viewType, ViewGroup parent);

    /**
     * The default of 0 means a single view type.
     */
    protected int getViewType(int position) {
        return 0;
    }


}
