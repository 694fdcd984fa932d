/*
 * Fills ResponseFrag's title and list fields by id from the inflated view, failing if either is
 * missing or of the wrong type. unbind sets both fields back to null.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class ResponseFrag_ViewBinding implements Unbinder {
  private ResponseFrag target;

  @UiThread
  public ResponseFrag_ViewBinding(ResponseFrag target, View source) {
    this.target = target;

    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.listresponse = Utils.findRequiredViewAsType(source, R.id.listresponse, "field 'listresponse'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResponseFrag target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.listresponse = null;
  }
}
