/*
 * Binds FunctionActivity's title text, tab strip and ViewPager fields by view id, and unbind
 * clears them. unbind may run only once after binding.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ui.customview.PagerSlidingTab;

public class FunctionActivity_ViewBinding implements Unbinder {
  private FunctionActivity target;

  @UiThread
  public FunctionActivity_ViewBinding(FunctionActivity target) {
    // Looks ids up in the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunctionActivity_ViewBinding(FunctionActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.first_layout_tv, "field 'tvTitle'", TextView.class);
    target.firstContainer = Utils.findRequiredViewAsType(source, R.id.first_layout_container, "field 'firstContainer'", PagerSlidingTab.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.firstContainer = null;
    target.viewPager = null;
  }
}
