/*
 * Like NewtreeFileBean, with an extra unannotated file number. TreeHelper copies it into the node
 * by checking for this type, because reflection only fills the three annotated fields.
 */
package cn.elvavel.www.smartstandard.view.treeviewbean;

/**
 * 目录树的一条记录。nodno不为0时表示这是一个文件，节点上由getFileNo/getNodeNo取得。
 */
public class TreeFileBean {

    /** 文件编号 */
    private int nodno;
    @TreeNodeId
    private int no;
    @TreeNodePid
    private int parentno;
    @TreeNodeLabel
    private String caption;

    public TreeFileBean(int nodno, int no, int parentno, String caption) {
        this.nodno = nodno;
        this.no = no;
        this.parentno = parentno;
        this.caption = caption;
    }

    public int getNodno() {
        return nodno;
    }
}
