/*
 * Paged request that adds a conditions2 string to RequestBean's method, token, page size and page
 * number. Callers either take the defaults or pass every value.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class CommentListRequest extends RequestBean {

    /**
     * Defaults to method postil_topical, the token from BaseApp.getToken() and page size 10.
     */
    public CommentListRequest(int pageNo,String conditions2) {
        this("postil_topical", BaseApp.getToken(),10,pageNo,conditions2);
    }

    /**
     * Full form; the short constructor routes here, so field setup lives in one place.
     */
    public CommentListRequest(String method, String token, int pageSize, int pageNo,String conditions2) {
        super(method, token, pageSize, pageNo);
        this.conditions2 = conditions2;
    }

    public String conditions2;
}
