/*
 * Coin pay order: passes the append and payed command names with paytype to PayOrderRequest and
 * carries the amount.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class BuyCoinsRequest extends PayOrderRequest {

    public int amount;

    public String invoice;

    public int invoicetype;

    public String remark;

    /**
     * invoice, invoicetype and remark are not set here and stay null or 0 unless assigned
     * afterwards.
     */
    public BuyCoinsRequest(int paytype, int amount) {
        super("app_coinorder_append", paytype, "app_coinorder_payed");
        this.amount = amount;
    }
}
