package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.elvavel.www.smartstandard.ui.SmoothListView.SmoothListView;

import com.apkfuns.logutils.LogUtils;

/**
 * A list that reports horizontal swipes through OnSwipeListener and cancels the list's own
 * handling of the touch once a swipe is recognised.
 */
public class SwipeListView extends SmoothListView {

    /**
     * swipe监听是否可用
     */
    private boolean swipeEnabled = true;

    /**
     * 下面两个分别为滑动监听器和手势监听器，在init中进行初始化
     */
    private OnSwipeListener swipeListener;
    private GestureDetector gestureDetector;

    /**
     * 触发监听的最小横向滑动距离
     */
    private int swipeThreshold;

    public SwipeListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnable(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    private void init(Context context) {

        // Raw pixels, not dp, so the physical distance needed changes with screen density.
        swipeThreshold = 150;

        gestureDetector = new GestureDetector(context, new MyGestureListener());
        // Sets the divider
        int dividerHeight = 1;
        Drawable divider = new ColorDrawable(Color.GRAY);


        setDivider(divider);
        setDividerHeight(dividerHeight);
    }


    /**
     * @param event The motion event.
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        /*
        手势被GestureDetector识别为左右滑动时，将事件改为ACTION_CANCEL，
        使列表不再处理本次触摸
         */
        if (swipeEnabled && gestureDetector.onTouchEvent(event)) {
            // Super receives the changed event, so the list sees a cancel instead of the move or
            // up and drops its pending click or scroll.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(event);
    }

    public void setSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }


    /**
     * 手势监听器
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Cleared by the first swipe callback and set again on the next down, so one gesture
         * reports at most one swipe even if both onScroll and onFling match.
         */
        boolean swipeAllowed = true;

        float downX = 0;
        float downY = 0;
        float upX = 0;
        float upY = 0;


        @Override
        public boolean onDown(MotionEvent e) {
            // 刚刚手指接触屏幕

            swipeAllowed = true;

            // Returning false keeps the down event from being turned into a cancel in
            // dispatchTouchEvent, so the list still receives the press.
            return false;
        }

        /**
         * 用户按下触摸屏、快速移动后松开即触发这个回调方法
         * @param e1 The first down motion event that started the fling.
         * @param e2 The move motion event that triggered the current onFling.
         * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
         * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
         * @return true if the event is consumed, else false
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.c("velocityX--" + velocityX);


            if (swipeAllowed) {
                // Filters out swipes not mainly in the X direction
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    downX = e1.getRawX();
                    downY = e1.getRawY();
                    upX = e2.getRawX();
                    upY = e2.getRawY();

                    // Compares the down and up positions, not the velocity: down at 500 and up at
                    // 350 gives 150, over 100, so it is a left swipe.
                    if (downX - upX > 100) {
                        // called when left swipe
                        swipeAllowed = false;
                        if (swipeListener != null) {
                            swipeListener.onSwipeLeft();
                        }
                        return true;
                    } else if (downX - upX < -100) {
                        // called when right swipe
                        swipeAllowed = false;
                        if (swipeListener != null) {
                            swipeListener.onSwipeRight();
                        }
                        return true;
                    }
                }
            }
            return false;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (swipeAllowed) {
                // Filters out swipes not mainly in the X direction
                float totalX = e1.getRawX() - e2.getRawX();
                float totalY = e1.getRawY() - e2.getRawY();
                if (Math.abs(totalX) > Math.abs(totalY)) {
                    LogUtils.c("distanceX--" + distanceX);

                    // totalX is the down x minus the current x, so it is positive when the
                    // finger moves left, and it covers the whole movement since the down event.
                    if (totalX > swipeThreshold) {
                        // called when left swipe
                        swipeAllowed = false;
                        if (swipeListener != null) {
                            swipeListener.onSwipeLeft();
                        }
                        return true;
                    } else if (totalX < -swipeThreshold) {
                        // called when right swipe
                        swipeAllowed = false;
                        if (swipeListener != null) {
                            swipeListener.onSwipeRight();
                        }
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * 一个简单的滑动事件Listener
     */
    public interface OnSwipeListener {

        public void onSwipeRight();

        public void onSwipeLeft();
    }

}
