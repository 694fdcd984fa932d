/*
 * Paged request for app_coinjournal_loadby2 that uses the app token, page size 15 and jnltype
 * fixed at 1.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class CoinRecordRequest extends RequestBean {

    public CoinRecordRequest(int pageNo){
        super("app_coinjournal_loadby2", BaseApp.getToken(),15,pageNo);
    }

    public int jnltype = 1;
}
