/*
 * Request with command topicalorder_loadbydetail that passes 10 to the parent and filters by order
 * state and material.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class CoinOrderListRequest extends RequestBean {

    public CoinOrderListRequest(int orderStatus,int material) {
        super("topicalorder_loadbydetail", 10);
        this.state = orderStatus;
        // The same status is sent twice, as the int state and as its decimal string, e.g. 2
        // becomes "2".
        this.reqcode = String.valueOf(orderStatus);
        this.material = material;
    }

    public int state;
    public String reqcode;
    public int material;
}
