/*
 * Builds a node_loadby request for the children of a parent node. The no-argument form uses the
 * fixed parent 327711 with keep 0.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

public class NodeRequest extends RequestBean {

    public int parentno;
    public int keep;

    public NodeRequest(int parentNodeId, int keep) {
        super("node_loadby");
        this.parentno = parentNodeId;
        this.keep = keep;
    }

    public NodeRequest() {
        super("node_loadby");
        this.parentno = 327711;
        this.keep = 0;
    }
}
