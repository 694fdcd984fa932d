/*
 * Request with command tzsb_topical_search that passes 15 to the parent and carries kind and
 * conditions; nodnos and nwstypes start empty.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class FunctionStandardsRequest extends RequestBean {

    public int stdkind;

    public String conditions;

    public String nodnos = "";
    public String nwstypes = "";

    public FunctionStandardsRequest(int pageNo, int stdkind) {
        super("tzsb_topical_search", 15);
        // pageNo is written to the inherited sortby field.
        this.sortby = pageNo;
        this.stdkind = stdkind;
    }
}
