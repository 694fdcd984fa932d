/*
 * Shows a placeholder image inside text and swaps in a bitmap fetched by URL through Glide. The
 * first getDrawable call starts the load. When the bitmap arrives it is scaled to three quarters
 * of the screen width and written into the span's inherited drawable fields by reflection. The
 * host TextView then re-sets its own text so the span is measured and drawn again.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.reflect.Field;

public class UrlImageSpan extends ImageSpan {

    protected String imageUrl;
    protected TextView textView;
    protected boolean loadPending;
    protected boolean imageLoaded;

    public UrlImageSpan(Context context, String imageUrl, TextView tv) {
        super(context, R.mipmap.pic_holder);
        this.imageUrl = imageUrl;
        this.textView = tv;
    }

    @Override
    public Drawable getDrawable() {
        // The load starts only while neither flag is set; once imageLoaded is true, later calls
        // return the swapped-in drawable.
        if (!loadPending && !imageLoaded) {
            Glide.with(textView.getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            setScaledBitmap(resource);
                        }
                    });
        }
        // Until the bitmap arrives, this is the placeholder resource given to the constructor.
        return super.getDrawable();
    }

    /**
     * 根据目前屏幕宽度缩放图片，更新Span并重设Text
     */
    protected void setScaledBitmap(Bitmap bitmap) {
        Resources r = textView.getContext().getResources();

        // On a 1080-pixel-wide screen the target width is 810.
        int width = (int) (r.getDisplayMetrics().widthPixels * 0.75);
        bitmap = scaleBitmap(bitmap, width);

        BitmapDrawable drawable = new BitmapDrawable(r, bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());

        try {
            Field field = ImageSpan.class.getDeclaredField("mDrawable");
            field.setAccessible(true);
            field.set(this, drawable);

            // Clearing the cached reference makes the span read the new drawable instead of the
            // placeholder it cached.
            field = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
            field.setAccessible(true);
            field.set(this, null);

            imageLoaded = true;
            // Setting the same text again lays out and redraws the span with the new bounds.
            textView.setText(textView.getText());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将一张bitmap按指定宽度等比例缩放，返回缩放后的bitmap
     */
    public static Bitmap scaleBitmap(@NonNull Bitmap bitmap, int width) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // A 405 by 300 bitmap gets scale 2.0 and becomes 810 by 600, keeping its aspect ratio.
        float scale = width / (float) w;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }
}
