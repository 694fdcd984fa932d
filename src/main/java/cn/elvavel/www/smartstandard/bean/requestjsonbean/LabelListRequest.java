/*
 * Builds a label_loadby request that carries one standard number in stdno.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class LabelListRequest extends RequestBean {

    public int stdno;

    public LabelListRequest(int stdno) {
        super("label_loadby");
        this.stdno = stdno;
    }
}
