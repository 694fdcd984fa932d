/*
 * Backs a RecyclerView of Industry items that the user can drag to reorder or dismiss. Each row
 * shows a caption with an icon loaded by Glide above it. addIndustries appends items and records
 * the comma-joined order of their nos in lastNos. onItemMove and onItemDismiss edit the list in
 * place. syncPositions posts the current order to the server only when it differs from lastNos,
 * and records it as saved once the reply is handled. Each row's tag holds its industry's no, which
 * the click and long-click listeners receive.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Industry;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.SyncIndustryPositionRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.view.helper.ItemTouchHelperAdapter;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
        implements ItemTouchHelperAdapter {

    private onRecyclerViewItemClickListener itemClickListener;
    private onRecyclerViewLongItemClickListener longClickListener;
    /**
     * The adapter's own list; addIndustries copies entries into it rather than keeping the
     * caller's list.
     */
    private List<Industry> industries = new ArrayList<>();
    /**
     * The order last taken as saved, as comma-joined nos. It is null until addIndustries runs, and
     * null never equals a joined string.
     */
    private String lastNos;

    public void addIndustries(List<Industry> industries) {
        if (industries != null) {
            this.industries.addAll(industries);
        }
        // Recomputed even when null is passed, so lastNos always reflects the current list. For
        // example, nos 3, 7 and 12 give "3,7,12".
        lastNos = joinNos(this.industries);
    }

    @Override
    public int getItemCount() {
        return industries.size();
    }

    /**
     * Puts a comma before every entry except the first. An empty list gives "" and a single item
     * gives just its no.
     */
    private String joinNos(List<Industry> industries) {
        StringBuilder nos = new StringBuilder();
        int size = industries.size();
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                nos.append(",");
            }
            nos.append(industries.get(i).no);
        }
        return nos.toString();
    }

    @Override
    public void onItemDismiss(int position) {
        // lastNos is left unchanged, so after dismissing 7 from "3,7,12" the join "3,12" differs
        // and syncPositions will post it.
        industries.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges only the two given entries. Returning true reports the move as accepted.
        Collections.swap(industries, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycle_item, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (itemClickListener != null) {
                    // The cast relies on onBindViewHolder having stored the industry's int no as
                    // this view's tag.
                    itemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(view, (int) view.getTag());
                }
                // Returning true consumes the long press, so no click is delivered on release.
                return true;
            }
        });
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Industry industry = industries.get(position);
        // Clearing the previous Glide target cancels a load left over from this holder's last
        // item, so a late bitmap cannot land on the reused row. Resetting the drawables removes
        // the old icon until the new one arrives.
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        holder.indexText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.target = Glide.with(holder.indexText.getContext()).load(industry.url).asBitmap().into(new
                SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        //主动修改拿到的bitmap的density
                        bitmap.setDensity(320);
                        GlideBitmapDrawable drawable = new GlideBitmapDrawable(BaseApp.getContext().getResources(), bitmap);
                        // The icon goes in the top slot, above the caption text.
                        holder.indexText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    }
                });
        holder.indexText.setText(industry.caption);
        // The tag is refreshed on every bind so the click listeners report the item now shown, not
        // the one the view was created for.
        holder.itemView.setTag(industry.no);
    }

    public void setOnItemClickListener(onRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(onRecyclerViewLongItemClickListener listener) {
        this.longClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView indexText;
        /**
         * The pending image load for this holder, kept so the next bind can clear it.
         */
        SimpleTarget<Bitmap> target;

        public ViewHolder(View view) {
            super(view);
            indexText = (TextView) view
                    .findViewById(R.id.id_index_gallery_item_text);

        }
    }

    public void syncPositions() {
        final String nos = joinNos(industries);
        // No request is sent when the order is unchanged. Because lastNos is only updated inside
        // handleBean, a later call posts again until a reply has been handled.
        if (!TextUtils.equals(nos, lastNos)) {
            HttpHelper.postAsync(new SyncIndustryPositionRequest(nos), this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
                @Override
                public void handleBean(boolean isFromCache, NumberResponse numberResponse, Request request, @Nullable Response response) {
                    // Stores the string that was sent, not a fresh join, so moves made while the
                    // request was in flight still count as unsaved.
                    lastNos = nos;
                    LogUtils.c("位置保存成功, 返回no = " + numberResponse.no);
                }
            });
        }
    }
}
