/*
 * Binds MandatoryFrag's search box and content layout by resource id and wires the search and
 * refresh buttons to toSearch and refresh. ButterKnife.bind creates it, and unbind undoes all of
 * it.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class MandatoryFrag_ViewBinding implements Unbinder {
  private MandatoryFrag target;

  private View searchBtnView;

  private View refreshBtnView;

  @UiThread
  public MandatoryFrag_ViewBinding(final MandatoryFrag target, View source) {
    this.target = target;

    View view;
    // A missing view makes binding fail with an error that names the given field or method.
    target.mandatorySearchEdit = Utils.findRequiredViewAsType(source, R.id.mandatory_search_edit, "field 'mandatorySearchEdit'", EditText.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.mandatory_content_layout, "field 'contentLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mandatory_search_btn, "method 'toSearch'");
    searchBtnView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.mandatory_refresh_btn, "method 'refresh'");
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MandatoryFrag target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mandatorySearchEdit = null;
    target.contentLayout = null;

    // Detaching the listeners drops their references to the fragment.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
  }
}
