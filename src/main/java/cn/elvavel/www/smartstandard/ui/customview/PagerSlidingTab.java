/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontal LinearLayout and
 * keeps the tabs in step with the pager through one page-change listener. Scrolling updates the
 * current position and offset: scrollToChild uses them to keep the tab near the middle, and
 * dispatchDraw uses them to slide the indicator between two tabs. Selecting a page recolors the
 * tabs. On each pass onMeasure decides whether the tabs share the width equally or keep their
 * content width and scroll. Tabs are rebuilt only in setViewPager, so adapter changes appear only
 * after it is called again.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;

/**
 * 跟随ViewPager的标签条：每页一个标签（文字取adapter的getPageTitle），点击标签切页，
 * 当前标签下方画一条随滑动移动的指示线。标签少时平分宽度，多时可横向滚动。
 */
public class PagerSlidingTab extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Index of the page the indicator starts from; together with currentPositionOffset (0 to 1,
     * toward the next page) it places the indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int textColor;
    private int selectedTextColor;

    /**
     * A single shared instance lets setViewPager remove it before adding it, so it is never
     * registered twice on the same pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles(position);
        }
    };

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the tab container to at least the visible width, so weighted
        // tabs can share that width.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorHeight = dp(2);
        selectedTextColor = ContextCompat.getColor(context, R.color.colorPrimary);
        textColor = ContextCompat.getColor(context, R.color.gray_999999);
        indicatorPaint.setColor(selectedTextColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // Starting from the pager's current page with no offset makes the indicator and colors
        // match before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), dp(10), dp(12), dp(10));
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // 平分宽度，放不下时按内容宽度横向滚动
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Colors can only be applied once the tabs exist, which is why this runs after the loop.
        updateTabStyles(currentPosition);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 标签总宽放得下时平分宽度，放不下时按内容宽度排开并可滚动
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int total = 0;
        int count = tabsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each tab is measured with no limit to get its natural width. Example: with 360 px
            // available, three tabs totalling 240 px fit, so each takes 120 px by weight; five
            // tabs of 100 px total 500, so each keeps 100 px and the strip scrolls.
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            total += tab.getMeasuredWidth();
        }
        boolean fit = total <= available;
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
            lp.width = fit ? 0 : LayoutParams.WRAP_CONTENT;
            lp.weight = fit ? 1f : 0f;
        }
        // The layout params change before super.onMeasure, so this same pass already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // 让当前标签大致居中
        int x = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        // Near the first tab the target comes out negative and is clamped to 0.
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the indicator lies on top of the tabs.
        super.dispatchDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // 滑动中在当前和下一个标签之间插值
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Example: current tab spans 0 to 100, next spans 100 to 220, offset 0.5: the indicator
        // spans 50 to 160.
        if (currentPositionOffset > 0f && next != null) {
            left = left + (next.getLeft() - left) * currentPositionOffset;
            right = right + (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; at density 2.75, dp(12) is (int) 33.5 = 33.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
