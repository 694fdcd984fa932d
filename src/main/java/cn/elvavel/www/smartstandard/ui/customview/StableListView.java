package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
    以全部内容的高度测量的ListView，用于嵌在另一个列表里。
 */
public class StableListView extends ListView {
    public StableListView(Context context) {
        super(context);
    }

    public StableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As StableGridView: AT_MOST with the largest size lets every row be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
