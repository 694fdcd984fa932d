/*
 * Looks up each view of CompanyOrderConfirmActivity by id under a root view, stores it in the
 * matching package-private field of the activity, and routes ivNavBack clicks to back(). unbind()
 * reverses this: it nulls every view field, removes the click listener and drops the target.
 * Because the target is already null after the first call, a second call throws.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class CompanyOrderConfirmActivity_ViewBinding implements Unbinder {
  private CompanyOrderConfirmActivity target;

  /**
   * Kept so unbind can remove the click listener set on ivNavBack.
   */
  private View navBackView;

  @UiThread public CompanyOrderConfirmActivity_ViewBinding(CompanyOrderConfirmActivity target) {
    // Searches from the window's decor view, so the content view must already be set, as initView
    // does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyOrderConfirmActivity_ViewBinding(final CompanyOrderConfirmActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the failure for a missing view says
    // what required it.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    navBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so quick taps on ivNavBack reach
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.back();
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.etxtamount = Utils.findRequiredViewAsType(source, R.id.txtamount, "field 'etxtamount'", EditText.class);
    target.rtvreason = Utils.findRequiredViewAsType(source, R.id.rtvreason, "field 'rtvreason'", RelativeLayout.class);
    target.txtreason = Utils.findRequiredViewAsType(source, R.id.txtreason, "field 'txtreason'", EditText.class);
    target.tvid = Utils.findRequiredViewAsType(source, R.id.tvid, "field 'tvid'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvcoin = Utils.findRequiredViewAsType(source, R.id.tvcoin, "field 'tvcoin'", TextView.class);
    target.tvdianzi = Utils.findRequiredViewAsType(source, R.id.tvdianzi, "field 'tvdianzi'", TextView.class);
    target.tvpaper = Utils.findRequiredViewAsType(source, R.id.tvpaper, "field 'tvpaper'", TextView.class);
    target.tvbuy = Utils.findRequiredViewAsType(source, R.id.tvbuy, "field 'tvbuy'", TextView.class);
    target.txtjia = Utils.findRequiredViewAsType(source, R.id.txtjia, "field 'txtjia'", TextView.class);
    target.txtjian = Utils.findRequiredViewAsType(source, R.id.txtjian, "field 'txtjian'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyOrderConfirmActivity target = this.target;
    // Guards against unbinding twice; target is cleared just below to mark this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.etxtamount = null;
    target.rtvreason = null;
    target.txtreason = null;
    target.tvid = null;
    target.tvTitle = null;
    target.tvcoin = null;
    target.tvdianzi = null;
    target.tvpaper = null;
    target.tvbuy = null;
    target.txtjia = null;
    target.txtjian = null;

    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
