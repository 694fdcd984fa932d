/*
 * Connects MandatoryDetailActivity to its layout: finds the search box, search button, recycler
 * and progress bar by id, assigns them to the activity's fields, and wires the search and refresh
 * buttons to toSearch and refresh through debouncing listeners. The refresh button is held only in
 * refreshBtnView, since the activity has no field for it. unbind clears the fields, detaches both
 * listeners and throws if called a second time.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class MandatoryDetailActivity_ViewBinding implements Unbinder {
  private MandatoryDetailActivity target;

  /**
   * Button views kept so unbind can remove their click listeners.
   */
  private View searchBtnView;

  private View refreshBtnView;

  @UiThread
  public MandatoryDetailActivity_ViewBinding(MandatoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MandatoryDetailActivity_ViewBinding(final MandatoryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.mandatory_search_edit, "field 'editSearch'", EditText.class);
    // The raw view is kept for the listener while castView gives the typed ImageView for the
    // field; a missing id makes the required lookup throw.
    view = Utils.findRequiredView(source, R.id.mandatory_search_btn, "field 'btnSearch' and method 'toSearch'");
    target.btnSearch = Utils.castView(view, R.id.mandatory_search_btn, "field 'btnSearch'", ImageView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mandatory_detail_recycler, "field 'recyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.mandatory_refresh_btn, "method 'refresh'");
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MandatoryDetailActivity target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.btnSearch = null;
    target.recyclerView = null;
    target.progressbar = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
  }
}
