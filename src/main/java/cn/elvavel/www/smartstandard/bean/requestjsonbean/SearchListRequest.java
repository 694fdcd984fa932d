/*
 * Builds the request for standard-list searches. Each convenience constructor fixes an action
 * name, the token from BaseApp.getToken() and a page size of 15. It then delegates to one of three
 * base constructors, which copy their arguments into public fields. Any field a given constructor
 * does not assign stays at its Java default, 0 or null. The filtered variants read a positional
 * String array, so callers must keep its element order.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

/**
 * Description:标准列表请求
 */
public class SearchListRequest extends RequestBean {
    public int nodno;//行业节点No（非必填, 默认为0）
    public int keep;//必填,默认传1
    public String conditions;//搜索关键字(非必填)
    public int orderby;//排序规则(非必填, 默认为0)
    public int stdstate;//状态
    public String publishedword;//颁布单位
    public String permitdept;//批准发布部门
    public String publisher;//发布单位
    public String writedept;//撰写单位
    public String publishdatestart;//发布日期
    public String publishdateend;//发布日期
    public String performdatestart;//实施日期
    public String performdateend;//实施日期
    public String expireddatestart;//作废日期
    public String expireddateend;//作废日期
    public String sorttype;
    public String conditions2;

    /**
     * Basic keyword search: only nodno, keep, conditions and orderby are set here, and the paging
     * values go to the superclass.
     */
    public SearchListRequest(String action, String token, int nodno, int keep, String conditions, int pagesize, int pageindex, int orderby) {
        super(action, token, pagesize, pageindex);
        this.nodno = nodno;
        this.keep = keep;
        this.conditions = conditions;
        this.orderby = orderby;
    }

    /**
     * Full filter form: copies every state, department and date-range argument. The date bounds
     * are plain strings passed through unchanged.
     */
    public SearchListRequest(String action, String token, int nodno, int keep, int stdstate, String conditions, String publishedword, String permitdept, String publisher, String writedept, String publishdatestart, String publishdateend, String performdatestart, String performdateend, String expireddatestart, String expireddateend, int pagesize, int pageindex, int orderby) {
        super(action, token, pagesize, pageindex);
        this.nodno = nodno;
        this.keep = keep;
        this.conditions = conditions;
        this.orderby = orderby;
        this.stdstate = stdstate;
        this.publishedword = publishedword;
        this.permitdept = permitdept;
        this.publisher = publisher;
        this.writedept = writedept;
        this.publishdatestart = publishdatestart;
        this.publishdateend = publishdateend;
        this.performdatestart = performdatestart;
        this.performdateend = performdateend;
        this.expireddatestart = expireddatestart;
        this.expireddateend = expireddateend;
        this.sorttype = sorttype;
    }
    //智能搜索
    public SearchListRequest(String action, String token, String conditions, int pagesize, int pageindex, String conditions2) {
        // Smart search sets only the two keyword fields, so nodno, keep and orderby stay 0.
        super(action, token, pagesize, pageindex);
        this.conditions = conditions;
        this.conditions2 = conditions2;
    }

    public SearchListRequest(int pageindex, String conditions, String conditions2) {
        this("app_fulltext_search", BaseApp.getToken(), conditions, 15, pageindex, conditions2);

    }

    //普通标准搜索的请求
    public SearchListRequest(int pageIndex, String keyWord) {
        // Plain keyword search maps to nodno 0, keep 1, orderby 0 and page size 15.
        this("topical_search", BaseApp.getToken(), 0, 1, keyWord, 15, pageIndex, 0);
    }

    //带有筛选条件的普通标准搜索的请求,pagesize为15
    public SearchListRequest(int pageIndex, String[] keyAndFilters) {
        // Array positions: element 9 is parsed as nodno and element 0 as stdstate. Elements 1 to 5
        // become conditions, publishedword, permitdept, publisher and writedept, and elements 7
        // and 8 fill the publish-date range. The other date bounds are sent as empty strings. The
        // array needs at least 10 elements and numeric text at 0 and 9; otherwise the indexing or
        // parseInt throws.
        this("topical_search", BaseApp.getToken(), Integer.parseInt(keyAndFilters[9]), 1, Integer.parseInt(keyAndFilters[0]), keyAndFilters[1], keyAndFilters[2], keyAndFilters[3], keyAndFilters[4], keyAndFilters[5],
                keyAndFilters[7], keyAndFilters[8], "", "", "", "", 15, pageIndex, 0);
    }

    public SearchListRequest(int pageIndex, String[] keyAndFilters,int n) {
        // Passing one extra int picks this overload, which sends elements 7 and 8 as the
        // perform-date range instead.
        this("topical_search", BaseApp.getToken(), Integer.parseInt(keyAndFilters[9]), 1, Integer.parseInt(keyAndFilters[0]), keyAndFilters[1], keyAndFilters[2], keyAndFilters[3], keyAndFilters[4], keyAndFilters[5],
                "", "", keyAndFilters[7], keyAndFilters[8], "", "", 15, pageIndex, 0);
    }
    public SearchListRequest(int pageIndex, String[] keyAndFilters,int n,int m) {
        // Passing two extra ints sends elements 7 and 8 as the expired-date range; all other
        // positions match the two-argument form.
        this("topical_search", BaseApp.getToken(), Integer.parseInt(keyAndFilters[9]), 1, Integer.parseInt(keyAndFilters[0]), keyAndFilters[1], keyAndFilters[2], keyAndFilters[3], keyAndFilters[4], keyAndFilters[5],
                "","", "", "", keyAndFilters[7], keyAndFilters[8], 15, pageIndex, 0);
    }
}
