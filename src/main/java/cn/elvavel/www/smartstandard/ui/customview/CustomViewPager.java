/*
 * Shows a banner carousel: a ViewPager fills the frame, and a row of dots sits over its bottom
 * edge. setData copies the list into the view's own list, rebuilds every page through
 * ImagePagerAdapter, goes back to page 0, redraws the dots and restarts the timer. The autoPlay
 * runnable moves one page ahead and reposts itself every AUTO_PLAY_DELAY ms. It is cancelled on
 * touch down and on detach and scheduled again on release, attach and new data, and it only runs
 * while the view is attached and has more than one page.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.ViewPagerBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：每页一张图（ViewPagerBean的label为图片地址，用Glide加载；没有地址时用bean里的
 * 图片/资源/图标），底部圆点指示当前页，多于一页时自动翻页，按住时暂停。点击图片回调OnPagerClickListener。
 */
public class CustomViewPager extends FrameLayout {

    /** 自动翻页间隔（毫秒） */
    private static final long AUTO_PLAY_DELAY = 4000;

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * The view's own copy of the banners; the adapter reads it directly, so it changes only in
     * setData, before notifyDataSetChanged.
     */
    private final List<ViewPagerBean> data = new ArrayList<>();
    /**
     * Each page reads it at click time, so a listener set after setData still applies.
     */
    private OnClickListener pagerClickListener;
    /**
     * Lets restartAutoPlay skip posting while the view is detached.
     */
    private boolean attached;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With 3 pages and page 2 showing, (2 + 1) % 3 wraps back to page 0.
            int count = data.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                // Reposts itself; it stops when the count drops below 2 or when removeCallbacks
                // cancels it.
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public CustomViewPager(Context context, int defStyleAttr) {
        // No attribute set is passed, so XML attributes are not applied.
        super(context, null, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
        // Added first so the dots draw on top of the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(dotsLayout, lp);
    }

    public void setData(List<ViewPagerBean> list) {
        // The contents are copied; a null list clears the carousel.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // The adapter returns POSITION_NONE, so every page is recreated.
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps back to the first page without animation.
        viewPager.setCurrentItem(0, false);
        buildDots();
        // Removes any pending autoPlay before posting, so two timers never run at once.
        restartAutoPlay();
    }

    /**
     * 当前显示的那一页，没有数据时为null
     */
    public ViewPagerBean getCurrentPageBean() {
        if (data.isEmpty()) {
            return null;
        }
        // Clamps in case the pager's current item lies past the end of a shorter list.
        return data.get(Math.min(viewPager.getCurrentItem(), data.size() - 1));
    }

    public void setOnPagerClickListener(OnClickListener listener) {
        this.pagerClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按住时暂停自动翻页
        int action = ev.getAction();
        // Down cancels the timer, and up or cancel restarts it with a full delay; touches anywhere
        // in the frame, dots included, pause it.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Resumes autoPlay when the view is attached again after a detach.
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Stops the timer while the view is off screen.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private void restartAutoPlay() {
        removeCallbacks(autoPlay);
        if (attached && data.size() > 1) {
            postDelayed(autoPlay, AUTO_PLAY_DELAY);
        }
    }

    private void buildDots() {
        dotsLayout.removeAllViews();
        // No dots are shown for 0 or 1 page.
        if (data.size() < 2) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < data.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side, 3 dp, gives 6 dp gaps between dots.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dotsLayout.addView(dot, lp);
        }
        // Colors the dots for the page already showing.
        updateDots(viewPager.getCurrentItem());
    }

    private void updateDots(int position) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page is white and the others are white at alpha 0x88; each call creates
            // new drawables.
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dotsLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.625 is 15.75 + 0.5 = 16.25, which
        // truncates to 16 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Creates a new ImageView per page; destroyItem removes it again.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewPagerBean bean = data.get(position);
            // Source order: the label as a URL, then the bitmap, then the resource id, then the
            // drawable. With none of these the page stays blank, and a failed URL shows pic_error.
            if (!TextUtils.isEmpty(bean.getLabel())) {
                Glide.with(getContext()).load(bean.getLabel()).error(R.drawable.pic_error).into(imageView);
            } else if (bean.getImage() != null) {
                imageView.setImageBitmap(bean.getImage());
            } else if (bean.getResId() != 0) {
                imageView.setImageResource(bean.getResId());
            } else if (bean.getIcon() != null) {
                imageView.setImageDrawable(bean.getIcon());
            }
            // Forwards to whatever listener is set at click time.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pagerClickListener != null) {
                        pagerClickListener.onClick(v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据变化后全部重建
            return POSITION_NONE;
        }
    }
}
