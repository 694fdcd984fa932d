/*
 * Pages zoomable images, one per Uri, and shows a mask text over each image once it has loaded.
 * instantiateItem inflates a page, starts a Glide bitmap load into its PhotoView and adds the page
 * to the container; destroyItem removes it again.
 */
package cn.elvavel.www.smartstandard.adapter.viewpager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import cn.elvavel.www.smartstandard.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageReadingAdapter extends BaseViewPagerAdapter<Uri> {
    private String maskText;

    public ImageReadingAdapter(List<Uri> items, String maskText){
        super(items);
        this.maskText = maskText;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LogUtils.c(items.get(position));
        // Inflated without a parent; it is attached below and returned, so isViewFromObject
        // matches it by identity.
        View view = View.inflate(container.getContext(), R.layout.view_reading_viewpager_content,null);

        PhotoView photoView =((PhotoView) view.findViewById(R.id.img_reading_content));

        TextView textView  = (TextView) view.findViewById(R.id.img_reading_mask);

        loadImage(Glide.with(container.getContext()).load(items.get(position)), photoView,textView);

        container.addView(view);

        return view;
    }

    private void loadImage(DrawableTypeRequest request, final ImageView imageView,final TextView textView){
        // A SimpleTarget is used, so the bitmap and the mask text are set by hand. The text
        // appears only with a loaded image, and on failure only the error drawable is shown.
        request.asBitmap().error(R.drawable.pic_error).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
                textView.setText(maskText);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageView.setImageDrawable(errorDrawable);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }
}
