/*
 * Wires the industry standards screen's views into the activity's fields and attaches debounced
 * click handlers, in the shape ButterKnife's Unbinder expects. The one-argument constructor
 * searches the window's decor view; the two-argument one looks up each required view under the
 * given root, casting it to the field's type. The search box and back button are also kept here so
 * that unbind can detach their listeners. unbind clears every bound field and may run only once.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NewIndustryStandardsActivity_ViewBinding implements Unbinder {
  private NewIndustryStandardsActivity target;

  private View editSearchView;

  private View navBackView;

  @UiThread
  public NewIndustryStandardsActivity_ViewBinding(NewIndustryStandardsActivity target) {
    // The decor view is the root of the whole window, so every view in the activity's layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewIndustryStandardsActivity_ViewBinding(final NewIndustryStandardsActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", TextView.class);
    // The view is found first and cast separately so the same instance serves both the field and
    // the click listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.edit_search, "field 'editSearch' and method 'toSearch'");
    target.editSearch = Utils.castView(view, R.id.edit_search, "field 'editSearch'", TextView.class);
    // Stored only so unbind can remove the listener later.
    editSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSearch();
      }
    });
    target.industryGrid = Utils.findRequiredViewAsType(source, R.id.industry_grid, "field 'industryGrid'", GridView.class);
    target.stickyList = Utils.findRequiredViewAsType(source, R.id.sticky_list, "field 'stickyList'", StickyListHeadersListView.class);
    // The back button is bound only for its click handler, so no activity field refers to it.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "method 'back'");
    navBackView = view;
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
    NewIndustryStandardsActivity target = this.target;
    // The target is nulled before fields are cleared, so a second call fails here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.btnSearch = null;
    target.editSearch = null;
    target.industryGrid = null;
    target.stickyList = null;

    // Removing the listeners drops the anonymous handlers, which hold a reference to the activity.
    editSearchView.setOnClickListener(null);
    editSearchView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
