/*
 * Shows a tree of Node items one level at a time in a ListView, with a stack of breadcrumb
 * TextViews in a FrameLayout marking the path taken. The constructor sorts the raw data into
 * allNodes and picks the starting visibleNodes. Tapping a row calls toggleNode, which swaps
 * visibleNodes for the chosen level and pushes a breadcrumb tagged with the node id. Tapping a
 * breadcrumb runs onClick, which rebuilds visibleNodes from that tag and pops that breadcrumb and
 * the ones after it; allNodes itself is never changed.
 */
package cn.elvavel.www.smartstandard.ui.customview.cataloglayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.view.treeviewbean.Node;
import cn.elvavel.www.smartstandard.view.treeviewbean.TreeHelper;

import java.util.List;

public class CatalogListAdapter extends BaseAdapter implements View.OnClickListener {

    protected LayoutInflater inflater;

    protected Context context;

    /**
     * The rows currently shown, read by getCount, getItem and getView; it is replaced as a whole,
     * followed each time by notifyDataSetChanged.
     */
    protected List<Node> visibleNodes;

    protected List<Node> allNodes;

    private FrameLayout container;

    // Removes the clicked breadcrumb and every breadcrumb after it, showing that level again
    @Override
    public void onClick(View v) {
        // The count is read once, before any removal, so later indices can point past the
        // shrinking child list; getChildAt then returns null, which the null check below skips.
        int childCount = container.getChildCount();
        // 99999 marks that the tapped breadcrumb has not been found yet; once found, i holds its
        // index and the children after it are removed.
        int i = 99999;
        for (int index = 0; index < childCount; index++) {
            View child = container.getChildAt(index);
            if (child == v && i == 99999) {
                int id = (int) v.getTag();
                visibleNodes = TreeHelper.filterByParentId(allNodes, id);
                notifyDataSetChanged();
                container.removeView(container.getChildAt(index));
                i = index;
                // Removing a child shifts the next one into this index, so the loop steps back to
                // look at it again.
                index--;
            } else if (child != null && index >= i && index > 0) {
                container.removeView(container.getChildAt(index));
                index--;
            }
        }
    }

    public interface OnTreeNodeClickListener{
        void onNodeClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener){
        this.listener = onTreeNodeClickListener;
    }

    private OnTreeNodeClickListener listener;

    public CatalogListAdapter(ListView mTree, Context context, List datas,FrameLayout container)
    {
        this.container = container;
        this.context = context == null ? BaseApp.getContext() : context;

        inflater = LayoutInflater.from(this.context);

        try {
            // If sorting throws IllegalAccessException, the exception is only printed, both node
            // lists stay null and no item click listener is set on the ListView.
            allNodes = TreeHelper.getSortedNodes(datas, 1);
            visibleNodes = TreeHelper.filterVisibleNodes(allNodes);

            mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (listener != null) {
                        // The position indexes visibleNodes before toggleNode replaces it, so the
                        // listener gets the node that was actually tapped.
                        listener.onNodeClick(visibleNodes.get(position),position);
                    }
                    toggleNode(position);
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public void toggleNode(int position) {
        Node mNode = visibleNodes.get(position);
        if (mNode != null) {
            // Leaf nodes have no level below them, so they change nothing and add no breadcrumb.
            if (mNode.isLeaf()) {
                return;
            }
            mNode.setExpand(!mNode.isExpand());
            // Expanding shows the node's children; collapsing shows the children of its parent,
            // which is the node's own level.
            int id = mNode.isExpand() ? mNode.getId() : mNode.getParentId();

            visibleNodes = TreeHelper.filterByParentId(allNodes, id);
            notifyDataSetChanged();

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Each breadcrumb sits 10 pixels lower than the one before: with two already in the
            // container, the new one gets a top margin of 20.
            lp.topMargin = container.getChildCount()*10;

            TextView tv = (TextView) inflater.inflate(R.layout.view_custom_catalog,container,false);
            tv.setText(mNode.getName());
            // The tag carries the node id that onClick reads back to rebuild this level.
            tv.setTag(mNode.getId());
            tv.setOnClickListener(this);

            container.addView(tv,lp);
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = visibleNodes.get(position);
        ViewHolder viewHolder = null;
        // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.treeviewlist_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A value of -1 hides the icon; INVISIBLE keeps its space so the labels stay aligned
        // across rows.
        if (node.getIcon() == -1)
        {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());

        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
