/*
 * Links VipActivity's annotated fields to the views in its layout and sends back-arrow clicks to
 * its back method. unbind reverses this and throws if it is called again.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  private View navBackView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // The lookup starts at the window's decor view, so the content view must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming this field and method if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    // Kept so unbind can detach the listener after the target is cleared.
    navBackView = view;
    // Debouncing drops repeated clicks that arrive before the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail at the check above.
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.image = null;

    // Removing the listener keeps the view from still calling back into the activity after
    // unbinding.
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
