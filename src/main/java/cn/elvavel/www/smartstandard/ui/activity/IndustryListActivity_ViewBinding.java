/*
 * Binds IndustryListActivity's title, swipe list, tab strip and horizontal scroll view by id, and
 * sends the back icon's clicks to toBack through a debounced listener. Lookups fail at bind time
 * if an id is missing or a view has another type. unbind sets those fields to null, detaches the
 * back listener and throws when called a second time.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ui.customview.SwipeListView;

public class IndustryListActivity_ViewBinding implements Unbinder {
  private IndustryListActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View viewNavBack;

  @UiThread
  public IndustryListActivity_ViewBinding(IndustryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndustryListActivity_ViewBinding(final IndustryListActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SwipeListView.class);
    target.industries = Utils.findRequiredViewAsType(source, R.id.industries, "field 'industries'", LinearLayout.class);
    // Bound as HorizontalScrollView, so the layout's view with this id must be one.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivNavBack, "method 'toBack'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBack();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    IndustryListActivity target = this.target;
    // The first unbind clears target, so any repeat fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.listView = null;
    target.industries = null;
    target.scrollView = null;

    // The listener captures the activity, so removing it stops the view from holding the activity.
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
  }
}
