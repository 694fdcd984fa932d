/*
 * Requests the same-level catalogue of a topical standard, such as the electrical operating
 * procedures. The short constructor fixes action app_topical_samelevel, the current token, page
 * size 20 and keep 1. It then hands everything to the full constructor, which copies the values
 * into fields.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * Description:按专题导航进入行业的目录．
 */
public class TopicalCatalogRequest extends RequestBean {
    public int stdno;//必填，标准ID
    public int nodtype;//必填，专题类型:1-电气操作规程
    public int keep;//别传
    public String conditions;//搜索关键字

    public TopicalCatalogRequest(String action, String token, int stdno, int nodtype, int pagesize, int pageindex, int keep, String conditions) {
        super(action, token, pagesize, pageindex);
        this.stdno = stdno;
        this.nodtype = nodtype;
        this.keep = keep;
        this.conditions = conditions;
    }
    //电气操作规程的请求
    public TopicalCatalogRequest(int pageIndex,int stdno,int nodtype, String conditions) {
        this("app_topical_samelevel", BaseApp.getToken(), stdno,nodtype, 20, pageIndex, 1,conditions );
    }

}
