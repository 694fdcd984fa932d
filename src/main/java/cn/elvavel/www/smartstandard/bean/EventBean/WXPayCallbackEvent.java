/*
 * Carries an int pay result, set by the constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class WXPayCallbackEvent {

    public WXPayCallbackEvent(int payResult) {
        this.payResult = payResult;
    }

    public int payResult;
}
