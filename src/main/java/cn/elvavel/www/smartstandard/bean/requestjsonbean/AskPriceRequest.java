/*
 * Request with command app_inquiry_append that carries the standard number in the stdno field.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class AskPriceRequest extends RequestBean {

    public int stdno;

    public AskPriceRequest(int standardNo) {
        super("app_inquiry_append");
        this.stdno = standardNo;
    }
}
