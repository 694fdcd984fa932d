/*
 * A plain record whose three annotated fields TreeHelper reads by reflection into a node's id,
 * parent id and name.
 */
package cn.elvavel.www.smartstandard.view.treeviewbean;

/**
 * 目录树的一条记录：编号、父编号和标题。
 */
public class NewtreeFileBean {

    @TreeNodeId
    private int no;
    @TreeNodePid
    private int pid;
    @TreeNodeLabel
    private String name;

    public NewtreeFileBean(int no, int pid, String name) {
        this.no = no;
        this.pid = pid;
        this.name = name;
    }
}
