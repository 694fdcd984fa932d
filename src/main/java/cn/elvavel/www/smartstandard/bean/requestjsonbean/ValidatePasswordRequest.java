/*
 * Sends the login password for checking under action app_validlogin.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class ValidatePasswordRequest extends RequestBean {
    public String pwd;//登录密码

    public ValidatePasswordRequest(String pwd) {
        super("app_validlogin");
        this.pwd = pwd;
    }
}
