/*
 * Requests the sub-industry name list; the no-argument constructor uses action app_config_sortlist
 * and the current token.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * Description: 获取子行业名称
 */
public class SortSelectRequest extends RequestBean {
    public SortSelectRequest(String action, String token) {
        super(action, token);
    }

    public SortSelectRequest() {
        this("app_config_sortlist",BaseApp.getToken());
    }
}
