/*
 * Request with command tzsb_node_loadby for the nodes under one parent number, with keep fixed at
 * 1.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class FunctionNodeRequest extends RequestBean {

    public int parentno;

    public int keep = 1;

    public FunctionNodeRequest(int pargentNo) {
        super("tzsb_node_loadby");
        this.parentno = pargentNo;
    }

}
