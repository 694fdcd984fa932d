/*
 * Builds a payment confirmation under a caller-given command, carrying the order number, pay type
 * and a success flag. The two shorter constructors fix issuccess at 1, and the five-argument one
 * also fills spsnno and paymold.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class PayConfirmRequest extends RequestBean{

    public int no;
    public int paytype;
    public int issuccess;
    /**
     * 公司支付流水号
     */
    public int spsnno;
    public int paymold;

    /**
     *
     * @param cmd
     * @param paytype 支付类型
     * @param no 订单编号
     * @param issuccess 是否成功
     */
    public PayConfirmRequest(String cmd, int paytype, int no, int issuccess) {
        super(cmd);
        this.paytype = paytype;
        this.no = no;
        this.issuccess = issuccess;
    }

    /**
     * Same as the four-argument form, with issuccess fixed at 1.
     */
    public PayConfirmRequest(String cmd, int paytype, int no) {
        super(cmd);
        this.paytype = paytype;
        this.no = no;
        this.issuccess = 1;
    }


    /**
     * Here cmd is the fourth argument rather than the first. This is the only constructor that
     * assigns paymold and spsnno, so the other two send both as 0.
     */
    public PayConfirmRequest(int paytype, int no, int spsnno, String cmd, int paymold) {
        super(cmd);
        this.paytype = paytype;
        this.no = no;
        this.paymold = paymold;
        this.issuccess = 1;
        this.spsnno = spsnno;
    }
}
