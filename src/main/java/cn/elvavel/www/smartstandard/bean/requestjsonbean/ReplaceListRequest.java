/*
 * Builds an app_stdreplace_loadby request. The standard number passed as oldNo is sent as no,
 * together with the search conditions, and page size 10000 comes from RequestBean(cmd, token).
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class ReplaceListRequest extends RequestBean {

    public int no;
    public String conditions;

    public ReplaceListRequest(String cmd, String token, int oldNo, String conditions) {
        super(cmd, token);
        this.no = oldNo;
        this.conditions = conditions;
    }

    public ReplaceListRequest(int oldNo, String conditions) {
        this("app_stdreplace_loadby", BaseApp.getToken(), oldNo, conditions);
    }
}
