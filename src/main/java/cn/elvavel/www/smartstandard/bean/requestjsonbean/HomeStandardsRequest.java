/*
 * Standards list request with two forms: by industry number through app_topical_bytrade, or over a
 * fixed node list through topical_search5.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class HomeStandardsRequest extends RequestBean {


    /**
     * Only trdno is set here, so nodno1 stays null.
     */
    public HomeStandardsRequest(int orderBy,int industryNo,int pageNo,int keep) {
        super("app_topical_bytrade",15,orderBy,pageNo,keep);
        this.trdno = industryNo;
    }

    /**
     * nodno1 is a fixed comma-separated list, and trdno stays 0.
     */
    public HomeStandardsRequest(int orderBy, int pageNo, int keep) {
        super("topical_search5",15, orderBy, pageNo,keep);
        this.nodno1 = "331533,331532,331531,331517,331516,331504,331501,331500,331499,331498";
    }

    public String nodno1;

    public int orderby;

    public int trdno;

}
