/*
 * Request with command city_loadby for the cities under parent number pno, plus a keep flag.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class CitySelectRequest extends RequestBean {

    public int parentno;
    public int keep;

    public CitySelectRequest(int pno, int keep) {
        super("city_loadby");
        this.parentno = pno;
        this.keep = keep;
    }
}
