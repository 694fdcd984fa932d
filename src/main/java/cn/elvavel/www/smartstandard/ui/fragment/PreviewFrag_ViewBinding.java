/*
 * Attaches PreviewFrag to its layout. Three required views go into its fields, and the back arrow
 * is looked up only to forward its debounced clicks to back(). unbind clears those fields and the
 * listener, and throws if it is called a second time.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ui.customview.HackyViewPager;

public class PreviewFrag_ViewBinding implements Unbinder {
  private PreviewFrag target;

  private View viewIvNavBack;

  @UiThread
  public PreviewFrag_ViewBinding(final PreviewFrag target, View source) {
    this.target = target;

    View view;
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.preview_viewpager, "field 'viewPager'", HackyViewPager.class);
    target.rlCommonNav = Utils.findRequiredViewAsType(source, R.id.rlCommonNav, "field 'rlCommonNav'", RelativeLayout.class);
    // The fragment has no field for the back arrow, so the view is kept here only to remove its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "method 'back'");
    viewIvNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewFrag target = this.target;
    // target is null after the first unbind, so this check makes any repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.viewPager = null;
    target.rlCommonNav = null;

    viewIvNavBack.setOnClickListener(null);
    viewIvNavBack = null;
  }
}
