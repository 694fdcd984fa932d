/*
 * Builds a topicalorder_append2 order for one standard, with pay type 0 and the given paymold, and
 * sets topicalorder_payed2 as the confirmation command.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class ReadingAuthRequest extends PayOrderRequest {
    public int stdno;
    public String remark;


    public ReadingAuthRequest(int stdno, int paymold) {
        super("topicalorder_append2", 0, "topicalorder_payed2");
        this.stdno = stdno;
        this.paymold =  paymold;
    }
}
