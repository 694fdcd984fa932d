/*
 * Requests a standard's clauses page by page with action content_loadby2. The page size and index
 * are assigned directly to inherited fields, and parentno and keep go out as 0.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

/**
 * Description:按章节请求条款
 */
public class SplitClauseRequest extends RequestBean {
    public int stdno;//标准ID
    public int parentno;//上级条款编号
    public int keep;//别传
    public SplitClauseRequest(int stdno, int size, int index) {
        super("content_loadby2");
        this.stdno = stdno;
        this.pagesize = size;
        this.pageindex = index;
    }
}
