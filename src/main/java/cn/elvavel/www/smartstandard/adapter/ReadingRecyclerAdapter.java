/*
 * Feeds a RecyclerView with reading cells, each shown through a ClauseViewHolder as either an
 * image or plain clause text, plus an optional strip of postils. The constructor fixes three
 * things: the display mode, an image size bound taken from the screen size, and a flag from the
 * system brand check. Every holder it creates receives the mode and the flag. Callers replace or
 * extend the list with setCells or appendCells, and each of these redraws the whole list.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.ClauseViewHolder;
import cn.elvavel.www.smartstandard.bean.Postil;
import cn.elvavel.www.smartstandard.bean.ReadingDataCell;
import cn.elvavel.www.smartstandard.utils.BrandUtils;
import cn.elvavel.www.smartstandard.utils.BusinessUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadingRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Never null: the constructor substitutes an empty list, and setCells ignores null. When a
     * list is passed in, the adapter keeps and changes that same object.
     */
    private List<ReadingDataCell> cells;
    private int displayMode;

    /**
     * Width and height passed to Glide's override as the decode bound; the width is the screen
     * width minus 50, the height is the full screen height.
     */
    private int itemWidth;
    private int itemHeight;

    private boolean sysMiuiNewer;

    public ReadingRecyclerAdapter(int displayMode) {
        this(displayMode, null);
    }

    public ReadingRecyclerAdapter(int displayMode, List<ReadingDataCell> cells) {
        this.displayMode = displayMode;

        if (cells == null)
            this.cells = new ArrayList<>();
        else
            this.cells = cells;
        // Stable ids are on, and getItemId returns the position itself as the id.
        setHasStableIds(true);
        itemWidth = UIUtils.getScreenWidth() - 50;
        itemHeight = UIUtils.getScreenHeight();

        BrandUtils.SystemInfo systemInfo = BrandUtils.getSystemInfo();
        if (TextUtils.equals("sys_miui", systemInfo.getName())) {
            String version = systemInfo.getVersion();
            // The first run of digits in the version is parsed as the major version. A major
            // version of 8 or above sets sysMiuiNewer; a version without digits does not.
            Matcher versionMatcher = Pattern.compile("\\d+").matcher(version);
            if (versionMatcher.find()) {
                // For a version string such as "V9.2" the first match is "9", so the flag is set;
                // for "V7" it stays false.
                int versionNo = Integer.valueOf(versionMatcher.group());
                if (versionNo >= 8) {
                    sysMiuiNewer = true;
                }
            }
        }
    }


    /**
     * 重设数据
     */
    public void setCells(List<ReadingDataCell> cells) {
        if (cells == null) return;
        this.cells = null;
        this.cells = cells;
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void appendCells(List<ReadingDataCell> cells) {
        if (cells == null) return;
        // addAll goes into the current list object, which may be the caller's own list from the
        // constructor or setCells.
        this.cells.addAll(cells);
        notifyDataSetChanged();
    }

    public List<ReadingDataCell> getCells() {
        return cells;
    }

    public ClauseViewHolder createClauseViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.view_list_new_reading, parent, false);
        ClauseViewHolder clauseViewHolder = new ClauseViewHolder(itemView, displayMode, sysMiuiNewer);
        return clauseViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createClauseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only ClauseViewHolder instances.
        bindClauseViewHolder((ClauseViewHolder) holder, position);
    }

    public void bindClauseViewHolder(final ClauseViewHolder holder, int position) {
        final ReadingDataCell cell = cells.get(position);
        // A non-null image URL wins over the text. Both views are toggled on every bind because
        // holders are recycled across cells of either kind.
        if (cell.clauseImgUrl != null) {
            holder.readingImage.setVisibility(View.VISIBLE);
            holder.readingText.setVisibility(View.GONE);

            // Show table or formula picture
            String clauseImgUrl = cell.clauseImgUrl.trim();
            holder.itemView.setTag(clauseImgUrl);
            final String imageUrl = BusinessUtils.getClauseImageUrl(clauseImgUrl, displayMode);
            // Two-step load: Glide first tries the URI from getFileUri, and only when that fails
            // does onLoadFailed start a second load of the getClauseImageUrl address.
            // pic_error_land appears if the second load fails as well. Both loads use the same fit
            // and size bound.
            Glide.with(holder.itemView.getContext()).load(BusinessUtils.getFileUri(displayMode, clauseImgUrl)).fitCenter().override(itemWidth, itemHeight).dontAnimate().into(new GlideDrawableImageViewTarget(holder.readingImage) {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    Glide.with(holder.itemView.getContext())
                            .load(imageUrl)
                            .error(R.mipmap.pic_error_land)
                            .fitCenter().override(itemWidth, itemHeight).dontAnimate()
                            .into(holder.readingImage);
                }
            });
        } else {
            holder.readingText.setVisibility(View.VISIBLE);
            holder.readingImage.setVisibility(View.GONE);

            holder.readingText.setText(cell.cellClause);
        }

        //处理批注
        List<Postil> postils = cell.cellPostils;
        if (postils != null && postils.size() > 0) {
            holder.postilView.setVisibility(View.VISIBLE);
            holder.postilView.setEnabled(true);
            holder.postilView.setItems(postils);
        } else {
            // INVISIBLE keeps the postil view's space. Clearing the items stops a recycled holder
            // from showing the postils of the cell it held before.
            holder.postilView.setVisibility(View.INVISIBLE);
            holder.postilView.setEnabled(false);
            holder.postilView.clearItems();
        }
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
