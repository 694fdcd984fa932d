/*
 * Connects PaySuccessFrag to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields and attaches click listeners, and unbind reverses all of
 * it. The two clickable views are also kept here so that their listeners can be detached later.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class PaySuccessFrag_ViewBinding implements Unbinder {
  private PaySuccessFrag target;

  private View viewIvNavBack;

  private View viewTvcoinbuy;

  @UiThread
  public PaySuccessFrag_ViewBinding(final PaySuccessFrag target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error ButterKnife raises if this id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    viewIvNavBack = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvcoinbuy, "field 'tvcoinbuy' and method 'back'");
    target.tvcoinbuy = Utils.castView(view, R.id.tvcoinbuy, "field 'tvcoinbuy'", TextView.class);
    viewTvcoinbuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvorder = Utils.findRequiredViewAsType(source, R.id.tvorder, "field 'tvorder'", TextView.class);
    target.tvcoin = Utils.findRequiredViewAsType(source, R.id.tvcoin, "field 'tvcoin'", TextView.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessFrag target = this.target;
    // After the first unbind, target is null, so a second call fails here before it reaches the
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.tvcoinbuy = null;
    target.tvorder = null;
    target.tvcoin = null;
    target.tvtime = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous listeners.
    viewIvNavBack.setOnClickListener(null);
    viewIvNavBack = null;
    viewTvcoinbuy.setOnClickListener(null);
    viewTvcoinbuy = null;
  }
}
