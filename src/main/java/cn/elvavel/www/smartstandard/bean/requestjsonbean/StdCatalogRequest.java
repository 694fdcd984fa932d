/*
 * Requests only the clause catalogue of one standard via content_loadby, starting at the top level
 * with parentno 0 and keep 0.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

/**
 * Description:请求条款目录
 */
public class StdCatalogRequest extends RequestBean {
    public int stdno;//标准ID
    public int parentno;//上级条款编号
    public int keep;//别传
    public int iscatalog;// 传1。表示只加载条款目录
    public StdCatalogRequest(int stdno) {
        super("content_loadby");
        this.stdno = stdno;
        this.parentno = 0;
        this.keep = 0;
        this.iscatalog = 1;

    }
}
