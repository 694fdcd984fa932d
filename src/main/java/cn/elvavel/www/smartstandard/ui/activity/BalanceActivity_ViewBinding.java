/*
 * Connects BalanceActivity to its layout. It finds the nav back image, the title and the coin text
 * by id and puts them in the activity's fields. It wires three views to back, record and buy
 * through DebouncingOnClickListener, which ignores quick repeat clicks. The views that carry
 * listeners are kept in fields so unbind can detach them. The one-argument constructor binds
 * against the window's decor view.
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

public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  private View backView;
  private View recordView;
  private View buyView;

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivNavBack field and the back handler, so the same view is cast to
    // ImageView and given the listener.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.tvcoin = Utils.findRequiredViewAsType(source, R.id.tvcoin, "field 'tvcoin'", TextView.class);
    // tvcoinrecord and tvcoinbuy have no fields in the activity; only their listeners are
    // attached, and the views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tvcoinrecord, "method 'record'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvcoinbuy, "method 'buy'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.tvcoin = null;

    backView.setOnClickListener(null);
    backView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    buyView.setOnClickListener(null);
    buyView = null;
  }
}
