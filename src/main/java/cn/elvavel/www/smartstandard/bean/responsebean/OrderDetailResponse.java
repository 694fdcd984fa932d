/*
 * Describes a single order. Its header fields, such as invoice, delivery address, payment and
 * state, sit on the response itself. Its line items sit in details as OrderedStandard entries.
 * getRecords returns details, so code that reads any ResponseBean's records sees the order lines.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class OrderDetailResponse extends ResponseBean{

    /**
     * ordtime : 6
     * invoicetype : 1
     * invoice : 8
     * details : [{"amount":1,"price":1,"stdid":"2","oddno":1,"ordno":1,"pubno":1,"stdcaption":"9","stdno":2,"material":2,"discountprice":0}]
     * express : 10
     * receiver : 11
     * address : 14
     * postcode : 15
     * senddate : ddddd
     * mobile : 444
     * expressfee : 100
     * tel : 2222
     */

    public String ordtime;
    public int invoicetype;
    public String invoice;
    /**
     * amount : 1
     * price : 1
     * stdid : 2
     * oddno : 1
     * ordno : 1
     * pubno : 1
     * stdcaption : 9
     * stdno : 2
     * material : 2
     * discountprice : 0
     */

    public List<OrderedStandard> details;
    public String express;
    public String receiver;
    public String address;
    public String postcode;
    public int paytype;
    public String senddate;
    public String mobile;
    public float expressfee;
    public String tel;

    public int state;
    public String paytime;
    public String remark;
    public String closetime;
    public String cityname;
    public int no;
    public String ordid;
    public int delivertype;

    /**
     * One line of the order. Its field names match the keys in the sample details array.
     */
    public static class OrderedStandard extends Entity{
        public static final int TYPE_CLAUSE = 1;
        public static final int TYPE_BOOK = 2;

        public int amount;
        public float price;
        public String stdid;
        public int oddno;
        public int ordno;
        public int pubno;
        public String stdcaption;
        public int stdno;
        public int material;
        public float discountprice;
    }

    /**
     * Returns details rather than a field named records, so the line items come out through the
     * common getRecords call.
     */
    public List<OrderedStandard> getRecords() {
        return details;
    }
}
