/*
 * A tree node with a number, parent number, caption, sort order and an optional list of child
 * nodes. It can be written to an Android Parcel together with its whole subtree.
 */
package cn.elvavel.www.smartstandard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.elvavel.www.smartstandard.view.treeviewbean.TreeNodeId;
import cn.elvavel.www.smartstandard.view.treeviewbean.TreeNodeLabel;
import cn.elvavel.www.smartstandard.view.treeviewbean.TreeNodePid;

import java.util.List;

public class NewNode extends Entity implements Parcelable {
    /**
     * The TreeNodeId, TreeNodePid and TreeNodeLabel annotations mark these three fields as the
     * node's id, parent id and label.
     */
    @TreeNodeId
    public int no; //条码	no
    @TreeNodePid
    public  int parentno;         //父结点条码	parentno
    @TreeNodeLabel
    public  String caption;             //标题	caption
    public  int sortby;             //排序	sortby
    public List<NewNode> children;
    @Override
    public String toString(){
        return caption;
    }
    public NewNode(int no,int parentno,String caption,int sortby,List<NewNode> children) {
        this.no=no;
        this.parentno=parentno;
        this.caption=caption;
        this.sortby=sortby;
        this.children=children;
    }

    public NewNode() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.no);
        dest.writeInt(this.parentno);
        dest.writeString(this.caption);
        dest.writeInt(this.sortby);
        // writeTypedList calls writeToParcel on each child, so the full subtree is written depth
        // first. A null list is recorded as a -1 count.
        dest.writeTypedList(this.children);
    }

    protected NewNode(Parcel in) {
        this.no = in.readInt();
        this.parentno = in.readInt();
        this.caption = in.readString();
        this.sortby = in.readInt();
        // createTypedArrayList rebuilds the children through CREATOR and recurses into each
        // subtree. It returns null when the written list was null.
        this.children = in.createTypedArrayList(NewNode.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NewNode> CREATOR = new Parcelable.Creator<NewNode>() {
        @Override
        public NewNode createFromParcel(Parcel source) {
            return new NewNode(source);
        }

        @Override
        public NewNode[] newArray(int size) {
            return new NewNode[size];
        }
    };
}
