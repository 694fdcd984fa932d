/*
 * Links ServiceProvisionActivity's fields and its back-arrow click to views in the layout, and
 * removes those links again on unbind.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class ServiceProvisionActivity_ViewBinding implements Unbinder {
  private ServiceProvisionActivity target;

  private View navBackView;

  @UiThread
  public ServiceProvisionActivity_ViewBinding(ServiceProvisionActivity target) {
    // When no root view is given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceProvisionActivity_ViewBinding(final ServiceProvisionActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    // Kept so that unbind can remove the click listener.
    navBackView = view;
    // The debouncing listener drops repeated taps that arrive before the previous one is handled,
    // so back() runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceProvisionActivity target = this.target;
    // A second unbind throws instead of passing silently, because the target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.wv1 = null;

    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
