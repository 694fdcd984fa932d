/*
 * Connects BuyCoinActivity to its layout by id. It fills the nav, tile container, exchange-rate,
 * selector and pay-button fields. It attaches DebouncingOnClickListener handlers, which drop rapid
 * repeat clicks, for back, buy and selectZhiFuBao. The three clickable views are held so unbind
 * can remove their listeners; unbind also nulls every field and throws if called twice. The
 * one-argument constructor uses the window's decor view as the root.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class BuyCoinActivity_ViewBinding implements Unbinder {
  private BuyCoinActivity target;

  private View backView;
  private View payButtonView;
  private View zhifubaoView;

  @UiThread
  public BuyCoinActivity_ViewBinding(BuyCoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyCoinActivity_ViewBinding(final BuyCoinActivity target, View source) {
    this.target = target;

    View view;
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
    target.coinTypes = Utils.findRequiredViewAsType(source, R.id.buy_coin_types, "field 'coinTypes'", LinearLayout.class);
    target.buyCoinExchangeRate = Utils.findRequiredViewAsType(source, R.id.buy_coin_exchange_rate, "field 'buyCoinExchangeRate'", TextView.class);
    target.buyCoinPaySelector = Utils.findRequiredViewAsType(source, R.id.buy_coin_pay_selector, "field 'buyCoinPaySelector'", ImageView.class);
    // The pay button is both the payButton field and the trigger for buy.
    view = Utils.findRequiredView(source, R.id.buy_coin_pay_btn, "field 'payButton' and method 'buy'");
    target.payButton = view;
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the same view stored in payButton, so buy disables the view that onPayFailed later
        // re-enables.
        target.buy(p0);
      }
    });
    // The pay-method row has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.buy_coin_zhifubao_rl, "method 'selectZhiFuBao'");
    zhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectZhiFuBao();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.coinTypes = null;
    target.buyCoinExchangeRate = null;
    target.buyCoinPaySelector = null;
    // After this, payButton is null, which is the case the null check in onPayFailed handles.
    target.payButton = null;

    backView.setOnClickListener(null);
    backView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    zhifubaoView.setOnClickListener(null);
    zhifubaoView = null;
  }
}
