package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * @description:个人书籍列表
 */
public class PersonBookRequest extends RequestBean {
    public int csmno;
    public String conditions;
    public int extend;
    public int ctgno;
    public String dtype;
    public int breed;
    public int keep;

    /**
     * Only cmd, paging and conditions are set; csmno, extend, ctgno, breed and keep stay 0, and
     * dtype stays null.
     */
    public PersonBookRequest(String cmd, String token, int pagesize, int pageindex, String conditions) {
        super(cmd, token, pagesize, pageindex);
        this.conditions = conditions;
    }

    /**
     * @param cmd 命令
     * @param token token
     * @param extend
     * @param pagesize 分页中页的大小
     * @param pageindex 分页的页码
     * @param csmno
     * @param conditions 搜索关键字
     */
    public PersonBookRequest(String cmd, String token, int extend, int pagesize, int pageindex, int csmno, String conditions) {
        // ctgno, dtype, breed and keep keep their defaults.
        super(cmd, token, pagesize, pageindex);
        this.csmno = csmno;
        this.conditions = conditions;
        this.extend = extend;
    }

    /**
     * @param cmd 命令
     * @param token token
     * @param extend
     * @param pagesize 分页中页的大小
     * @param pageindex 分页的页码
     * @param csmno
     * @param conditions 搜索关键字
     * @param ctgno 节点的编号
     * @param dtype
     * @param breed
     * @param keep
     */
    public PersonBookRequest(String cmd, String token, int extend, int pagesize, int pageindex, int csmno, String conditions, int ctgno, String dtype, int breed, int keep) {
        super(cmd, token, pagesize, pageindex);
        this.csmno = csmno;
        this.conditions = conditions;
        this.ctgno = ctgno;
        this.extend = extend;
        this.dtype = dtype;
        this.breed = breed;
        this.keep = keep;
    }

    /**
     * Purchased list with 15 per page; csmno and extend stay 0.
     */
    public PersonBookRequest(int pageIndex,String conditions) {
        this("topical_purchased", BaseApp.getToken(), 15, pageIndex, conditions);
    }
    /**
     * extend is fixed at 1 and page size at 15.
     */
    public PersonBookRequest(int pageIndex, int csmno,String conditions) {
        this("app_csmpurchased",BaseApp.getToken(),1,15,pageIndex,csmno,conditions);
    }

    /**
     * Fixed values: extend 1, page size 15, dtype "0", breed 1, keep 0.
     */
    public PersonBookRequest(int pageIndex, int csmno, String conditions, int ctgno) {
        this("topical_loadby2", BaseApp.getToken(), 1, 15, pageIndex, csmno, conditions, ctgno, "0", 1, 0);
    }
}
