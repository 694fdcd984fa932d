/*
 * Shows Industry items as text cells with the caption and a Glide-loaded icon above it. Clicking a
 * cell opens the industry standards screen for the bound item's no, with an empty string as the
 * second argument.
 */
package cn.elvavel.www.smartstandard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewholder.BaseViewHolder;
import cn.elvavel.www.smartstandard.bean.Industry;
import cn.elvavel.www.smartstandard.utils.PageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class HomeIndustryAdapter extends BaseListAdapter<Industry> {
    public HomeIndustryAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<Industry> createViewHolder(int viewType,ViewGroup parent) {
        return new Holder(parent);
    }

    private class Holder extends BaseViewHolder<Industry> {
        private TextView textView;
        /**
         * The pending image load for this holder, kept so a rebind can cancel it.
         */
        private SimpleTarget<Bitmap> target;
        public Holder(ViewGroup itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(Industry data, int posInList) {
            // Cancels the previous item's load and removes its icon, so a recycled holder never
            // shows a stale or late-arriving image.
            if (target != null) {
                Glide.clear(target);
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            target = Glide.with(textView.getContext()).load(data.url).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    //主动修改拿到的bitmap的density
                    bitmap.setDensity(320);
                    GlideBitmapDrawable drawable = new GlideBitmapDrawable(BaseApp.getContext().getResources(), bitmap);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
            });
            textView.setText(data.caption);
        }

        @Override
        protected View createView(Context context, ViewGroup parent) {
            // The root of home_grid_item must itself be a TextView, or this cast fails.
            textView = (TextView) inflater.inflate(R.layout.home_grid_item, parent, false);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is read at click time, so the no is that of the item bound last.
                    PageUtils.startIndustryStandardsActivity(v.getContext(), data.no, "");
                }
            });
            return textView;
        }

    }
}
