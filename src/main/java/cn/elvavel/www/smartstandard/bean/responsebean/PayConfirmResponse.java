/*
 * Extends NumberResponse with payment result fields, inheriting no and its null getRecords.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

public class PayConfirmResponse extends NumberResponse{

    /**
     * issuccess : 0
     * coinamount : 0
     * ordtime : 2015-08-02 14:37:40
     */

    public int issuccess;
    public float coinamount;
    public String ordtime;
}
