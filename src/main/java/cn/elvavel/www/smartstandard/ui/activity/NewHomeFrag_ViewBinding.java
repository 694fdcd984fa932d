/*
 * Connects NewHomeFrag's annotated fields to views in the inflated layout: the constructor looks
 * up six views by id and type and fails if one is missing or of the wrong type, and unbind sets
 * those same six fields back to null. unbind may run only once, because it clears the target
 * reference and a second call finds it null and throws IllegalStateException.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class NewHomeFrag_ViewBinding implements Unbinder {
  private NewHomeFrag target;

  @UiThread
  public NewHomeFrag_ViewBinding(NewHomeFrag target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is missing or of the wrong
    // type.
    target.viewpagerContainer = Utils.findRequiredViewAsType(source, R.id.viewpager_container, "field 'viewpagerContainer'", FrameLayout.class);
    target.functionGrid = Utils.findRequiredViewAsType(source, R.id.function_grid, "field 'functionGrid'", GridLayout.class);
    target.industryGrid = Utils.findRequiredViewAsType(source, R.id.industry_grid, "field 'industryGrid'", GridLayout.class);
    target.actionNotice = Utils.findRequiredViewAsType(source, R.id.home_action_notice, "field 'actionNotice'", ImageView.class);
    target.iconOffline = Utils.findRequiredViewAsType(source, R.id.home_icon_offline, "field 'iconOffline'", ImageView.class);
    target.actionSearch = Utils.findRequiredViewAsType(source, R.id.home_action_search, "field 'actionSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagerContainer = null;
    target.functionGrid = null;
    target.industryGrid = null;
    target.actionNotice = null;
    target.iconOffline = null;
    target.actionSearch = null;
  }
}
