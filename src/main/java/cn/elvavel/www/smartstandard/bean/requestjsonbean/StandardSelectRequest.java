/*
 * Requests the child nodes of one tree node via node_loadby; parentno comes from the constructor
 * and keep starts at 1.
 */
package cn.elvavel.www.smartstandard.bean.requestjsonbean;

/**
 * Description: 从父节点加载树
 */
public class StandardSelectRequest extends RequestBean {
    public int parentno;// 父节点的id
    public int keep = 1;

    public StandardSelectRequest(int parent) {
        super("node_loadby");
        this.parentno = parent;
    }
}
