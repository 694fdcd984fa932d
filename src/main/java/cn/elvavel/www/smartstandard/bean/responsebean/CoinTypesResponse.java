/*
 * Response listing the coin packages on offer, together with the conversion rate and an err code.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class CoinTypesResponse extends ResponseBean {
    /**
     * no : 10
     * rmbvalue : 300
     * coinvalue : 300
     */

    public float rate;//比率.用人民币买钱币的算法:rmb*rate,可以为1/10,1/100,1/1000,1/10000,1/100000
    public int err;
    public List<CoinTypes> records;

    @Override
    public List<CoinTypes> getRecords() {
        return records;
    }
    /**
     * One package: isSelected marks the chosen entry, rmbvalue is text and coinvalue is an int
     * count.
     */
    public static class CoinTypes extends Entity{

        /**
         * 虚拟币有哪些类型
         * rmbvalue : 300元
         * coinvalue : 300枚
         */
        public boolean isSelected;
        public int no;
        public String rmbvalue; //对应rmb的额度
        public int coinvalue;//对应钱币的数量
    }
}
