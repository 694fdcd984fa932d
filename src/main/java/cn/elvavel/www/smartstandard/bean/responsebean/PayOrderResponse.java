/*
 * Extends NumberResponse with one string, signed, alongside the inherited no.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

public class PayOrderResponse extends NumberResponse{

    /**
     * signed : 100
     */

    public String signed;
}
