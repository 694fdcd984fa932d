/*
 * Holds coin and integral totals as floats and carries no record list, so getRecords returns null.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class CoinsResponse extends ResponseBean {


    /**
     * coin : 390.0
     * integral : 5.2
     */

    public float coin;
    public float integral;


    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
