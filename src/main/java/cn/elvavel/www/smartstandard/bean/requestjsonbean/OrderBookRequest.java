/*
 * Holds the topicalorder_append form: delivery, payment and invoice fields plus freight and
 * freightfree. The constructor sets only the command and the BaseApp token, so the caller must
 * assign the order details after construction.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class OrderBookRequest extends RequestBean {
    public String carnos;
    public String cityname;
    public String receiver;
    public String tel;
    public String address;
    public String postcode;
    public String mobile;
    public int paytype;
    public int expresstype;
    public int invoicetype;
    public String invoice;
    public String remark;
    /**
     * 标准运费
     */
    public int freight;
    public int freightfree;

    public OrderBookRequest() {
        super("topicalorder_append");
    }
}
