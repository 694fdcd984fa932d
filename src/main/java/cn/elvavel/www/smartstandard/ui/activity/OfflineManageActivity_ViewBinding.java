/*
 * Connects OfflineManageActivity's fields and click handlers to views in a layout, and later
 * removes those links. The constructor looks up each id under a root view, casts it to the field's
 * widget type and stores it on the target. It also attaches debounced click listeners that call
 * back, selectAll and clear on the activity. The three clickable views are kept here so that
 * unbind can remove their listeners after nulling the target's fields. Unbind may run only once
 * per binding.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class OfflineManageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Unbind sets it to null, which is how a second unbind call is detected.
   */
  private OfflineManageActivity target;

  private View viewIvNavBack;

  private View viewSelectAll;

  private View viewBtnCartCheckout;

  @UiThread
  public OfflineManageActivity_ViewBinding(OfflineManageActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity
    // must already have set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineManageActivity_ViewBinding(final OfflineManageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    viewIvNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.nocontent = Utils.findRequiredViewAsType(source, R.id.nocontent, "field 'nocontent'", TextView.class);
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.listoffline = Utils.findRequiredViewAsType(source, R.id.listoffline, "field 'listoffline'", ListView.class);
    view = Utils.findRequiredView(source, R.id.select_all, "field 'select_all' and method 'selectAll'");
    target.select_all = Utils.castView(view, R.id.select_all, "field 'select_all'", CheckBox.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll();
      }
    });
    target.cart_bottom_bar = Utils.findRequiredViewAsType(source, R.id.cart_bottom_bar, "field 'cart_bottom_bar'", RelativeLayout.class);
    target.etcontent = Utils.findRequiredViewAsType(source, R.id.etcontent, "field 'etcontent'", EditText.class);
    target.tvsearch = Utils.findRequiredViewAsType(source, R.id.tvsearch, "field 'tvsearch'", TextView.class);
    // The activity has no field for this button. It is looked up only to attach the clear handler,
    // and it is stored only so that unbind can detach that handler.
    view = Utils.findRequiredView(source, R.id.btn_cart_checkout, "method 'clear'");
    viewBtnCartCheckout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineManageActivity target = this.target;
    // A second call throws here instead of touching views that the first call already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.nocontent = null;
    target.tvNavTitle = null;
    target.listoffline = null;
    target.select_all = null;
    target.cart_bottom_bar = null;
    target.etcontent = null;
    target.tvsearch = null;

    viewIvNavBack.setOnClickListener(null);
    viewIvNavBack = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewBtnCartCheckout.setOnClickListener(null);
    viewBtnCartCheckout = null;
  }
}
