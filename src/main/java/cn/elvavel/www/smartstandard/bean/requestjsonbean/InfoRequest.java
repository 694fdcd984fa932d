package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.utils.TDevice;

public class InfoRequest extends RequestBean{
    public String app;
    public int sslurl;
    public int ver;

    public InfoRequest() {
        super("info");
        this.app = "aphone";
        this.sslurl = 1;
        // ver comes from TDevice.getVersionCode(); app and sslurl never vary.
        this.ver = TDevice.getVersionCode();
    }
}
