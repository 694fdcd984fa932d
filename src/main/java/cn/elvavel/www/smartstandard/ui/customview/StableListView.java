/*
 * Makes a ListView measure to its full content height by giving it an AT_MOST height spec with a
 * very large size.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
    以全部内容的高度测量的ListView（同StableGridView），用于列表项之中。
 */
public class StableListView extends ListView {
    public StableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the bits a MeasureSpec leaves for size, since
        // the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
