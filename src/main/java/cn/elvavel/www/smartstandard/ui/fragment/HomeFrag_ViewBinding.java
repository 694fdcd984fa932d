/*
 * Binds views from a fragment's inflated layout into HomeFrag's fields and later clears them. The
 * constructor looks up every view by id under the given source view and assigns it to the
 * fragment. unbind releases those same references and may run only once per binding.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.ui.SmoothListView.SmoothListView;

public class HomeFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private HomeFrag target;

  @UiThread
  public HomeFrag_ViewBinding(HomeFrag target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts to the given class; the quoted field name labels
    // the error if the view is missing.
    target.rlBar = Utils.findRequiredViewAsType(source, R.id.include_title, "field 'rlBar'", RelativeLayout.class);
    target.actionNotice = Utils.findRequiredViewAsType(source, R.id.home_action_notice, "field 'actionNotice'", ImageView.class);
    target.actionSearch = Utils.findRequiredViewAsType(source, R.id.home_action_search, "field 'actionSearch'", ImageView.class);
    target.iconOffline = Utils.findRequiredViewAsType(source, R.id.home_icon_offline, "field 'iconOffline'", ImageView.class);
    // Bound as a plain View, so no cast is applied.
    target.barBackground = Utils.findRequiredView(source, R.id.bar_bg, "field 'barBackground'");
    target.barAppName = Utils.findRequiredViewAsType(source, R.id.bar_app_name, "field 'barAppName'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SmoothListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrag target = this.target;
    // A second unbind call fails here rather than silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding its views after unbinding.
    target.rlBar = null;
    target.actionNotice = null;
    target.actionSearch = null;
    target.iconOffline = null;
    target.barBackground = null;
    target.barAppName = null;
    target.listView = null;
  }
}
