/*
 * Carries one standard's details, its price and the canread and canbuy flags on the response
 * itself. There is no list, so getRecords returns null.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import cn.elvavel.www.smartstandard.bean.Entity;

import java.util.List;

public class TopicalResponse extends ResponseBean{
    public int rplstdno;
    public int no;
    public String caption;
    public String foreigncaption;
    public String stdid;
    public String rplstdid;
    public int hascontent;
    public int canread;
    public String expireddate;
    public String publishdate;
    public String performdate;
    public String writedept;
    public String publisher;
    public String publishedword;
    public int revision;
    public int canbuy;
    /**
     * price is a float, so fractional amounts are held with float precision.
     */
    public float price;

    @Override
    public List<? extends Entity> getRecords() {
        return null;
    }
}
