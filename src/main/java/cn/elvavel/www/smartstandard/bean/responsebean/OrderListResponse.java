/*
 * Holds a page of orders. records is a list of OrderListItem, and each item carries the order
 * header fields and its own nested details list of DetailsEntity lines. The reqcode field sits
 * beside the list. getRecords returns only the outer orders, and the nested lines are reached
 * through each item's details.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class OrderListResponse extends ResponseBean{

    /**
     * reqcode : REQ2015073113164499
     */

    public String reqcode;

    /**
     * details : [{"amount":2,"stdid":"GB 22080-2008","integral":0,"oddno":1,"ordno":1,"pubno":10,"stdcaption":"信息安全技术 ISMS 体系","stdno":10000000,"material":2,"paytype":4,"discountprice":0,"price":0.01}]
     * totalfee : 0.02
     * invoicetype : 1
     * express :
     * totalamount : 2
     * postcode : 100022
     * paytype : 2
     * senddate :
     * state : 0
     * expressfee : 0
     * closetime : 2015-08-01 11:18:33
     * no : 3
     * ordtime : 2015-07-31 19:58:22
     * delivertype : 3
     */

    public List<OrderListItem> records;

    public List<OrderListItem> getRecords() {
        return records;
    }

    /**
     * Order summary. totalfee and totalamount are read as sent, not summed from details here. In
     * the sample, amount 2 at price 0.01 gives totalfee 0.02 and totalamount 2.
     */
    public static class OrderListItem extends Entity{
        public float totalfee;
        public int invoicetype;
        public String invoice;
        public String express;
        public int totalamount;
        public String receiver;
        public String address;
        public String postcode;
        public int paytype;
        public String senddate;
        public int state;
        public String mobile;
        public float expressfee;
        public String tel;
        public String closetime;
        public String cityname;
        public int no;
        public String ordid;
        public String ordtime;
        public int delivertype;
        public String paytime;
        public String remark;
        /**
         * An order item carries both no and ordno. The sample lists no, and each detail line also
         * carries ordno.
         */
        public int ordno;

        /**
         * amount : 2
         * stdid : GB 22080-2008
         * integral : 0
         * oddno : 1
         * ordno : 1
         * pubno : 10
         * stdcaption : 信息安全技术 ISMS 体系
         * stdno : 10000000
         * material : 2
         * discountprice : 0
         * price : 0.01
         */

        public List<DetailsEntity> details;

        /**
         * One ordered line. Unlike OrderedStandard, it also carries integral and paytype.
         */
        public static class DetailsEntity extends Entity{
            public int amount;
            public int integral;
            public int oddno;
            public int ordno;
            public int pubno;
            public String stdcaption;
            public String stdid;
            public int stdno;
            public int material;
            public float discountprice;
            public float price;
            public int paytype;
        }
    }
}
