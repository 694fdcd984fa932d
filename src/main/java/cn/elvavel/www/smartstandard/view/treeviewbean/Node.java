/*
 * A tree node linked both ways: TreeHelper sets the parent and adds the children while linking,
 * and the expansion state decides which nodes a list shows. Level and root status are worked out
 * from the parent link on each call and are not stored.
 */
package cn.elvavel.www.smartstandard.view.treeviewbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点。icon为-1表示不显示图标（叶子节点）。
 */
public class Node {

    private int id;
    /** 根节点的pId一般为0 */
    private int pId;
    private String name;
    /** 文件编号（TreeFileBean的nodno），0表示没有 */
    private int fileNo;
    private boolean isExpand = false;
    private int icon = -1;
    private Node parent;
    /**
     * getChildren returns this live list, and TreeHelper adds to it directly.
     */
    private List<Node> children = new ArrayList<Node>();

    public Node() {
    }

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return pId;
    }

    public void setParentId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFileNo() {
        return fileNo;
    }

    /** 同getFileNo */
    public int getNodeNo() {
        return fileNo;
    }

    public void setFileNo(int fileNo) {
        this.fileNo = fileNo;
    }

    public int getIcon() {
        return icon;
    }

    /** 同getIcon */
    public int getIconRes() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /** 父节点展开（根节点视为展开） */
    public boolean isParentExpand() {
        // Looks only at the direct parent. A node under an expanded parent whose grandparent is
        // collapsed still gets true here, whereas TreeHelper's visibility check walks every
        // ancestor.
        return parent == null || parent.isExpand();
    }

    /** 层级，根为0 */
    public int getLevel() {
        // Walks up the parent chain on every call; a node two links below a root returns 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时同时收起所有子孙节点
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Expanding changes this node only. Collapsing recurses, so on a later expand the children
        // show up collapsed.
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }
}
