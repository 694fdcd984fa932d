/*
 * Request with command news_loadby that passes 15 to the parent and carries industry numbers as
 * one string.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class IndustryNewsRequest extends RequestBean {

    public IndustryNewsRequest(String industryNO, int pageNo) {
        super("news_loadby", 15);
        this.trdnos = industryNO;
        // pageNo is sent in the ver field.
        this.ver = pageNo;
    }

    public String trdnos;

    public int ver;
}
