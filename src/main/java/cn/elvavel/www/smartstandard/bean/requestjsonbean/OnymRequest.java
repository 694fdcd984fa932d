/*
 * Builds an onym_alload request for one standard, identified by stdno.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class OnymRequest extends RequestBean {
    public int stdno;

    public OnymRequest(int stdno) {
        super("onym_alload");
        this.stdno = stdno;
    }
}
