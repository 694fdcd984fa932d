/*
 * Binds the title and reading-text views of a SearchDetailActivity by id and routes taps on the
 * back view to toBack. unbind clears those fields, removes the listener, and throws if called a
 * second time.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class SearchDetailActivity_ViewBinding implements Unbinder {
  private SearchDetailActivity target;

  private View backView;

  @UiThread
  public SearchDetailActivity_ViewBinding(SearchDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDetailActivity_ViewBinding(final SearchDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.readingText = Utils.findRequiredViewAsType(source, R.id.reading_text, "field 'readingText'", TextView.class);
    // Only the click handler needs this view, so it goes into backView rather than an activity
    // field. unbind uses backView to detach the listener.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "method 'toBack'");
    backView = view;
    // The anonymous listener captures target, so it keeps the activity reachable until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.readingText = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
