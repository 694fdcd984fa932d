/*
 * A ViewPager whose swiping can be switched off. While stay is true (the default) it neither
 * intercepts nor handles touches, so pages can change only from code; setStay(false) restores
 * normal swiping.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StableViewPager extends ViewPager {
    private boolean stay = true;

    public StableViewPager(Context context) {
        super(context);
    }

    public StableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuiting skips the superclass entirely while stay is set, so no drag state is
        // ever started.
        return !stay && super.onTouchEvent(event);

    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !stay && super.onInterceptTouchEvent(event);
    }

    public boolean isStay() {
        return stay;
    }

    public void setStay(boolean stay) {
        this.stay = stay;
    }

}
