/*
 * Holds the tag data array and a set of positions to show as selected. setSelectedList adds to
 * that set and asks the one registered listener, a TagFlowLayout, to rebuild its tags. During each
 * rebuild the layout reads getCount, getItem, getView and the pre-checked set.
 */
package cn.elvavel.www.smartstandard.view;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * TagFlowLayout的数据源：每个位置的数据由getView变成一个标签view。
 */
public abstract class TagAdapter<T> {

    private T[] tagDatas;
    /** 预先选中的位置，由TagFlowLayout在生成标签时读取 */
    private final Set<Integer> checkedPosList = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(T[] datas) {
        this.tagDatas = datas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    /**
     * 把这些位置标为选中。可多次调用，每次都在已有的选中位置上追加；已显示的标签会重新生成。
     */
    public void setSelectedList(int... poses) {
        for (int pos : poses) {
            checkedPosList.add(pos);
        }
        // The listener stays null until a layout registers itself, so calls made before setAdapter
        // only record positions; duplicates collapse in the set.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    Set<Integer> getPreCheckedList() {
        return checkedPosList;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.length;
    }

    public T getItem(int position) {
        return tagDatas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
