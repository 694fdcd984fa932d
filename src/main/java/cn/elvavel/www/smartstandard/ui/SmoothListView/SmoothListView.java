/*
 * Adds pull-to-refresh and load-more to a ListView, with a stretchable header before the rows and
 * a footer after them. Touch moves resize the header or footer at a reduced ratio. A release past
 * a threshold fires onRefresh or onLoadMore, and a Scroller, stepped in computeScroll, animates
 * the view back. The view is its own scroll listener so it can track the item count and load
 * automatically when the footer comes into view, and it forwards the events to any outside
 * listener. Callers end each load with stopRefresh, stopLoadMore or stopLoading, because the
 * pullRefreshing and pullLoading flags block new triggers until then.
 */
package cn.elvavel.www.smartstandard.ui.SmoothListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉加载更多的ListView。头部是SmoothListViewHeader，尾部是SmoothListViewFooter，
 * 尾部的提示文字由DefaultFootEditor按加载状态改写。
 * <p>
 * 加载更多的时机：上拉超过一定距离后松手、点击尾部、或滚动到尾部时自动加载（只在状态为0（初始）或3（还有更多）时）。
 * 列表数据被清空时状态回到0，下一次露出尾部就会重新加载。
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    /** 加载状态：还有更多，可自动加载（与WebListAdapter.STATE_HAS_MORE相同） */
    private static final int FOOT_STATE_HAS_MORE = 3;

    /**
     * Tells computeScroll whether the running Scroller animation drives the header height or the
     * footer bottom margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** 手指移动距离与头尾拉伸距离之比 */
    private static final float OFFSET_RADIO = 1.8f;

    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * -1 means no gesture is being tracked; a release resets it, and the next event sets it again.
     */
    private float lastY = -1;
    private Scroller scroller;
    private int scrollBack;
    /**
     * The outside scroll listener; this view stays the real listener and forwards each event to
     * it.
     */
    private OnScrollListener scrollListener;
    private ISmoothListViewListener smoothListViewListener;

    private SmoothListViewHeader header;
    /** 下拉超过此高度松手即刷新，刷新时头部停在此高度 */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private SmoothListViewFooter footer;
    /** 上拉超过此距离松手即加载更多 */
    private int pullLoadMoreDelta;
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;
    /**
     * Set on the first setAdapter call so the footer is added only once.
     */
    private boolean isFooterReady = false;

    /**
     * Item count from the last onScroll, header and footer included; the touch code compares the
     * last visible position with totalItemCount - 1 to tell that the list is at the bottom.
     */
    private int totalItemCount;
    private ListAdapter dataAdapter;

    /** 数据被清空时重置尾部状态，允许重新自动加载 */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (dataAdapter != null && dataAdapter.getCount() == 0) {
                getFootEditor().setState(0);
            }
        }
    };

    public SmoothListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super so this view gets the scroll callbacks itself; the overridden
        // setOnScrollListener only stores the outside listener.
        super.setOnScrollListener(this);

        float density = context.getResources().getDisplayMetrics().density;
        // Thresholds are in dp; at density 2 the header needs 120 px and the footer 100 px.
        headerHeight = (int) (60 * density);
        pullLoadMoreDelta = (int) (50 * density);

        header = new SmoothListViewHeader(context);
        // Added as not selectable and with no data, so it cannot be clicked as a row.
        addHeaderView(header, null, false);

        footer = new SmoothListViewFooter(context);
        // The footer content stays hidden until setLoadMoreEnable(true).
        footer.hideContent();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 尾部只加一次，且保证在最后
        if (!isFooterReady) {
            isFooterReady = true;
            addFooterView(footer, null, false);
        }
        // Moves the observer from the old adapter to the new one, so only the current adapter can
        // reset the footer state.
        if (dataAdapter != null) {
            dataAdapter.unregisterDataSetObserver(dataObserver);
        }
        dataAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    public void setRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // While a refresh runs the header is left visible; stopRefresh collapses it later.
        if (!enable && !pullRefreshing) {
            header.setVisiableHeight(0);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footer.hideContent();
            footer.setOnClickListener(null);
            setFooterDividersEnabled(false);
        } else {
            // Re-enabling clears any pending load so auto-load and clicks can start again.
            pullLoading = false;
            footer.showContent();
            footer.setState(SmoothListViewFooter.STATE_NORMAL);
            setFooterDividersEnabled(true);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks while a load is running.
                    if (!pullLoading) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        this.smoothListViewListener = listener;
    }

    public DefaultFootEditor getFootEditor() {
        return footer.getFootEditor();
    }

    /**
     * 从头加载：尾部状态回到0，显示加载中并回调onLoadMore
     */
    public void reload() {
        // Resets to state 0 first so the auto-load check in onScroll passes on later scrolls.
        getFootEditor().setState(0);
        if (enablePullLoad) {
            startLoadMore();
        } else if (smoothListViewListener != null) {
            smoothListViewListener.onLoadMore();
        }
    }

    /** 结束下拉刷新，收起头部 */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            header.setState(SmoothListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /** 结束加载更多，尾部按DefaultFootEditor的状态显示提示 */
    public void stopLoadMore() {
        // Clears the flag even when load-more is disabled, so a later reload or click can start.
        pullLoading = false;
        if (enablePullLoad) {
            footer.setState(SmoothListViewFooter.STATE_NORMAL);
        }
    }

    /** 同时结束刷新和加载更多 */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    private void startLoadMore() {
        // Set before the callback, so a stopLoadMore called synchronously inside onLoadMore is not
        // undone.
        pullLoading = true;
        footer.setState(SmoothListViewFooter.STATE_LOADING);
        if (smoothListViewListener != null) {
            smoothListViewListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // delta is already divided by OFFSET_RADIO, so a 90 px finger move adds 50 px of header.
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        // The header shows the ready state only past headerHeight; during a refresh it keeps its
        // loading state.
        if (!pullRefreshing) {
            header.setState(header.getVisiableHeight() > headerHeight
                    ? SmoothListViewHeader.STATE_READY : SmoothListViewHeader.STATE_NORMAL);
        }
        // Keeps the list at its first position while the header grows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // 刷新中且没有拉过头时保持原样
        if (pullRefreshing && height <= headerHeight) {
            return;
        }
        // Animates to headerHeight while refreshing, otherwise to 0. With headerHeight 120 and a
        // pull to 200 during a refresh, the Scroller runs from 200 by -80.
        int finalHeight = pullRefreshing ? headerHeight : 0;
        scrollBack = SCROLLBACK_HEADER;
        // Only Y is used; computeScroll reads getCurrY as the new height.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // The redraw reaches computeScroll, which steps the animation.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Works on the footer's bottom margin; a negative delta shrinks it.
        int height = footer.getBottomMargin() + (int) delta;
        // As with the header, the footer shows ready past pullLoadMoreDelta unless a load is
        // running.
        if (!pullLoading) {
            footer.setState(height > pullLoadMoreDelta
                    ? SmoothListViewFooter.STATE_READY : SmoothListViewFooter.STATE_NORMAL);
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            // Always animates back to 0; the footer does not stay pulled open while loading.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets lastY when a gesture arrives without a DOWN, so its first delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header comes first: at the top, a downward pull grows it, and once it is
                // open any move resizes it. Otherwise, at the bottom, an upward pull or any move
                // while the footer is open changes the footer with the sign flipped.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 顶部下拉，拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // 底部上拉，拉出尾部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // 抬起或取消
                lastY = -1;
                // On release, starts a refresh if the header was pulled past headerHeight, then
                // animates the header back.
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && !pullRefreshing && header.getVisiableHeight() > headerHeight) {
                        pullRefreshing = true;
                        header.setState(SmoothListViewHeader.STATE_LOADING);
                        if (smoothListViewListener != null) {
                            smoothListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // The same for the footer, measured against pullLoadMoreDelta.
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (enablePullLoad && !pullLoading && footer.getBottomMargin() > pullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passes the event on so normal list scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; postInvalidate schedules the next step.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for the bottom checks in onTouchEvent.
        this.totalItemCount = totalItemCount;
        // 露出尾部且还有数据可加载时自动加载
        if (enablePullLoad && !pullLoading && smoothListViewListener != null && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Only states 0 and 3 load automatically; other footer states stop it.
            int state = getFootEditor().getState();
            if (state == 0 || state == FOOT_STATE_HAS_MORE) {
                // Posted rather than run inside the scroll callback, and onScroll can fire many
                // times before it runs, so run checks the flags again and starts at most one load.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (enablePullLoad && !pullLoading) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
