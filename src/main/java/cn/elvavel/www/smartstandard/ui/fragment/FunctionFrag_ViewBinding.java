/*
 * Binds FunctionFrag's secondContainer field to the view with id second_layout_container in the
 * given root, failing if that view is absent or has the wrong type, and clears the field again on
 * unbind.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class FunctionFrag_ViewBinding implements Unbinder {
  private FunctionFrag target;

  @UiThread
  public FunctionFrag_ViewBinding(FunctionFrag target, View source) {
    this.target = target;

    target.secondContainer = Utils.findRequiredViewAsType(source, R.id.second_layout_container, "field 'secondContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionFrag target = this.target;
    // A second unbind fails because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.secondContainer = null;
  }
}
