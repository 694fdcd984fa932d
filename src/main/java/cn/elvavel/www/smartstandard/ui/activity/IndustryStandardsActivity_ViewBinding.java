/*
 * Binds views from a layout into an IndustryStandardsActivity's fields and sends clicks on the
 * search button and back arrow to its toSearch and back methods. The unbind method reverses all of
 * this and may run only once.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class IndustryStandardsActivity_ViewBinding implements Unbinder {
  private IndustryStandardsActivity target;

  private View btnSearchView;

  private View navBackView;

  @UiThread
  public IndustryStandardsActivity_ViewBinding(IndustryStandardsActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the activity's whole
    // content; this needs setContentView to have run first, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndustryStandardsActivity_ViewBinding(final IndustryStandardsActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    // One lookup serves both the field and the click listener, and the description string names
    // both, so an error for a missing id says what needed it.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'toSearch'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
    // Kept so that unbind can detach the listener after the target's field has been cleared.
    btnSearchView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap calls toSearch
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSearch();
      }
    });
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.industryGrid = Utils.findRequiredViewAsType(source, R.id.industry_grid, "field 'industryGrid'", GridView.class);
    target.stickyList = Utils.findRequiredViewAsType(source, R.id.sticky_list, "field 'stickyList'", StickyListHeadersListView.class);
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
    IndustryStandardsActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.btnSearch = null;
    target.editSearch = null;
    target.industryGrid = null;
    target.stickyList = null;

    // Detaching the listeners stops the views from calling back into the activity after unbinding.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
