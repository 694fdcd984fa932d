/*
 * Builds a paged mandatory_topical request. The three-argument constructor fills in the command,
 * the current BaseApp token and a page size of 15, and then sets the node number.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * @description:强检书籍列表请求
 */
public class MandatoryBookListRequest extends RequestBean {
    public int nodno;
    public String conditions;

    public MandatoryBookListRequest(String cmd, String token, int pagesize, int pageindex, String conditions) {
        super(cmd, token, pagesize, pageindex);
        this.conditions = conditions;
    }

    /**
     * nodno is assigned only after this() returns, so a request built with the five-argument
     * constructor sends nodno as 0.
     */
    public MandatoryBookListRequest(int pageIndex, int nodno, String conditions) {
        this("mandatory_topical", BaseApp.getToken(), 15, pageIndex, conditions);
        this.nodno = nodno;
    }
}
