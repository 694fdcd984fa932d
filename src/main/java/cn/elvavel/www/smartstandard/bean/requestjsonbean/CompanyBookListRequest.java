/*
 * Paged request that adds node number, keep flag, conditions and csmno to RequestBean's method,
 * token, page size and page.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class CompanyBookListRequest extends RequestBean {

    /**
     * Fixes method topical_linkby, the token from BaseApp.getToken() and page size 20.
     */
    public CompanyBookListRequest(int pageNo,int nodno,String conditions,int csmno) {
        // keep is passed as 1, and pageNo takes the page position of the longer constructor.
        this("topical_linkby", BaseApp.getToken(),nodno,20,pageNo,1,conditions,csmno);

    }

    /**
     * Only pageSize and page go to the parent; the other four values are stored in this class's
     * fields.
     */
    public CompanyBookListRequest(String method, String token, int nodno, int pageSize, int page,int keep,String conditions,int csmno) {
        super(method, token, pageSize, page);
        this.nodno = nodno;
        this.keep = keep;
        this.conditions = conditions;
        this.csmno = csmno;
    }

    public int nodno;

    public int keep;

    public String conditions;

    public int csmno;
}
