/*
 * Lets the user buy coins: it loads the coin packages from the server into a grid, tracks one
 * selected package and one payment method, and hands the order to PayCashHelper. The pay button is
 * disabled while an order is pending and re-enabled by onPayFailed, and onPayResult returns
 * RESULT_OK and closes. WeChat pay results arrive as EventBus events, registered in initView and
 * unregistered in onDestroy, and are forwarded to confirmPay.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.BuyCoinGridAdapter;
import cn.elvavel.www.smartstandard.bean.EventBean.WXPayCallbackEvent;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.BuyCoinsRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.CoinTypesResponse;
import cn.elvavel.www.smartstandard.logic.PayCashHelper;
import cn.elvavel.www.smartstandard.logic.PayHelper;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonDialogCallBack;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlexBuyCoinActivity extends BaseActivity implements AdapterView.OnItemClickListener, PayHelper.PayCaller {

	@BindView(R.id.ivNavBack)
	ImageView ivNavBack;
	@BindView(R.id.tvNavTitle)
	TextView tvNavTitle;
	@BindView(R.id.buy_coin_types)
	GridView coinTypes;
	@BindView(R.id.buy_coin_exchange_rate)
	TextView buyCoinExchangeRate;
	@BindView(R.id.buy_coin_tv_weixin)
	TextView payWayWeiXin;
	@BindView(R.id.buy_coin_tv_zhifubao)
	TextView payWayZhiFuBao;
	@BindView(R.id.buy_coin_pay_btn)
	View payButton;

	private List<CoinTypesResponse.CoinTypes> coinTypeList;
	private PayCashHelper payCashHelper;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_buy_coin_flex);
		ButterKnife.bind(this);
		// Matched by EventBus.getDefault().unregister(this) in onDestroy.
		EventBus.getDefault().register(this);
		tvNavTitle.setText("充值");
		payCashHelper = new PayCashHelper(this);
	}

	@Override
	protected void initData() {
		HttpHelper.postAsync(new RequestBean("app_config_coinlist"), this, new JsonDialogCallBack<CoinTypesResponse>(CoinTypesResponse.class, this) {
			@Override
			public void handleBean(boolean isFromCache, CoinTypesResponse bean, Request request, @Nullable Response response) {
				// Kept in a field because onItemClick and buy read it; when it is null or empty
				// the grid is never filled and buy returns at once.
				coinTypeList = bean.getRecords();
				if (coinTypeList != null && coinTypeList.size() > 0) {
					showCoinTypes(bean);
				}
			}
		});
	}

	private void showCoinTypes(CoinTypesResponse bean) {
		BuyCoinGridAdapter adapter = new BuyCoinGridAdapter(this, coinTypeList);
		coinTypes.setAdapter(adapter);
		coinTypes.setOnItemClickListener(this);
		String rate = String.valueOf(bean.rate);
		String format = getResources().getString(R.string.buy_coin_exchange_rate, rate);
		buyCoinExchangeRate.setText(format);
		// The rate text is filled in but kept hidden; INVISIBLE still reserves its space in the
		// layout.
		buyCoinExchangeRate.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the isSelected flags on the list decide what buy charges: all are cleared and the
		// tapped one is set, so exactly one package is chosen after any tap.
		view.setSelected(true);
		for (CoinTypesResponse.CoinTypes coinType : coinTypeList) {
			coinType.isSelected = false;
		}
		coinTypeList.get(position).isSelected = true;
	}

	@OnClick(R.id.ivNavBack)
	public void back() {
		finish();
	}

	@OnClick(R.id.buy_coin_pay_btn)
	public void buy(final View v) {
		if (coinTypeList == null || coinTypeList.size() == 0) {
			return;
		}
		boolean hasSelected = false;
		int num = 0;
		// The first selected package supplies num, its coinvalue.
		for (CoinTypesResponse.CoinTypes coinType : coinTypeList) {
			if (coinType.isSelected) {
				hasSelected = true;
				num = coinType.coinvalue;
				break;
			}
		}
		// Payment codes sent with the order: 1 for payWayZhiFuBao, 2 for payWayWeiXin, and 0 when
		// neither is selected.
		int payWay = 0;
		if (payWayZhiFuBao.isSelected()) {
			payWay = 1;
		} else if (payWayWeiXin.isSelected()) {
			payWay = 2;
		}
		if (!hasSelected) {
			ToastUtils.showToast("请选择购买数量");
		} else if (payWay == 0) {
			ToastUtils.showToast("请选择支付方式");
		} else {
			BuyCoinsRequest requestBean = new BuyCoinsRequest(payWay, num);
			payCashHelper
					.setPayOrder(requestBean)
					.requestOrder();
			// Disabled to block a second order until onPayFailed re-enables it or onPayResult
			// closes the screen.
			v.setEnabled(false);
		}
	}

	@OnClick(R.id.buy_coin_tv_zhifubao)
	public void selectZhiFuBao() {
		// Tapping toggles this option and clears the other, so at most one method is selected;
		// tapping the selected one again leaves none, and buy then asks for a method.
		payWayZhiFuBao.setSelected(!payWayZhiFuBao.isSelected());
		payWayWeiXin.setSelected(false);
	}

	@OnClick(R.id.buy_coin_tv_weixin)
	public void selectWeiXin() {
		payWayWeiXin.setSelected(!payWayWeiXin.isSelected());
		payWayZhiFuBao.setSelected(false);
	}

	/**
	 * Re-enables the pay button so the user can try again.
	 */
	@Override
	public void onPayFailed() {
		if (payButton != null) {
			payButton.setEnabled(true);
		}
	}

	@Override
	public void onPayResult(int result) {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWXPayCallback(final WXPayCallbackEvent event) {
		// A payResult of 0 is passed to confirmPay as 1, any other value as 0.
		if (event.payResult == 0) {
			payCashHelper.confirmPay(1);
		} else {
			payCashHelper.confirmPay(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
