/*
 * Lets ViewDragHelper drag the topmost child left to reveal the first child, which onLayout pins
 * to the right edge. surfaceLeft records the drag offset from onViewPositionChanged, and onLayout
 * applies it again after every layout. On release the callback settles the row fully open or fully
 * closed, and computeScroll drives that animation frame by frame, as it does for close(). With
 * fewer than two children nothing can be dragged.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单行：最后一个子view是上层内容，第一个子view是藏在右侧的菜单。
 * 向左滑动上层内容露出菜单，松手时按位置和速度自动展开或收起；close()收起。
 */
public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    /** 上层内容当前的水平偏移（≤0） */
    private int surfaceLeft;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * 收起菜单
     */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns true while motion remains, and computeScroll carries it on; on
        // false no animation was started, so the offset is cleared and the layout redone directly.
        if (dragHelper.smoothSlideViewTo(surface, 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surfaceLeft = 0;
            requestLayout();
        }
    }

    private View getSurfaceView() {
        int count = getChildCount();
        return count == 0 ? null : getChildAt(count - 1);
    }

    private View getMenuView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout puts every child back at its gravity position, so the menu is then moved
        // right and the surface offset applied again; without this step any relayout would snap an
        // open row shut.
        super.onLayout(changed, left, top, right, bottom);
        // 菜单靠右；上层内容保持当前偏移
        View menu = getMenuView();
        if (menu != null) {
            int r = getWidth() - getPaddingRight();
            // Example: width 400, no padding, a 120-wide menu: the menu occupies 280 to 400, under
            // the right part of the surface.
            menu.layout(r - menu.getMeasuredWidth(), menu.getTop(), r, menu.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && surfaceLeft != 0) {
            surface.offsetLeftAndRight(surfaceLeft);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides whether to take the gesture from the children once it starts a drag
        // on the surface.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMenuView() == null) {
            return super.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be dragged, and only when a menu exists.
            return child == getSurfaceView() && getMenuView() != null;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // 横向拖动时不让列表拦截
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat horizontal movement over clickable children as
            // a drag; with no menu the range is 0.
            return getMenuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int base = getPaddingLeft();
            // Example: padding 0 and a 120-wide menu hold left between -120 and 0, so the surface
            // never moves right and never moves past the menu width.
            return Math.max(base - getMenuWidth(), Math.min(left, base));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Stored relative to the padding, which is the same base onLayout applies it to.
            surfaceLeft = left - getPaddingLeft();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int menuWidth = getMenuWidth();
            // Any leftward fling opens and any rightward fling closes; without a fling the row
            // opens when it was dragged past half the menu. Example: menu 120, surfaceLeft -70: 70
            // > 60, so it opens.
            boolean open = xvel < 0 || (xvel == 0 && -surfaceLeft > menuWidth / 2);
            int finalLeft = getPaddingLeft() - (open ? menuWidth : 0);
            dragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop());
            // Starts the settle animation; computeScroll keeps it running.
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
