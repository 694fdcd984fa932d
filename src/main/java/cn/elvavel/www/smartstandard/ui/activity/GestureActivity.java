/*
 * Base activity that closes itself on a long horizontal swipe. Every touch goes through a
 * GestureDetector in dispatchTouchEvent before normal dispatch, so swipes over child views are
 * seen too. The listener turns a scroll past half the screen width, or a horizontal fling of more
 * than 100 px, into tryFinishOnSwipeLeft or tryFinishOnSwipeRight. Each subclass decides through
 * the two abstract methods whether that direction finishes it.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public abstract class GestureActivity extends BaseActivity {

    private GestureDetector gestureDetector;
    /**
     * Half the screen width in pixels; a 1080 px wide screen gives 540.
     */
    private int swipeThreshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new MyGestureListener());

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 滑动距离阈值为屏幕宽度的一半
        swipeThreshold = dm.widthPixels / 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//此方法是重中之重，如果没有这个要修改系统方法的话，只能是listview这类控件滑动了，而不会实现activity的滑动
        // The detector's result is ignored, so child views still receive every event as usual.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Reset on each new touch in onDown, and cleared after the first swipe is recognized, so
         * one gesture can finish the activity at most once.
         */
        boolean canSwipe = true;
        float startX = 0, startY = 0, endX = 0, endY = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            canSwipe = true;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (canSwipe) {
                startX = e1.getRawX(); startY = e1.getRawY();
                endX = e2.getRawX(); endY = e2.getRawY();
                // A left swipe needs the finger to move more than the threshold leftward and to
                // move more across than up or down. With a threshold of 540, going from x 900 to x
                // 300 (600 px) qualifies.
                if (startX - endX > swipeThreshold && Math.abs(startX - endX) > Math.abs(startY - endY)) {
                    canSwipe = false;
                    tryFinishOnSwipeLeft();
                }
                if (startX - endX < -swipeThreshold && Math.abs(startX - endX) > Math.abs(startY - endY)) {
                    canSwipe = false;
                    tryFinishOnSwipeRight();
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returning false ignores flings whose vertical speed is larger than their horizontal
            // speed.
            if (Math.abs(velocityY) > Math.abs(velocityX))//上下滑不进行处理
                return false;
            if (canSwipe) {
                startX = e1.getRawX(); startY = e1.getRawY();
                endX = e2.getRawX(); endY = e2.getRawY();
                // A fling needs only 100 px of travel, not the scroll threshold: going from x 400
                // to x 250 (150 px) counts as a left swipe.
                if (startX - endX > 100) {
                    canSwipe = false;
                    tryFinishOnSwipeLeft();
                }
                if (startX - endX < -100) {
                    canSwipe = false;
                    tryFinishOnSwipeRight();
                }
            }
            return true;
        }
    }

    /**whether swiping from right to left finishes the activity
     */
    public abstract boolean canFinishOnSwipeLeft();

    /**whether swiping from left to right finishes the activity
     */
    public abstract boolean canFinishOnSwipeRight();

    public void tryFinishOnSwipeLeft() {
        // Finishes only when the subclass allows this direction; otherwise the swipe does nothing.
        if (canFinishOnSwipeLeft()) {
            finish();
        }
    }

    public void tryFinishOnSwipeRight() {
        if (canFinishOnSwipeRight()) {
            finish();
        }
    }
}
