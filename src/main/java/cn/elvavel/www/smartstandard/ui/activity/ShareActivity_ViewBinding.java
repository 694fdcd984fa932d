/*
 * Looks up ShareActivity's title, tab strip and pager in its layout and assigns them to its
 * fields; unbind sets those fields back to null.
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

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // When no view is given, the window's decor view is the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // shows up as soon as binding runs.
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.shareTab = Utils.findRequiredViewAsType(source, R.id.share_tab, "field 'shareTab'", PagerSlidingTab.class);
    target.shareViewPager = Utils.findRequiredViewAsType(source, R.id.share_view_pager, "field 'shareViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.shareTab = null;
    target.shareViewPager = null;
  }
}
