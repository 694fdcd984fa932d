/*
 * Holds the order request, order number, confirm command and caller shared by the cash and coin
 * payment helpers; subclasses implement requestOrder and report back through PayCaller.
 */
package cn.elvavel.www.smartstandard.logic;

import android.support.annotation.NonNull;

import cn.elvavel.www.smartstandard.bean.requestjsonbean.PayOrderRequest;

public abstract class PayHelper {

    public final static int PAY_STATUS_PENDING = 0;
    public final static int PAY_STATUS_SUCCESS = 1;
    public final static int PAY_STATUS_FAILURE = 2;
    /**
     * Set by the two-argument constructor or setPayOrder and needed before requestOrder;
     * confirmCmd is copied from it each time.
     */
    protected PayOrderRequest orderRequest;
    /**
     * Filled by subclasses from the order response.
     */
    protected int orderNo;
    protected PayCaller caller;
    protected String confirmCmd;


    public PayHelper(@NonNull PayCaller caller) {
        this.caller = caller;
    }

    public PayHelper(@NonNull PayOrderRequest orderRequest, @NonNull PayCaller caller) {
        this.orderRequest = orderRequest;
        confirmCmd = orderRequest.confirmCMD;
        this.caller = caller;
    }

    public PayHelper setPayOrder(PayOrderRequest orderRequest) {
        this.orderRequest = orderRequest;
        confirmCmd = orderRequest.confirmCMD;
        return this;
    }

    public abstract void requestOrder();

    public interface PayCaller {

        void onPayResult(int result);

        void onPayFailed();
    }

}
