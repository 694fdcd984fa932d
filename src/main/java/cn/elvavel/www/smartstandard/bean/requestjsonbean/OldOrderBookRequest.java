/*
 * Holds the order_append form: receiver, phone, address, payment, express and invoice fields. The
 * constructor sets only the command and the BaseApp token, so the caller must assign every other
 * field after construction.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class OldOrderBookRequest extends RequestBean {
    public String carnos;
    public String cityname;
    public String receiver;
    /**
     * 联系人电话
     */
    public String tel;
    public String address;
    public String postcode;
    public String mobile;
    public int paytype;
    public int expresstype;
    public int invoicetype;
    public String invoice;
    public String remark;
    public OldOrderBookRequest() {
        super("order_append");
    }
}
