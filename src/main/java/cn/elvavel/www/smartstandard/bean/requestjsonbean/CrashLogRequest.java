/*
 * Request with command mobile_errorlog that uploads a list of CrashLog entries with a fixed app
 * field of "aphone" and the device's version code and IMEI.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.bean.CrashLog;
import cn.elvavel.www.smartstandard.utils.TDevice;

import java.util.List;

public class CrashLogRequest extends RequestBean {

    public String app = "aphone";
    public int ver;
    public String imei;
    public List<CrashLog> errors;

    public CrashLogRequest(List<CrashLog> errors) {
        super("mobile_errorlog");
        // Both values are read from TDevice when the request is built, not when it is sent.
        this.ver = TDevice.getVersionCode();
        this.imei = TDevice.getImei();
        this.errors = errors;
    }
}
