/*
 * Extends ScrollView to report scroll offsets and a touch-scroll or idle state to a single
 * listener, reusing AbsListView's scroll-state constants. A touch listener marks the start of a
 * drag on the first move. When the finger lifts or the touch is cancelled, it posts a delayed
 * check message. The handler then polls getScrollY every 50 ms until two readings match, so a
 * fling is reported idle only once it settles. isScrolling and lastScrollY are shared between the
 * touch listener and the handler.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    /**
     * Set on the first ACTION_MOVE and cleared only when the handler reports idle, so TOUCH_SCROLL
     * is sent once per gesture rather than on every move event.
     */
    private boolean isScrolling;

    public interface ScrollViewListener{
        void onScrollStateChanged(ObservableScrollView scrollView, int scrollState);
        void onScrollChanged2(ObservableScrollView scrollView,
                              int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollListener = null;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        // The flag is only raised when a listener exists, so moves made before a
                        // listener is set never mark the view as scrolling.
                        if (!isScrolling){
                            if (scrollListener != null){
                                isScrolling = true;
                                scrollListener.onScrollStateChanged(ObservableScrollView.this,
                                        AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The first check runs after 5 ms and compares against lastScrollY from
                        // the previous check, which is 0 at first. For example, releasing at Y=300
                        // differs from 0, so 300 is stored and checked again 50 ms later; if Y is
                        // still 300 then, idle is reported.
                        scrollHandler.sendMessageDelayed(
                                scrollHandler.obtainMessage(scrollCheckMessageId), 5);
                        break;
                }
                // Returning false leaves the event unconsumed, so ScrollView still does its own
                // dragging and flinging.
                return false;
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null){
            // Forwards every offset change, including those produced by a fling after the finger
            // has lifted.
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    private int lastScrollY = 0;
    /**
     * Tags the check messages; handleMessage ignores any message with another what value.
     */
    private int scrollCheckMessageId = 0xff67a8ef;
    // Polls the scroll position until it stops changing, then reports the idle state.
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == scrollCheckMessageId){
                // Idle is reported only when Y has not changed since the last check; otherwise the
                // current Y is stored and checked again in 50 ms.
                if (lastScrollY == getScrollY()){
                    isScrolling = false;
                    if (scrollListener != null){
                        scrollListener.onScrollStateChanged(
                                ObservableScrollView.this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    }
                }else {
                    scrollHandler.sendMessageDelayed(
                            scrollHandler.obtainMessage(scrollCheckMessageId), 50);
                    lastScrollY = getScrollY();
                }
            }
        }
    };

    /**
     * Passing null stops all callbacks and also stops the touch listener from setting the
     * scrolling flag.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        scrollListener = scrollViewListener;
    }
    
}
