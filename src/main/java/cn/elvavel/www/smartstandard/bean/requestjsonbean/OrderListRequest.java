/*
 * Builds an order_loadbydetail request at 15 per page, sending the state filter both as the int
 * state and as its string form in reqcode.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class OrderListRequest extends RequestBean {
    public int state;
    public String reqcode;
    public OrderListRequest(int state) {
        super("order_loadbydetail",15);
        this.state=state;
        this.reqcode=String.valueOf(state);
    }
}
