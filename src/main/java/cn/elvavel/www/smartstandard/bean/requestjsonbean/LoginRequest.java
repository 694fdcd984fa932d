/*
 * ver and imei are read when the object is built, so imei is the id BaseApp.onCreate chose; app
 * and os are the same for every request.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.utils.TDevice;

/**
 * app_login：账号密码登录，企业用户带公司号 csmid；uid、pwd 为空时以设备 imei 作游客登录。
 */
public class LoginRequest extends RequestBean {
    public String app = "aphone";
    public int ver;
    public int os = 1;
    public String imei;
    public String csmid;
    public String uid;
    public String pwd;

    public LoginRequest(String csmid, String uid, String pwd) {
        super("app_login", (String) null);
        this.csmid = csmid;
        this.uid = uid;
        this.pwd = pwd;
        this.ver = TDevice.getVersionCode();
        this.imei = BaseApp.getImei();
    }
}
