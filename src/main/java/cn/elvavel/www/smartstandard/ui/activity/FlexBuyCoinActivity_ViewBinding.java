/*
 * Binds FlexBuyCoinActivity's views by id and routes taps on four views to the activity's back,
 * buy, selectZhiFuBao and selectWeiXin methods. The constructor fills the activity's view fields
 * and keeps its own reference to each clickable view. unbind later uses those references to detach
 * the listeners and clear the activity's fields. Binding must come before unbind, and unbind may
 * run once.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elvavel.www.smartstandard.R;

public class FlexBuyCoinActivity_ViewBinding implements Unbinder {
  private FlexBuyCoinActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View ivNavBackView;

  private View payButtonView;

  private View zhiFuBaoView;

  private View weiXinView;

  @UiThread
  public FlexBuyCoinActivity_ViewBinding(FlexBuyCoinActivity target) {
    // With no source view given, ids are looked up in the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlexBuyCoinActivity_ViewBinding(final FlexBuyCoinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted description goes into that
    // error.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'back'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    ivNavBackView = view;
    // Each listener captures target, so the activity stays reachable from the views until unbind
    // removes the listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
    target.coinTypes = Utils.findRequiredViewAsType(source, R.id.buy_coin_types, "field 'coinTypes'", GridView.class);
    target.buyCoinExchangeRate = Utils.findRequiredViewAsType(source, R.id.buy_coin_exchange_rate, "field 'buyCoinExchangeRate'", TextView.class);
    target.payWayZhiFuBao = Utils.findRequiredViewAsType(source, R.id.buy_coin_tv_zhifubao, "field 'payWayZhiFuBao'", TextView.class);
    target.payWayWeiXin = Utils.findRequiredViewAsType(source, R.id.buy_coin_tv_weixin, "field 'payWayWeiXin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_coin_pay_btn, "field 'payButton' and method 'buy'");
    target.payButton = view;
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buy(v);
      }
    });
    // The two pay-way containers get no activity field, only a click listener, so the binding's
    // own field is their only reference.
    view = Utils.findRequiredView(source, R.id.buy_coin_fl_zhifubao, "method 'selectZhiFuBao'");
    zhiFuBaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectZhiFuBao();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_coin_fl_weixin, "method 'selectWeiXin'");
    weiXinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectWeiXin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexBuyCoinActivity target = this.target;
    // A second unbind finds target already null and throws here, so unbinding can happen only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavTitle = null;
    target.coinTypes = null;
    target.buyCoinExchangeRate = null;
    target.payWayZhiFuBao = null;
    target.payWayWeiXin = null;
    target.payButton = null;

    // Clears the listeners that hold target before dropping the stored views.
    ivNavBackView.setOnClickListener(null);
    ivNavBackView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    zhiFuBaoView.setOnClickListener(null);
    zhiFuBaoView = null;
    weiXinView.setOnClickListener(null);
    weiXinView = null;
  }
}
