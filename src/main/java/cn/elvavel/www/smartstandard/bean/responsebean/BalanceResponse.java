/*
 * Response listing balance spending and bonus entries, each returned by getRecords as a
 * BalanceRecord.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

/**
 * 虚拟余额的消费和红利列表
 */
public class BalanceResponse extends ResponseBean {

    /** 
     * no : 2681
     * ordid : 2810
     * ordno : 569
     * ordyear : 2015
     * paytime : 20151026154139
     * amount : -200
     * coin : -200
     * integralbalance : 10024.58
     * cointype : 2
     * ordbreed : 2
     * paytype : 1
     */

    public List<BalanceRecord> records;

    @Override
    public List<BalanceRecord> getRecords() {
        return records;
    }

    /**
     * One balance entry. The money values are floats, so fractional values such as the sample
     * integralbalance 10024.58 are kept, while ordid stays a string.
     */
    public static class BalanceRecord extends Entity {
        public int no;
        public String ordid;
        public int ordno;
        public int ordyear;
        /**
         * paytime is kept as a digit string and is not parsed into a date.
         */
        public String paytime;
        public float amount;//交易金额
        public float coin;//余额的负数,充值是正,消费是负数
        public float integralbalance;
        public int cointype;
        public int ordbreed;//1:购物，2:标准阅读，3：快速下单
        public int paytype;//1:余额,消费传1,分成传99,退款传2
        public String payname;//rmb 或者 coin
    }
}
