/*
 * Carries the advanced standard search filters in the field names the server reads: node, and/or
 * mode, caption texts, state list, standard id, notice id, section caption and three date ranges.
 * The full constructor takes every filter directly. The array constructor feeds it
 * app_topical_search2 values by position with keep 1 and 15 per page. The copy constructor instead
 * switches the command to app_crw_topical_search and takes the filters from a
 * TopicalSearch2Request.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

import cn.elvavel.www.smartstandard.BaseApp;

public class NewSearchListRequest extends RequestBean {
    public int nodno;
    public String stdcaption;
    public int keep;
    public String stdcaption2;
    public int andor;
    public String stdstates;
    public String publishdatestart;
    public String stdid;
    public String publishdateend;
    public String noticeid;
    public String performdatestart;
    public String performdateend;
    public String expireddatestart;
    public String expireddateend;
    public String sdccaption;

    /**
     * Parameter order differs from the field order (andor comes before nodno, and conditions2
     * comes near the end), so callers must follow this signature and not the field list.
     */
    public NewSearchListRequest(String cmd, String token, int andor, int nodno, int keep, String stdstates, String stdid, String stdcaption, String noticeId, String sdccaption, String publishdatestart, String publishdateend, String performdatestart, String performdateend, String expireddatestart, String expireddateend, String conditions2, int pageSize, int pageIndex) {
        super(cmd, token, pageSize, pageIndex);
        this.nodno = nodno;
        this.keep = keep;
        this.andor = andor;
        this.stdid = stdid;
        this.stdcaption = stdcaption;
        this.noticeid = noticeId;
        this.stdstates = stdstates;
        this.publishdatestart = publishdatestart;
        this.publishdateend = publishdateend;
        this.performdatestart = performdatestart;
        this.performdateend = performdateend;
        this.expireddatestart = expireddatestart;
        this.expireddateend = expireddateend;
        this.sdccaption = sdccaption;
        // The conditions2 argument is sent under the field name stdcaption2.
        this.stdcaption2 = conditions2;
    }

    /**
     * Maps args by position: 0 andor and 1 nodno (both parsed, so non-numeric text throws
     * NumberFormatException), 2 stdstates, 3 stdid, 4 stdcaption, 5 notice id, 6 sdccaption, 7–8
     * publish dates, 9–10 perform dates, 11–12 expired dates, 13 stdcaption2. An array shorter
     * than 14 entries throws ArrayIndexOutOfBoundsException.
     */
    public NewSearchListRequest(int pageIndex, String[] args) {
        this("app_topical_search2", BaseApp.getToken(),
                Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                1, args[2], args[3],
                args[4], args[5], args[6], args[7],
                args[8], args[9], args[10], args[11], args[12], args[13],
                15, pageIndex
        );
    }

    /**
     * Goes through RequestBean(cmd, pageSize), so the token comes from BaseApp and pageindex
     * starts at 0 rather than being taken from the source request.
     */
    public NewSearchListRequest(TopicalSearch2Request request) {
        super("app_crw_topical_search",15);
        this.andor=request.andor;

        this.nodno =  request.nodno;
        // keep is forced to 1 here instead of being copied.
        this.keep = 1;
        this.stdid=request.stdid;

        this.stdcaption=request.stdcaption;
        this.noticeid=request.noticeid;
        this.sdccaption=request.sdccaption;

        this.stdstates=request.stdstates;


        this.publishdatestart=request.publishdatestart;
        this.publishdateend=request.publishdateend;

        this.performdatestart=request.performdatestart;
        this.performdateend=request.performdateend;

        this.expireddatestart=request.expireddatestart;
        this.expireddateend=request.expireddateend;
        this.stdcaption2 = request.stdcaption2;
    }
}
