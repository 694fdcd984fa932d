/*
 * A GridView that reports the height of all its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
    以全部内容的高度测量的GridView。
 */
public class StableGridView extends GridView{
    public StableGridView(Context context) {
        super(context);
    }

    public StableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits store the mode. AT_MOST with this bound lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}
