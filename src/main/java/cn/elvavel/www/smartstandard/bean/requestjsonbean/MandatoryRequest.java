/*
 * Builds a mandatory_loadby request for one stdno, using the current BaseApp token, the page size
 * 10000 and page index 0 that RequestBean(cmd, token) supplies.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class MandatoryRequest extends RequestBean {
    public int stdno;

    public MandatoryRequest(int stdno) {
        super("mandatory_loadby", BaseApp.getToken());
        this.stdno = stdno;
    }
}
