/*
 * Request with command app_coinjournal_loadby2 that passes 25 to the parent and carries a jnltype
 * value.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class BalanceRequest extends RequestBean {

    public int jnltype;

    public BalanceRequest(int jnltype) {
        super("app_coinjournal_loadby2", 25);
        this.jnltype = jnltype;
    }
}
