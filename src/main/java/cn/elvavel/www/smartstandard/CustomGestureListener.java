/*
 * Turns a drag into at most one horizontal swipe per gesture. onDown re-arms the canSwipe flag,
 * and onScroll compares the down point with the current move point in raw screen coordinates. Once
 * horizontal travel passes the threshold and is larger than vertical travel, it posts a
 * GestureMoveEvent on the default EventBus, with 1 for left and 2 for right. It then stays silent
 * until the next down event.
 */
package cn.elvavel.www.smartstandard;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.elvavel.www.smartstandard.bean.EventBean.GestureMoveEvent;

import org.greenrobot.eventbus.EventBus;

public class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
    private int swipeThreshold;
    float startRawX=0,startRawY=0,endRawX=0,endRawY=0;

    public CustomGestureListener(int threshold) {
        this.swipeThreshold = threshold;
    }

    boolean canSwipe=true;

    @Override
    public boolean onDown(MotionEvent e) {
        //手势发生的时候一定会先触发DOWN事件，利用这个特性，来解决一次手势中间只能左右滑动中的一个
        canSwipe=true;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //e1表示DOWN事件，e2表示MOVE事件
        if (!canSwipe)
            return false;
        // If e1 is null, the start point kept from the previous scroll call is used instead.
        if (e1 != null) {
            startRawX = e1.getRawX();
            startRawY = e1.getRawY();
        }
        endRawX = e2.getRawX();
        endRawY = e2.getRawY();
        // Example with a threshold of 100: a start x of 500 and an end x of 380 give 120, and a y
        // drift of 40 gives 120 > 40, so this is a left swipe and code 1 is posted.
        if (startRawX - endRawX > swipeThreshold && Math.abs(startRawX - endRawX) > Math.abs(startRawY - endRawY)) {
            //向左滑动
            canSwipe=false;
            EventBus.getDefault().post(new GestureMoveEvent(1));
            return true;
        } else if (startRawX - endRawX < -swipeThreshold && Math.abs(startRawX - endRawX) > Math.abs(startRawY - endRawY)) {
            //向右滑动
            canSwipe=false;
            EventBus.getDefault().post(new GestureMoveEvent(2));
            return true;
        }
        return false;
    }
}
