/*
 * Binds an OfflineStandardViewHolder to its row layout. The constructor finds each required child
 * view by id, stores it in the holder's fields, and gives only the row root a debounced click
 * listener that calls seeStandardDetail. The tag text and add-tag icon are bound as fields, with
 * no click handlers here. unbind clears the fields and the listener, and it may run only once.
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

public class OfflineStandardViewHolder_ViewBinding implements Unbinder {
  private OfflineStandardViewHolder target;

  /**
   * Held so unbind can detach the root's listener, since the holder has no field for that view.
   */
  private View homeListRootView;

  @UiThread
  public OfflineStandardViewHolder_ViewBinding(final OfflineStandardViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or the view is of
    // another type.
    target.stdId = Utils.findRequiredViewAsType(source, R.id.std_id, "field 'stdId'", TextView.class);
    target.stdCaption = Utils.findRequiredViewAsType(source, R.id.std_caption, "field 'stdCaption'", TextView.class);
    target.homeListTagTv = Utils.findRequiredViewAsType(source, R.id.home_list_tag_tv, "field 'homeListTagTv'", TextView.class);
    target.homeListAddTagIv = Utils.findRequiredViewAsType(source, R.id.home_list_add_tag_iv, "field 'homeListAddTagIv'", ImageView.class);
    target.homeListTime = Utils.findRequiredViewAsType(source, R.id.home_list_time, "field 'homeListTime'", TextView.class);
    target.stdReplaceInfo = Utils.findRequiredViewAsType(source, R.id.std_replace_info, "field 'stdReplaceInfo'", TextView.class);
    target.ivProductsClause = Utils.findRequiredViewAsType(source, R.id.iv_products_clause, "field 'ivProductsClause'", ImageView.class);
    target.ivProductsImage = Utils.findRequiredViewAsType(source, R.id.iv_products_image, "field 'ivProductsImage'", ImageView.class);
    target.ivProductsPaid = Utils.findRequiredViewAsType(source, R.id.iv_products_paid, "field 'ivProductsPaid'", ImageView.class);
    target.ivProductsDownload = Utils.findRequiredViewAsType(source, R.id.iv_products_downloaded, "field 'ivProductsDownload'", ImageView.class);
    target.ivProductsVerify = Utils.findRequiredViewAsType(source, R.id.iv_products_verify_state, "field 'ivProductsVerify'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_list_root, "method 'seeStandardDetail'");
    homeListRootView = view;
    // Debouncing drops a tap that comes too soon after the previous one, so a quick double tap
    // starts one detail page.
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
    OfflineStandardViewHolder target = this.target;
    // target is nulled before the cleanup, so any second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stdId = null;
    target.stdCaption = null;
    target.homeListTagTv = null;
    target.homeListAddTagIv = null;
    target.homeListTime = null;
    target.stdReplaceInfo = null;
    target.ivProductsClause = null;
    target.ivProductsImage = null;
    target.ivProductsPaid = null;
    target.ivProductsDownload = null;
    target.ivProductsVerify = null;

    // Detaching the listener drops the anonymous class that references the holder.
    homeListRootView.setOnClickListener(null);
    homeListRootView = null;
  }
}
