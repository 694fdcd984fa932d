/*
 * Builds an order payment request that also carries confirmCMD, the command to send once payment
 * finishes. The two-argument form pairs order_paying with order_payed.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class PayOrderRequest extends RequestBean {
    public int paytype;
    public int no;
    public int paymold;
    /**
     * 付款后的确认提交参数cmd
     */
    public String confirmCMD;

    public PayOrderRequest(String cmd, int paytype, String confirmCMD) {
        super(cmd);
        this.paytype = paytype;
        this.confirmCMD = confirmCMD;
    }
    /**
     * no is set after this() returns, so the three-argument form leaves it at 0.
     */
    public PayOrderRequest( int paytype,int no) {
        this("order_paying", paytype, "order_payed");
        this.no = no;
    }
}
