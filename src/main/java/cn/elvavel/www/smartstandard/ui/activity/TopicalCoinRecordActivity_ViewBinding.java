/*
 * Links TopicalCoinRecordActivity's annotated fields to the views in its layout and sends
 * back-arrow clicks to its back method. unbind reverses this; it clears the fields and listener
 * and may be called only once.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class TopicalCoinRecordActivity_ViewBinding implements Unbinder {
  private TopicalCoinRecordActivity target;

  private View navBackView;

  @UiThread
  public TopicalCoinRecordActivity_ViewBinding(TopicalCoinRecordActivity target) {
    // With no view given, the lookup starts at the window's decor view, so setContentView must
    // already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicalCoinRecordActivity_ViewBinding(final TopicalCoinRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id. The description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    // Kept so unbind can remove the click listener later.
    navBackView = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listcoin, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicalCoinRecordActivity target = this.target;
    // A second unbind call throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.listview = null;

    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
