/*
 * Connects the activity's layout to its fields and click handlers: the constructor looks up the
 * pager and stores it in the activity, and it wires the overflow and cache buttons to
 * overflowClick and cacheAll. unbind undoes all of this once and throws if it is called a second
 * time.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ui.customview.HackyViewPager;

public class ImageReadingActivity_ViewBinding implements Unbinder {
    private ImageReadingActivity target;

    private View overflowButton;
    private View cacheButton;

    @UiThread
    public ImageReadingActivity_ViewBinding(ImageReadingActivity target) {
        // Looks views up from the window's decor view, which holds the whole content the activity
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageReadingActivity_ViewBinding(final ImageReadingActivity target, View source) {
        this.target = target;

        View view;
        // The "required" lookups fail with an exception, using the given description, when the id
        // is missing or has the wrong type, so binding must run after setContentView.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.img_reading_viewpager, "field 'viewpager'", HackyViewPager.class);
        view = Utils.findRequiredView(source, R.id.title_btn_overflow, "method 'overflowClick'");
        overflowButton = view;
        // The debouncing listener ignores extra clicks that arrive before it re-enables itself, so
        // one burst of taps opens the menu once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.overflowClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_btn_cache, "method 'cacheAll'");
        cacheButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cacheAll();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ImageReadingActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of touching views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewpager = null;

        overflowButton.setOnClickListener(null);
        overflowButton = null;
        cacheButton.setOnClickListener(null);
        cacheButton = null;
    }
}
