/*
 * A horizontal ViewGroup that places a content child and a menu child side by side and lets the
 * user drag or fling them together between a rest position and an open position. onSizeChanged
 * derives the drag limits from measured widths. The ViewDragHelper callback clamps the dragged
 * child, moves the other one by the same delta and snaps on release, while onTouchEvent adds fling
 * detection that skips the helper on a fast release. slideToState starts the snap, and
 * computeScroll advances it frame by frame.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.R;

public class ShareLayout extends ViewGroup {

    private ViewDragHelper dragHelper;

    ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child may be dragged; the other follows through onViewPositionChanged.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == contentView) {
                // Keeps the content's left edge between -maxDragDistance and restOffset. Example:
                // contentWidth 600 and menuWidth 150 give maxDragDistance 450, so left stays in
                // [-450, restOffset].
                left = Math.max(Math.min(left, restOffset), -maxDragDistance);
            } else if (child == menuView) {
                left = Math.max(left, menuWidth);
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Pins the child to the top padding, so dragging is purely horizontal.
            return getPaddingTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range makes ViewDragHelper treat horizontal movement past the touch slop
            // as a drag, even over children that handle clicks.
            return 1;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == contentView) {
                // Shifting the other child by the same dx keeps both moving as one strip.
                menuView.offsetLeftAndRight(dx);
            } else if (changedView == menuView) {
                contentView.offsetLeftAndRight(dx);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Snaps to the nearer state. With maxDragDistance 450, a left above -225 returns to
            // rest; anything down to the -450 clamp opens.
            if (contentView.getLeft() > -maxDragDistance / 2) {
                slideToState(0);
            } else if (contentView.getLeft() > -maxDragDistance / 2 - contentWidth) {
                slideToState(1);
            }
        }
    };
    /**
     * Left inset of the content at rest; it is also the upper clamp and the state 0 target.
     */
    private int restOffset = getResources().getDimensionPixelOffset(R.dimen.dp_9);
    private Rect childBounds = new Rect();

    public ShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.dragHelper = ViewDragHelper.create(this, dragCallback);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * State 1 slides the content to -maxDragDistance; any other value returns it to restOffset.
     */
    public void slideToState(int state) {
        int finalLeft = restOffset;
        switch (state) {
            case 1:
                finalLeft = -maxDragDistance;
                break;
        }

        dragHelper.smoothSlideViewTo(contentView, finalLeft, getPaddingTop());
        // Triggers computeScroll, which keeps the animation running until settling ends.
        ViewCompat.postInvalidateOnAnimation(ShareLayout.this);
    }

    private ViewGroup menuView;
    private ViewGroup contentView;
    private int maxDragDistance;
    private int contentWidth;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (ViewGroup) getChildAt(0);
        menuView = (ViewGroup) getChildAt(1);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int menuWidth;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        contentWidth = contentView.getMeasuredWidth();
        // The menu width is the width of share_iv_ios inside the content plus dp_4, so the content
        // must contain that view and be measured before this runs.
        menuWidth = contentView.findViewById(R.id.share_iv_ios).getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.dp_4);
        // Open position: the content moves left until only menuWidth of it remains on screen.
        maxDragDistance = contentWidth - menuWidth;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured against this layout's own specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == GONE) {
                continue;
            }

            final int cWidth = childView.getMeasuredWidth();
            final int cHeight = childView.getMeasuredHeight();

            int cl, cr;
            // Children are placed left to right: the first starts at restOffset and each following
            // one starts at the previous child's right edge. A GONE child is skipped and does not
            // advance the position.
            if (i == 0) {
                cl = restOffset;
            } else {
                cl = childBounds.right;
            }

            cr = cl + cWidth;

            childBounds.set(cl, 0, cr, cHeight);
            layoutChild(childView);
        }
        // Resetting means that if the first child is GONE in a later pass, the next child starts
        // at 0 instead of at a stale edge.
        childBounds.set(0, 0, 0, 0);
    }

    private void layoutChild(View child) {
        child.layout(childBounds.left + getPaddingLeft(),
                childBounds.top + getPaddingTop(),
                childBounds.right + getPaddingRight(),
                childBounds.bottom + getPaddingBottom());
    }

    private VelocityTracker velocityTracker;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is recorded so the velocity on ACTION_UP covers the whole gesture.
        trackVelocity(event);

        boolean handlerVelocity = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Velocity is in pixels per second, capped at the system maximum fling velocity.
            velocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
            int xVelocity = (int) velocityTracker.getXVelocity();
            // A fast leftward fling opens and a fast rightward one returns to rest. Slower
            // releases go to the helper, whose onViewReleased snaps by position.
            if (xVelocity < -mMinFlingVelocity) {
                slideToState(1);
                handlerVelocity = true;
            } else if (xVelocity > mMinFlingVelocity) {
                slideToState(0);
                handlerVelocity = true;
            }
            recycleVelocityTracker();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            recycleVelocityTracker();
        }

        // When a fling was handled, the helper never sees this ACTION_UP.
        if (!handlerVelocity) {
            dragHelper.processTouchEvent(event);
        }

        // Returning true keeps the whole gesture arriving here.
        return true;
    }

    private void trackVelocity(MotionEvent event) {
        // The tracker is created lazily and recycled on UP or CANCEL, so each gesture starts with
        // a new one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        velocityTracker.clear();
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take a horizontal drag away from a child once it passes the touch slop.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }
}
