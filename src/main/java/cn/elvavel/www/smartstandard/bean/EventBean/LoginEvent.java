/*
 * Carries one account string, set by the constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class LoginEvent {

    public LoginEvent(String account) {
        this.account = account;
    }

    public String account;
}
