package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class CompanyCatalogSelectRequest extends RequestBean {

    public int csmno;

    public int parentno;

    public String caption;

    public int keep;


    /**
     * Defaults to method catalog_loadby, the token from BaseApp.getToken() and keep 1.
     */
    public CompanyCatalogSelectRequest(int csmno, int parentno, String caption) {
        this("catalog_loadby", BaseApp.getToken(), csmno, parentno, caption, 1);
    }

    /**
     * pno is stored in parentno. caption and csmno are kept as passed; paging keeps the cmd-only
     * defaults.
     */
    public CompanyCatalogSelectRequest(String method, String token, int csmno, int pno, String caption, int keep) {
        super(method, token);
        this.parentno = pno;
        this.keep = keep;
        this.csmno = csmno;
        this.caption = caption;
    }
}
