/*
 * The constructor builds the preorder node list once and keeps it in mAllNodes. After each expand
 * or collapse the adapter works out the visible subset mNodes again and then notifies the list.
 * The constructor also takes over the ListView's item-click listener, so a row click toggles that
 * node and then calls the tree listener.
 */
package cn.elvavel.www.smartstandard.view.treeviewbean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 树形列表的adapter：只显示展开路径上的节点，点击有子节点的节点时展开或收起，并回调OnTreeNodeClickListener。
 * 子类只需按节点生成行view，缩进由这里按层级设置。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /** 当前可见的节点 */
    protected List<Node> mNodes;
    /** 全部节点（先序） */
    protected List<Node> mAllNodes;
    protected LayoutInflater inflater;
    private OnTreeNodeClickListener onTreeNodeClickListener;
    /** 每一层的缩进（px） */
    private final int indentWidth;

    /**
     * 两种回调都会被调用，实现其中一个即可
     */
    public interface OnTreeNodeClickListener {
        default void onClick(Node node, int position) {
        }

        default void onNodeClick(Node node, int position) {
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // 20 dp in pixels; at density 2.0 this is 40 px per level.
        indentWidth = (int) (20 * context.getResources().getDisplayMetrics().density);
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNodes(mAllNodes);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView的header会占用position
                int index = position - ((ListView) parent).getHeaderViewsCount();
                // Footer rows give an index past the visible list and are ignored, like headers.
                if (index < 0 || index >= mNodes.size()) {
                    return;
                }
                // The node is read before the toggle, and its index still names it afterwards,
                // because expanding or collapsing changes only the nodes after it in preorder.
                Node node = mNodes.get(index);
                expandOrCollapse(index);
                if (onTreeNodeClickListener != null) {
                    // Both callbacks get the same node and index, and each does nothing unless
                    // overridden.
                    onTreeNodeClickListener.onClick(node, index);
                    onTreeNodeClickListener.onNodeClick(node, index);
                }
            }
        });
    }

    /**
     * 展开或收起position处的节点，叶子节点不变
     */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            // The visible list is rebuilt from the full list because collapsing can hide
            // descendants several levels down.
            mNodes = TreeHelper.filterVisibleNodes(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when a node above is expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        // The subclass's view must not be null. Its left padding is replaced by level times
        // indentWidth; level 2 at 40 px gives 80 px.
        convertView = getView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.getLevel() * indentWidth, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getView(Node node, int position, View convertView, ViewGroup parent);
}
