/*
 * Paged request over labels with conditions; three constructors cover the defaults, a full form
 * and a variant built on the parent's five-argument constructor.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class FavoriteListRequest extends RequestBean {

    public String labels;
    public String conditions;

    /**
     * Defaults to label_topical with the token from BaseApp.getToken(), page size 20, order 0 and empty
     * conditions.
     */
    public FavoriteListRequest(int pageNo,String labels) {
        this("label_topical", BaseApp.getToken(),labels,20,pageNo,0,"");
    }

    /**
     * order is written to the inherited sortby field.
     */
    public FavoriteListRequest(String method, String token, String labels,int pageSize, int page, int order, String conditions) {
        super(method, token, pageSize, page);
        this.sortby = order;
        this.labels = labels;
        this.conditions = conditions;
    }


    /**
     * Fixes command label_topical and passes 15, order, page and keep to the parent; msg becomes
     * labels.
     */
    public FavoriteListRequest(int order, String msg, int page, int keep, String conditions) {
        super("label_topical", 15, order, page, keep);
        this.labels=msg;
        this.conditions = conditions;
    }
}
