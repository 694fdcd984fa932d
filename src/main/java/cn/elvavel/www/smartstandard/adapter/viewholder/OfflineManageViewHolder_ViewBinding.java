/*
 * Binds an OfflineManageViewHolder to its row layout. The constructor finds each required child
 * view by id, stores it in the holder's fields, and gives the row root a debounced click listener
 * that calls seeStandardDetail. unbind clears those fields and the listener, and it throws if run
 * a second time.
 */
package cn.elvavel.www.smartstandard.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class OfflineManageViewHolder_ViewBinding implements Unbinder {
  private OfflineManageViewHolder target;

  /**
   * The root has no holder field, so this reference is what lets unbind remove its listener.
   */
  private View homeListRootView;

  @UiThread
  public OfflineManageViewHolder_ViewBinding(final OfflineManageViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at once, with the quoted description in the
    // message.
    target.homeListStateDot = Utils.findRequiredViewAsType(source, R.id.home_list_state_dot, "field 'homeListStateDot'", ImageView.class);
    target.homeListStdId = Utils.findRequiredViewAsType(source, R.id.home_list_std_id, "field 'homeListStdId'", TextView.class);
    target.homeListStdCaption = Utils.findRequiredViewAsType(source, R.id.home_list_std_caption, "field 'homeListStdCaption'", TextView.class);
    target.homeListTime = Utils.findRequiredViewAsType(source, R.id.home_list_time, "field 'homeListTime'", TextView.class);
    target.homeListReplaceInfo = Utils.findRequiredViewAsType(source, R.id.home_list_replace_info, "field 'homeListReplaceInfo'", TextView.class);
    target.ivProductsClause = Utils.findRequiredViewAsType(source, R.id.iv_products_clause, "field 'ivProductsClause'", ImageView.class);
    target.ivProductsImage = Utils.findRequiredViewAsType(source, R.id.iv_products_image, "field 'ivProductsImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_list_root, "method 'seeStandardDetail'");
    homeListRootView = view;
    // The debounced listener ignores a tap that arrives too soon after the last one, so a double
    // tap opens one detail page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeStandardDetail(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineManageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the cleanup makes any later unbind call fail at the check
    // above.
    this.target = null;

    target.homeListStateDot = null;
    target.homeListStdId = null;
    target.homeListStdCaption = null;
    target.homeListTime = null;
    target.homeListReplaceInfo = null;
    target.ivProductsClause = null;
    target.ivProductsImage = null;

    homeListRootView.setOnClickListener(null);
    homeListRootView = null;
  }
}
