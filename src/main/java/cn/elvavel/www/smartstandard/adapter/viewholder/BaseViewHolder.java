/*
 * Row holder that builds its view once, in the constructor, through the createView hook, and then
 * binds data to it. setData or bind stores the item and position and, for non-null data, runs
 * onBind, which calls bindItem and then bindData. The root view is tagged with the holder so the
 * holder can be found from the view.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<K> {
    protected Context context;
    protected View rootView;
    protected LayoutInflater inflater;

    protected K data;
    protected int position;

    public BaseViewHolder(ViewGroup parent) {
        this.context = parent.getContext();
        this.inflater = LayoutInflater.from(context);
        // createView runs inside this constructor, before any subclass field initializer or
        // constructor body, so an override can't rely on subclass state. The default chain ends in
        // createItemView returning null, which throws here unless a subclass overrides one of the
        // two.
        rootView = createView(context, parent);
        if (rootView == null) {
            throw new RuntimeException("None from initView");
        }
        rootView.setTag(this);
    }

    public void setData(K data, int position) {
        this.data = data;
        this.position = position;
        bind(data, position);
    }

    public void bind(K data, int position) {
        this.data = data;
        this.position = position;
        // Null data updates data and position but leaves the views as they were last bound.
        if (data != null) {
            onBind(data, position);
        }
    }

    protected View createView(Context context, ViewGroup parent) {
        return createItemView(context, parent);
    }

    protected View createItemView(Context context, ViewGroup parent) {
        return null;
    }

    protected void onBind(K data, int position) {
        bindItem(data, position);
        bindData(data, position);
    }

    protected void bindItem(K data, int position) {
    }

    protected void bindData(K data, int position) {
    }

    public View getRootView() {
        return rootView;
    }

    public K getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }
}
