/*
 * Builds standard search requests for topical_search4 and topical_search5, each at 15 per page
 * with keep 1 and the BaseApp token. There are two full constructors, and the second puts the text
 * into conditions2 instead of conditions and adds nodno1. The array constructors share one layout:
 * args[0] text, args[1] node number parsed as an int, args[2] states and args[6] section caption.
 * They differ only in how many trailing int parameters they take, and that count decides which
 * date range args[4] and args[5] fill.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class Search2ListRequest extends RequestBean {
    public int nodno;
    public String conditions;
    public int keep;
    public String stdstates;
    public String publishdatestart;
    public String performdatestart;
    public String publishdateend;
    public String performdateend;
    public String expireddatestart;
    public String expireddateend;
    public String sdccaption;
    public String conditions2;
    public String nodno1;

    /**
     * Keyword-only search: every filter except node and text is sent as an empty string rather
     * than null.
     */
    public Search2ListRequest(int pageIndex, int nodno, String conditions) {
        this("topical_search4", BaseApp.getToken(),nodno,1,"",conditions,"","","","","","","",15,pageIndex);
    }

    public Search2ListRequest(String cmd, String token, int nodno, int keep, String stdstates, String conditions, String publishdatestart, String publishdateend, String performdatestart, String performdateend, String expireddatestart, String expireddateend, String sdccaption, int pagesize, int pageindex) {
        super(cmd, token, pagesize, pageindex);
        this.nodno = nodno;
        this.keep = keep;
        this.conditions = conditions;
        this.stdstates = stdstates;
        this.publishdatestart = publishdatestart;
        this.publishdateend = publishdateend;
        this.performdatestart = performdatestart;
        this.performdateend = performdateend;
        this.expireddatestart = expireddatestart;
        this.expireddateend = expireddateend;
        this.sdccaption = sdccaption;
    }
    public Search2ListRequest(String cmd, String token, int nodno, int keep, String stdstates, String conditions, String publishdatestart, String publishdateend, String performdatestart, String performdateend, String expireddatestart, String expireddateend, String sdccaption, int pagesize, int pageindex,String nodno1) {
        super(cmd, token, pagesize,pageindex);
        this.nodno = nodno;
        this.keep = keep;
        // The conditions argument lands in conditions2, so conditions stays null in requests built
        // this way.
        this.conditions2 = conditions;
        this.stdstates = stdstates;
        this.publishdatestart = publishdatestart;
        this.publishdateend = publishdateend;
        this.performdatestart = performdatestart;
        this.performdateend = performdateend;
        this.expireddatestart = expireddatestart;
        this.expireddateend = expireddateend;
        this.sdccaption = sdccaption;
        this.nodno1 = nodno1;
    }

    // args[4], args[5] 作为发布日期范围
    public Search2ListRequest(int pageIndex, String[] args) {
        // Integer.parseInt on args[1] throws NumberFormatException for non-numeric text, and args
        // must hold at least seven entries.
        this("topical_search4", BaseApp.getToken(), Integer.parseInt(args[1]), 1,
                args[2], args[0], args[4],
                args[5], "", "",
                "", "", args[6], 15, pageIndex);
    }
    // args[4], args[5] 作为实施日期范围
    public Search2ListRequest(int pageIndex, String[] args,int approval) {
        this("topical_search4", BaseApp.getToken(), Integer.parseInt(args[1]), 1,
                args[2], args[0], "",
                "", args[4], args[5],
                "", "", args[6], 15, pageIndex);
    }
    // args[4], args[5] 作为废止日期范围
    public Search2ListRequest(int pageIndex, String[] args,int approval,int logon) {
        this("topical_search4", BaseApp.getToken(), Integer.parseInt(args[1]), 1,
                args[2], args[0], "",
                "", "", "",
                args[4], args[5], args[6], 15, pageIndex);
    }

    /**
     * The int goes to nodno, the string to nodno1 and the text to conditions2. For example, (2, 5,
     * "steel", "12") sends nodno 5, nodno1 "12", conditions2 "steel" and pageindex 2.
     */
    public Search2ListRequest(int pageIndex, int no, String conditions,String nodno) {
        this("topical_search5", BaseApp.getToken(), no, 1, "", conditions, "", "", "", "", "", "", "", 15, pageIndex,nodno);
    }
}
