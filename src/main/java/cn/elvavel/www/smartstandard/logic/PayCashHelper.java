/*
 * Runs a cash payment through Alipay or WeChat. requestOrder posts the order, and a non-empty
 * signed string from the server starts the chosen SDK. For Alipay, the pay call runs in an
 * AsyncTask and its status is sent back with confirmPay, which reports the server's verdict as a
 * toast and to the caller. The WeChat path only sends the request to the WeChat app; confirmPay is
 * public, and this class calls it only on the Alipay path. setPayOrder must come before
 * requestOrder, since it sets payType, confirmCmd and orderRequest.
 */
package cn.elvavel.www.smartstandard.logic;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PayConfirmRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PayOrderRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.PayConfirmResponse;
import cn.elvavel.www.smartstandard.bean.responsebean.PayOrderResponse;
import cn.elvavel.www.smartstandard.logic.alipay.PayResult;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.apkfuns.logutils.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PayCashHelper extends PayHelper {

    /**
     * Values of PayOrderRequest.paytype that startPay acts on; any other value starts no payment.
     */
    public final static int PAY_TYPE_ALIPAY = 1;
    public final static int PAY_TYPE_WECHAT = 2;
    private int payType;
    private final IWXAPI wxApi;

    public PayCashHelper(@NonNull PayCaller caller) {
        super(caller);
        wxApi = WXAPIFactory.createWXAPI(BaseApp.getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Stores the type and confirm command, then lets the base class store the request; returns
     * this helper for chaining.
     */
    @Override
    public PayHelper setPayOrder(PayOrderRequest orderRequest) {
        payType = orderRequest.paytype;
        confirmCmd = orderRequest.confirmCMD;
        return super.setPayOrder(orderRequest);
    }

    private void startPay(String signedInfo) {
        if (payType == PAY_TYPE_ALIPAY) {
            new AliPayTask().execute(signedInfo);
        } else if (payType == PAY_TYPE_WECHAT) {
            payWechat(signedInfo);
        }
    }

    @Override
    public void requestOrder() {
        HttpHelper.postAsync(orderRequest, this, new JsonCallBack<PayOrderResponse>(PayOrderResponse.class) {
            @Override
            public void handleBean(boolean fromCache, PayOrderResponse bean, Request request, @Nullable Response response) {
                String signed = bean.signed;
                // An empty signed string ends the flow here: no payment starts and the caller is
                // not notified.
                if (!TextUtils.isEmpty(signed)) {
                    orderNo = bean.no;
                    startPay(signed);
                }
            }

            // Any order failure reported by JsonCallBack goes to onPayFailed.
            @Override
            public void handleFailure(boolean fromCache, @Nullable PayOrderResponse response, Call request, @Nullable okhttp3.Response rawResponse, @Nullable Exception e) {
                caller.onPayFailed();
            }
        });
    }

    private class AliPayTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return payAlipay(params);
        }

        @Override
        protected void onPostExecute(String s) {
            handleAlipayResult(s);
        }

        /**
         * Needs caller to be a Fragment or an Activity; anything else fails the cast.
         */
        protected String payAlipay(String... params) {
            String signed = params[0];
            Activity activity;
            if (caller instanceof Fragment) {
                activity = ((Fragment) caller).getActivity();
            } else {
                activity = (Activity) caller;
            }
            PayTask payTask = new PayTask(activity);
            return payTask.pay(signed, true);
        }

        protected void handleAlipayResult(String payResult) {
            PayResult payResults = new PayResult(payResult);
            LogUtils.c("需要验证的信息--" + payResults.getResult());
            String resultStatus = payResults.getResultStatus();
            // 9000 and 8000 are reported as PAY_STATUS_SUCCESS, every other status as
            // PAY_STATUS_PENDING.
            boolean paid = TextUtils.equals(resultStatus, "9000") ||
                    TextUtils.equals(resultStatus, "8000");
            int payStatus = paid ? PAY_STATUS_SUCCESS : PAY_STATUS_PENDING;
            // A result of 6001 sends no confirmation, so the caller gets no callback; all other
            // results are confirmed with the server.
            if (!TextUtils.equals(resultStatus, "6001")) {
                confirmPay(payStatus);
            }
        }
    }

    /**
     * Sends the stored confirmCmd, payType and orderNo with the client-side status. The server's
     * issuccess decides the toast and is passed to onPayResult; a reply carrying another order
     * number is ignored entirely.
     */
    public void confirmPay(final int payStatus) {
        HttpHelper.postAsync(new PayConfirmRequest(
                confirmCmd, payType, orderNo, payStatus), this, new JsonCallBack<PayConfirmResponse>(PayConfirmResponse.class) {

            @Override
            public void handleBean(boolean fromCache, PayConfirmResponse bean, Request request, @Nullable Response response) {
                if (bean.no == orderNo) {
                    switch (bean.issuccess) {
                        case PAY_STATUS_SUCCESS:
                            ToastUtils.showToastResId(R.string.pay_success);
                            break;
                        case PAY_STATUS_FAILURE:
                            ToastUtils.showToastResId(R.string.pay_failure);
                            break;
                        case PAY_STATUS_PENDING:
                            ToastUtils.showToastResId(R.string.pay_pending);
                            break;
                    }
                    caller.onPayResult(bean.issuccess);
                }
            }
        });
    }


    /**
     * payInfo must hold four ;-separated parts in the order prepayId, nonceStr, timeStamp, sign,
     * for example p;n;t;s. Any other count sends nothing.
     */
    private void payWechat(String payInfo) {
        LogUtils.c("签名信息" + ": " + payInfo);
        String[] split = payInfo.split(";");
        if (split.length == 4) {
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
            payReq.prepayId = split[0];
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = split[1];
            payReq.timeStamp = split[2];
            payReq.sign = split[3];
            if (wxApi != null) {
                wxApi.sendReq(payReq);
            } else {
                LogUtils.e("IWXAPI == null");
            }
        }
    }
}
