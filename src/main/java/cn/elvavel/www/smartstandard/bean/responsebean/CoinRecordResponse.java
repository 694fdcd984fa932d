/*
 * Response listing coin records, returned by getRecords as CoinRecordItem entries.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class CoinRecordResponse extends ResponseBean {

    /** 
     * no : 12
     * ordid : 2244
     * ordno : 161
     * ordyear : 2015
     * paytime : 20151029142452
     * amount : 25
     * coin : 5.75
     * ordbreed : 2
     * paytype : 1
     */

    public List<CoinRecordItem> records;

    @Override
    public List<CoinRecordItem> getRecords() {
        return records;
    }

    /**
     * One record. amount and coin are floats, so fractional bonuses such as the sample 5.75 are
     * kept; paytime stays a digit string.
     */
    public static class CoinRecordItem extends Entity{
        public int no;
        public String ordid;
        public int ordno;
        public String paytime;
        public float amount;//消费的钱币
        public float coin;//红利钱币
        public int ordbreed;
        public int paytype;//1:余额,消费传1,分成传99,退款传2
    }
}
