/*
 * Response for the professional-standard node tree: records holds FunctionNode items, and each
 * item may nest its own children. FunctionNode extends NewNode and writes its extra fields to the
 * parcel after the parent class's fields. This lets the whole tree be sent between Android
 * components.
 */
package cn.elvavel.www.smartstandard.bean.responsebean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.elvavel.www.smartstandard.bean.NewNode;

import java.util.List;

/**
 * 新停车场专业标准列表返回值
 */
public class FunctionNodeResponse extends ResponseBean {
    private List<FunctionNode> records;

    public void setRecords(List<FunctionNode> records) {
        this.records = records;
    }

    @Override
    public List<FunctionNode> getRecords() {
        return records;
    }

    public static class FunctionNode extends NewNode {
        public String nodno;
        public String nwstype;//2:专业名称（保留），1：专业标准 0：原行业名称
        public List<FunctionNode> children;

        /**
         * Passes null as NewNode's last argument and keeps the children in this class's own field
         * instead.
         */
        public FunctionNode(int no, int parentno, String caption, int nodetype, List<FunctionNode> children) {
            super(no, parentno, caption, nodetype, null);
            this.children = children;
        }

        public FunctionNode() {
        }

        /**
         * NewNode writes its fields first. The Parcel constructor must read them back in the same
         * order, followed by nodno, nwstype and children.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.nodno);
            dest.writeString(this.nwstype);
            dest.writeTypedList(this.children);
        }

        protected FunctionNode(Parcel in) {
            super(in);
            this.nodno = in.readString();
            this.nwstype = in.readString();
            // Rebuilds the nested children with this same CREATOR, so the tree is restored level
            // by level. A null list written by writeTypedList comes back as null.
            this.children = in.createTypedArrayList(FunctionNode.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<FunctionNode> CREATOR = new Parcelable.Creator<FunctionNode>() {
            public FunctionNode createFromParcel(Parcel source) {
                return new FunctionNode(source);
            }

            public FunctionNode[] newArray(int size) {
                return new FunctionNode[size];
            }
        };
    }
}
