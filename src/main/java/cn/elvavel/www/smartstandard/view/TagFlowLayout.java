/*
 * Shows one child view for each adapter position and keeps the clicked selection as a set of
 * positions. setAdapter registers this layout as the adapter's listener and rebuilds at once;
 * later rebuilds come from setSelectedList. Each click runs doSelect, which applies the selection
 * limit, marks the view and reports a copy of the set, and then the tag-click listener runs. A
 * child's index equals its adapter position throughout, and findTagView and setMaxSelectCount rely
 * on that.
 */
package cn.elvavel.www.smartstandard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：标签由TagAdapter生成。点击标签切换其选中状态（setSelected，Checkable的view同时setChecked），
 * 选中集合变化时回调OnSelectListener，随后回调OnTagClickListener。
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    /** 最多可选几个，-1为不限 */
    private int maxSelectCount = -1;
    /**
     * Cleared and refilled on every rebuild, so selections made by clicking are dropped and only
     * the adapter's pre-checked positions come back.
     */
    private final Set<Integer> selectedView = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int count) {
        // 已选的超过新上限时清空选择
        if (count >= 0 && selectedView.size() > count) {
            // For example, with three selected and a new limit of 2, every selected view is
            // unmarked and the set is emptied, not trimmed to two; a negative count never clears.
            for (int pos : selectedView) {
                if (pos < getChildCount()) {
                    setChildChecked(getChildAt(pos), false);
                }
            }
            selectedView.clear();
        }
        this.maxSelectCount = count;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // Registering comes before the rebuild, so a later setSelectedList on this adapter reaches
        // this layout.
        adapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    /** 按adapter重新生成全部标签，选中状态取adapter预选的位置 */
    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        selectedView.clear();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        int count = tagAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            if (tagView == null) {
                // 占位，保证子view序号与位置一致
                tagView = new View(getContext());
                tagView.setVisibility(GONE);
            }
            addView(tagView);
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(v, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            // Pre-checked positions are applied without looking at maxSelectCount, so a rebuild
            // can start with more selected than the limit.
            if (preChecked.contains(i)) {
                setChildChecked(tagView, true);
                selectedView.add(i);
            }
        }
    }

    /**
     * Trace with limit 2 and {0, 3} selected: a click on 0 unselects it; a click on 5 hits the
     * limit and returns before the listener, so onSelected is not called. With limit 0 nothing can
     * be selected. With limit 1, a click on another tag moves the single selection to it.
     */
    private void doSelect(View view, int position) {
        if (selectedView.contains(position)) {
            setChildChecked(view, false);
            selectedView.remove(position);
        } else if (maxSelectCount == 1 && selectedView.size() == 1) {
            // 单选：换掉原来选中的那个
            int old = selectedView.iterator().next();
            View oldView = findTagView(old);
            if (oldView != null) {
                setChildChecked(oldView, false);
            }
            selectedView.clear();
            setChildChecked(view, true);
            selectedView.add(position);
        } else if (maxSelectCount >= 0 && selectedView.size() >= maxSelectCount) {
            // 已达上限，不再选
            return;
        } else {
            setChildChecked(view, true);
            selectedView.add(position);
        }
        if (onSelectListener != null) {
            // The listener gets a copy, so changes it makes do not reach the layout's own set.
            onSelectListener.onSelected(new HashSet<>(selectedView));
        }
    }

    /** 标签view在adapter里的位置与子view序号相同 */
    private View findTagView(int position) {
        int count = getChildCount();
        return position < count ? getChildAt(position) : null;
    }

    private void setChildChecked(View view, boolean checked) {
        view.setSelected(checked);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }
}
