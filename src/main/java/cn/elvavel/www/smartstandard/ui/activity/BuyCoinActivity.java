/*
 * Coin top-up screen. initData requests app_config_coinlist through HttpHelper with a dialog
 * callback; if records come back, bindCoinTypes fills up to five tiles and sets the exchange-rate
 * text. Tapping a tile selects only that tile, and tapping the pay row toggles the payment
 * selector. buy checks both choices, sends a BuyCoinsRequest through PayCashHelper and disables
 * the pay button. onPayFailed re-enables the button, and onPayResult ends the screen with
 * RESULT_OK.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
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

/**
 * 购买金币
 */
public class BuyCoinActivity extends BaseActivity implements PayHelper.PayCaller {
    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.buy_coin_types)
    LinearLayout coinTypes;
    @BindView(R.id.buy_coin_exchange_rate)
    TextView buyCoinExchangeRate;
    @BindView(R.id.buy_coin_pay_selector)
    ImageView buyCoinPaySelector;
    @BindView(R.id.buy_coin_pay_btn)
    View payButton;
    /**
     * Holds the records from the coin list reply; index i matches child i of coinTypes, which buy
     * relies on to read the chosen amount.
     */
    private List<CoinTypesResponse.CoinTypes> coinList;
    private PayCashHelper payHelper;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_buy_coin);
        ButterKnife.bind(this);
        tvNavTitle.setText("充值");
        // Created with this activity, which implements PayHelper.PayCaller through onPayFailed and
        // onPayResult.
        payHelper = new PayCashHelper(this);
    }

    @Override
    protected void initData() {
        RequestBean requestBean = new RequestBean("app_config_coinlist");
        HttpHelper.postAsync(requestBean, this, new JsonDialogCallBack<CoinTypesResponse>(CoinTypesResponse.class, this) {
            @Override
            public void finishWithBean(boolean isFromCache, CoinTypesResponse bean, Request request, @Nullable Response response) {
                // An empty or missing list leaves the tiles as laid out, and buy then returns
                // early.
                coinList = bean.getRecords();
                if (coinList != null && coinList.size() > 0) {
                    bindCoinTypes(bean);
                }
            }
        });
    }

    /**
     * Fills the five coin tiles. coinTypes needs at least five RelativeLayout children, each
     * holding a top TextView, a bottom TextView and an ImageView in that order. Tiles without a
     * matching record are hidden.
     */
    private void bindCoinTypes(CoinTypesResponse response) {
        // Shared by all shown tiles: a tap selects the tapped child and deselects the other four,
        // so at most one tile is selected at a time.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < 5; i++) {
                    View childAt = coinTypes.getChildAt(i);
                    if (childAt == v) {
                        childAt.setSelected(true);
                    } else {
                        childAt.setSelected(false);
                    }
                }
            }
        };
        // The rate is inserted as text into the buy_coin_exchange_rate format string.
        String exchngeRate = String.valueOf(response.rate);
        String formatExchange = getResources().getString(R.string.buy_coin_exchange_rate, exchngeRate);
        buyCoinExchangeRate.setText(formatExchange);
        for (int i = 0; i < 5; i++) {
            RelativeLayout layout = (RelativeLayout) coinTypes.getChildAt(i);
            // With three records, for example, tiles 0 to 2 are filled, and tiles 3 and 4 are
            // hidden and get no listener.
            if (i >= response.getRecords().size()) {
                layout.setVisibility(View.GONE);
                continue;
            }
            layout.setOnClickListener(listener);
            TextView topTV = (TextView) layout.getChildAt(0);
            TextView bottomTV = (TextView) layout.getChildAt(1);
            ImageView buyBottomIV = (ImageView) layout.getChildAt(2);
            CoinTypesResponse.CoinTypes type = response.getRecords().get(i);
            int coinValue = type.coinvalue;
            String rmbvalue = type.rmbvalue;
            // The icon is chosen by tile position, not by record content: icon_coin1 for the first
            // tile through icon_coin5 for the fifth.
            int bgRes = 0;
            switch (i) {
                case 0:
                    bgRes = R.mipmap.icon_coin1;
                    break;
                case 1:
                    bgRes = R.mipmap.icon_coin2;
                    break;
                case 2:
                    bgRes = R.mipmap.icon_coin3;
                    break;
                case 3:
                    bgRes = R.mipmap.icon_coin4;
                    break;
                case 4:
                    bgRes = R.mipmap.icon_coin5;
                    break;
            }
            topTV.setText(getResources().getString(R.string.buy_coin_raw_tv1, coinValue));
            bottomTV.setText(getResources().getString(R.string.buy_coin_raw_tv2, rmbvalue));
            buyBottomIV.setImageResource(bgRes);
        }
    }

    @OnClick(R.id.ivNavBack)
    public void back() {
        finish();
    }


    /**
     * 购买逻辑
     */
    @OnClick(R.id.buy_coin_pay_btn)
    public void buy(View view) {
        // Nothing can be bought until the coin list has loaded.
        if (coinList == null || coinList.size() == 0) return;
        int selectedIndex = -1;
        int count = 0;
        // Finds the first selected tile; because the tile listener keeps at most one selected, its
        // index picks the record whose coinvalue is ordered.
        for (int i = 0; i < 5; i++) {
            View childAt = coinTypes.getChildAt(i);
            if (childAt.isSelected()) {
                selectedIndex = i;
                count = coinList.get(i).coinvalue;
                break;
            }
        }
        boolean selected = buyCoinPaySelector.isSelected();
        if (selectedIndex < 0) {
            //没选择购买数量
            ToastUtils.showToast("请选择购买数量");
        } else if (!selected) {
            //没选择支付选项
            ToastUtils.showToast("请选择支付方式");
        } else {
            BuyCoinsRequest orderOrigin = new BuyCoinsRequest(1, count);
            payHelper.setPayOrder(orderOrigin).requestOrder();
            // Disabling the button after the request blocks a second order until onPayFailed turns
            // it back on.
            view.setEnabled(false);
        }
    }

    @OnClick(R.id.buy_coin_zhifubao_rl)
    public void selectZhiFuBao() {
        // Each tap flips the selector, so a second tap deselects it, and buy then asks for a
        // payment method.
        buyCoinPaySelector.setSelected(!buyCoinPaySelector.isSelected());
    }

    @Override
    public void onPayFailed() {
        // payButton is null after unbind, so this check avoids a crash if the failure arrives
        // after the views are released.
        if (payButton != null) {
            payButton.setEnabled(true);
        }
    }

    @Override
    public void onPayResult(int payStatus) {
        // RESULT_OK tells the screen that started this one for a result that payment finished;
        // payStatus is not examined.
        setResult(RESULT_OK);
        finish();
    }
}
