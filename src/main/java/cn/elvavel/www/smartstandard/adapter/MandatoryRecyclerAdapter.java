/*
 * Shows a standard's clauses in a RecyclerView, where each cell is either text or an image. Image
 * cells first load a local file through Glide and fall back to the clause image URL if that fails.
 * Tapping an image opens PhotoActivity with the trimmed image name and the standard number.
 * setCells replaces the list and addCells appends to it, and both redraw the whole list.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.ReadingDataCell;
import cn.elvavel.www.smartstandard.ui.activity.PhotoActivity;
import cn.elvavel.www.smartstandard.utils.BusinessUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;

public class MandatoryRecyclerAdapter extends RecyclerView.Adapter<MandatoryRecyclerAdapter.ViewHolder> {

    private List<ReadingDataCell> cells;
    /**
     * Standard number, passed to both image path helpers and to PhotoActivity.
     */
    private int stdNo;

    /**
     * Screen size is read once at construction and used as the target size for every image load.
     */
    private int screenWidth;
    private int screenHeight;

    public List<ReadingDataCell> getCells() {
        return cells;
    }

    public MandatoryRecyclerAdapter(int stdNo) {
        this.stdNo = stdNo;
        cells = new ArrayList<>();
        // Stable ids are on, and getItemId returns the position, so each item's id is its index.
        setHasStableIds(true);

        screenWidth = UIUtils.getScreenWidth();
        screenHeight = UIUtils.getScreenHeight();
    }

    /**
     * A null argument is ignored and the current list kept. Otherwise the given list itself is
     * held, and later addCells calls append to it.
     */
    public void setCells(List<ReadingDataCell> cells) {
        if (cells == null) return;
        this.cells = null;
        this.cells = cells;
        notifyDataSetChanged();
    }

    public void addCells(List<ReadingDataCell> newCells) {
        if (newCells == null) return;
        cells.addAll(newCells);
        notifyDataSetChanged();
    }

    @Override
    public MandatoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mandatory_view_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MandatoryRecyclerAdapter.ViewHolder holder, int position) {

        ReadingDataCell data = cells.get(position);
        // A non-null clauseImgUrl makes this an image cell; otherwise cellClause is shown as text.
        // Both branches set both visibilities because a holder can be reused for either kind.
        if (data.clauseImgUrl != null) {

            holder.image.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);

            final String imgUrl = data.clauseImgUrl.trim();
            // The trimmed name is stored on the row so that the click handler reads the name of
            // the cell currently bound.
            holder.itemView.setTag(imgUrl);
            // Built before the load starts so that the failure callback can use it.
            final String url = BusinessUtils.getClauseImageUrl(imgUrl, stdNo);

            // First attempt loads the local file uri, fitted within the screen size, with no
            // animation.
            Glide.with(holder.itemView.getContext())
                    .load(BusinessUtils.getFileUri(stdNo, imgUrl))
                    .fitCenter()
                    .override(screenWidth, screenHeight)
                    .dontAnimate()
                    .into(new GlideDrawableImageViewTarget(holder.image) {
                        // When the local load fails, the same image view loads the remote URL
                        // instead, and shows pic_error_land if that also fails.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // fall back to loading the clause image by its URL
                            Glide.with(holder.itemView.getContext())
                                    .load(url)
                                    .error(R.mipmap.pic_error_land)
                                    .fitCenter()
                                    .override(screenWidth, screenHeight)
                                    .into(holder.image);
                        }
                    });
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.text.setText(data.cellClause);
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

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.mandatory_text);
            image = (ImageView) itemView.findViewById(R.id.mandatory_img);
            // Only the image view listens for clicks, so text cells open nothing.
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(v.getContext(), PhotoActivity.class);
            // The image name comes from the tag set during onBindViewHolder.
            intent.putExtra("trim", (String) itemView.getTag());
            intent.putExtra("stdNo", stdNo);
            v.getContext().startActivity(intent);
        }
    }

}
