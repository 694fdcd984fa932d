/*
 * Wires a NormalStandardViewHolder to its row layout. The constructor looks up each required child
 * view by id, stores it in the holder's fields, and attaches debounced click listeners that
 * forward to the holder's handler methods. Every view that gets a listener is also kept in a field
 * of this object, so unbind can detach it later. unbind clears the holder's view fields and those
 * listeners, and it can run only once per binding.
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
import cn.elvavel.www.smartstandard.ui.customview.SwipeLayout;

public class NormalStandardViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null here is how unbind detects a second call.
   */
  private NormalStandardViewHolder target;

  /**
   * These five fields hold each view that received a click listener, so unbind can reach them
   * after the holder's fields are cleared. The row root and button-tag views have no holder field,
   * so these are the only references kept to them.
   */
  private View homeListTagTvView;

  private View homeListAddTagIvView;

  private View stdReplaceInfoView;

  private View homeListRootView;

  private View homeListButtonTagView;

  @UiThread
  public NormalStandardViewHolder_ViewBinding(final NormalStandardViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the layout lacks the id or the
    // view has another type, so a layout change fails here at bind time.
    target.stdId = Utils.findRequiredViewAsType(source, R.id.std_id, "field 'stdId'", TextView.class);
    target.stdCaption = Utils.findRequiredViewAsType(source, R.id.std_caption, "field 'stdCaption'", TextView.class);
    // The tag text view is both a holder field and a click target. It is found once as a plain
    // View, cast for the field, and then the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.home_list_tag_tv, "field 'homeListTagTv' and method 'seeStandardTag'");
    target.homeListTagTv = Utils.castView(view, R.id.home_list_tag_tv, "field 'homeListTagTv'", TextView.class);
    homeListTagTvView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after a previous one, so a
    // quick double tap runs seeStandardTag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeStandardTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_list_add_tag_iv, "field 'homeListAddTagIv' and method 'addStandardToTagList'");
    target.homeListAddTagIv = Utils.castView(view, R.id.home_list_add_tag_iv, "field 'homeListAddTagIv'", ImageView.class);
    homeListAddTagIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addStandardToTagList();
      }
    });
    target.homeListTime = Utils.findRequiredViewAsType(source, R.id.home_list_time, "field 'homeListTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.std_replace_info, "field 'stdReplaceInfo' and method 'seeReplaceDetail'");
    target.stdReplaceInfo = Utils.castView(view, R.id.std_replace_info, "field 'stdReplaceInfo'", TextView.class);
    stdReplaceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeReplaceDetail();
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.ivProductsClause = Utils.findRequiredViewAsType(source, R.id.iv_products_clause, "field 'ivProductsClause'", ImageView.class);
    target.ivProductsImage = Utils.findRequiredViewAsType(source, R.id.iv_products_image, "field 'ivProductsImage'", ImageView.class);
    target.ivProductsPaid = Utils.findRequiredViewAsType(source, R.id.iv_products_paid, "field 'ivProductsPaid'", ImageView.class);
    target.ivProductsDownload = Utils.findRequiredViewAsType(source, R.id.iv_products_downloaded, "field 'ivProductsDownload'", ImageView.class);
    target.ivProductsVerify = Utils.findRequiredViewAsType(source, R.id.iv_products_verify_state, "field 'ivProductsVerify'", ImageView.class);
    // The row root has only a click binding and no field. The clicked view itself is passed to
    // seeStandardDetail.
    view = Utils.findRequiredView(source, R.id.home_list_root, "method 'seeStandardDetail'");
    homeListRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeStandardDetail(v);
      }
    });
    // Both the add-tag icon and this button-tag view call addStandardToTagList, so a tap on either
    // takes the same path.
    view = Utils.findRequiredView(source, R.id.home_list_button_tag, "method 'addStandardToTagList'");
    homeListButtonTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addStandardToTagList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalStandardViewHolder target = this.target;
    // A second unbind call fails here instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stdId = null;
    target.stdCaption = null;
    target.homeListTagTv = null;
    target.homeListAddTagIv = null;
    target.homeListTime = null;
    target.stdReplaceInfo = null;
    target.swipeLayout = null;
    target.ivProductsClause = null;
    target.ivProductsImage = null;
    target.ivProductsPaid = null;
    target.ivProductsDownload = null;
    target.ivProductsVerify = null;

    // Removing each listener drops the anonymous class that references the holder, so after unbind
    // these views no longer reach it.
    homeListTagTvView.setOnClickListener(null);
    homeListTagTvView = null;
    homeListAddTagIvView.setOnClickListener(null);
    homeListAddTagIvView = null;
    stdReplaceInfoView.setOnClickListener(null);
    stdReplaceInfoView = null;
    homeListRootView.setOnClickListener(null);
    homeListRootView = null;
    homeListButtonTagView.setOnClickListener(null);
    homeListButtonTagView = null;
  }
}
