/*
 * Carries an industry name and an industry number as public fields, both set by the single
 * constructor.
 */
package cn.elvavel.www.smartstandard.bean.EventBean;

public class SelectIndustryEvent {

    public SelectIndustryEvent(String industryName, int industryNo) {
        this.industryName = industryName;
        this.industryNo = industryNo;
    }

    public String industryName;

    public int industryNo;
}
