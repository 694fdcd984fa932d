/*
 * Pays with coins in two server calls: the order request returns an order number, which is then
 * confirmed at once with the coin count, confirm command and paymold. The confirm reply's
 * issuccess goes to the caller, and an action.update_paid broadcast is sent through
 * LocalBroadcastManager.
 */
package cn.elvavel.www.smartstandard.logic;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PayConfirmRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PayOrderRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.PayConfirmResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PayCoinHelper extends PayHelper {
    /**
     * Both stay 0 with the one-argument constructor; paymold can then be set through setPaymold,
     * and the request itself through setPayOrder.
     */
    int coinCount;
    int paymold;

    public PayCoinHelper(@NonNull PayCaller caller) {
        super(caller);
    }

    public PayCoinHelper(@NonNull PayOrderRequest orderRequest, @NonNull PayCaller caller, int coinCount) {
        super(orderRequest, caller);
        this.coinCount = coinCount;
        paymold = orderRequest.paymold;
    }

    @Override
    public void requestOrder() {
        HttpHelper.postAsync(orderRequest, this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
            @Override
            public void handleBean(boolean fromCache, NumberResponse bean, Request request, @Nullable Response response) {
                orderNo = bean.no;
                PayConfirmRequest payConfirmRequest = new PayConfirmRequest(0, orderNo, coinCount, confirmCmd,
                        paymold);
                HttpHelper.postAsync(payConfirmRequest, this, new JsonCallBack<PayConfirmResponse>(PayConfirmResponse.class) {
                    @Override
                    public void handleBean(boolean fromCache, PayConfirmResponse bean, Request request, @Nullable Response response) {
                        caller.onPayResult(bean.issuccess);
                        LocalBroadcastManager.getInstance(BaseApp.getContext()).sendBroadcast(new Intent("action.update_paid"));
                    }
                });
            }

            @Override
            public void handleFailure(boolean fromCache, @Nullable NumberResponse response, Call request, @Nullable okhttp3.Response rawResponse, @Nullable Exception e) {
                caller.onPayFailed();
            }
        });
    }

    public void setPaymold(int paymold) {
        this.paymold = paymold;
    }
}
