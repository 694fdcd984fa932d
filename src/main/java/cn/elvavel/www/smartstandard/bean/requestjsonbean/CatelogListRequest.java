/*
 * Paged list request built on RequestBean's method, token, page size and page, adding node, search
 * range, conditions and ordering fields.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class CatelogListRequest extends RequestBean {

    public int nodno;
    public int orderby;
    public int desc;

    public int searchrange;
    public String conditions;

    /**
     * Assigns each argument to the field of the same role; pageSize and page go to the parent.
     */
    public CatelogListRequest(String method, String token, int nodno, int searchrange, String conditions, int pageSize, int page, int orderby, int desc) {
        super(method, token, pageSize, page);
        this.nodno = nodno;
        this.conditions = conditions;
        this.orderby = orderby;
        this.desc = desc;
        this.searchrange = searchrange;
    }

    /**
     * Always uses topical_purchased, the token from BaseApp.getToken(), page size 10 and empty
     * conditions.
     */
    public CatelogListRequest(int nodId, String method) {
        // Traced through the full constructor: nodno 0, searchrange 0, pageSize 10, page nodId,
        // orderby 0 and desc 0.
        this("topical_purchased", BaseApp.getToken(), 0, 0, "", 10, nodId, 0, 0);

    }
}
