/*
 * Connects ConfirmPayActivity's views and click handlers by resource id, then clears them again.
 * The constructor looks up each required view under the source view, which is the window's decor
 * view when only the activity is given. It stores each view in the activity's field and attaches
 * click wrappers that call back, pay, cancle or goBuy. unbind nulls those fields and detaches the
 * listeners. A second unbind call throws IllegalStateException.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class ConfirmPayActivity_ViewBinding implements Unbinder {
  private ConfirmPayActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View viewIvNavBack;

  private View viewTvpay;

  private View viewTvcancel;

  private View viewTvbuy;

  @UiThread
  public ConfirmPayActivity_ViewBinding(ConfirmPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmPayActivity_ViewBinding(final ConfirmPayActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup fail, and the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    viewIvNavBack = view;
    // ButterKnife's debouncing wrapper drops rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvpay, "field 'tvpay' and method 'pay'");
    target.tvpay = Utils.castView(view, R.id.tvpay, "field 'tvpay'", TextView.class);
    viewTvpay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay();
      }
    });
    target.tvid = Utils.findRequiredViewAsType(source, R.id.tvid, "field 'tvid'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvcoin = Utils.findRequiredViewAsType(source, R.id.tvcoin, "field 'tvcoin'", TextView.class);
    target.tvintegral = Utils.findRequiredViewAsType(source, R.id.tvintegral, "field 'tvintegral'", TextView.class);
    target.tvprice = Utils.findRequiredViewAsType(source, R.id.tvprice, "field 'tvprice'", TextView.class);
    target.tvcoinremain = Utils.findRequiredViewAsType(source, R.id.tvcoinremain, "field 'tvcoinremain'", TextView.class);
    target.tvyunfei = Utils.findRequiredViewAsType(source, R.id.tvyunfei, "field 'tvyunfei'", TextView.class);
    target.tvtotal = Utils.findRequiredViewAsType(source, R.id.tvtotal, "field 'tvtotal'", TextView.class);
    // The cancel and buy views only get handlers; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.tvcancel, "method 'cancle'");
    viewTvcancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvbuy, "method 'goBuy'");
    viewTvbuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBuy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPayActivity target = this.target;
    // target is nulled right after this check, which is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.tvpay = null;
    target.tvid = null;
    target.tvTitle = null;
    target.tvcoin = null;
    target.tvintegral = null;
    target.tvprice = null;
    target.tvcoinremain = null;
    target.tvyunfei = null;
    target.tvtotal = null;

    viewIvNavBack.setOnClickListener(null);
    viewIvNavBack = null;
    viewTvpay.setOnClickListener(null);
    viewTvpay = null;
    viewTvcancel.setOnClickListener(null);
    viewTvcancel = null;
    viewTvbuy.setOnClickListener(null);
    viewTvbuy = null;
  }
}
