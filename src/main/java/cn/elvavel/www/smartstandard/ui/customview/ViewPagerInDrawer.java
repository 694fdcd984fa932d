/*
 * On each touch while the first page is shown, asks the parent not to intercept the gesture, so
 * drags there move the pager instead of being taken by the enclosing layout.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerInDrawer extends ViewPager {

    public ViewPagerInDrawer(Context context) {
        super(context);
    }

    public ViewPagerInDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 处于第一页时，不允许父布局拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentItem() == 0)
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
