/*
 * Request with command topical_search5 that passes 15 to the parent; nodno, conditions and nodno1
 * start at 0 or null, conditions2 starts empty and keep is final at 1.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class IndustryStandardsRequest extends RequestBean {

    public IndustryStandardsRequest() {
        super("topical_search5", 15);
    }

    public int nodno;

    public String conditions;
    public String conditions2 = "";

    public String nodno1;

    public final int keep = 1;
}
