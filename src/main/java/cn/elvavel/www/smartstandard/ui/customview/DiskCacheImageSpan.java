/*
 * An inline image span that prefers a cached file over the network. The superclass gets the
 * network URL built from the image name and standard number. getDrawable starts one Glide bitmap
 * load, from the local file if it exists and from that URL if not, passes the result to
 * setScaledBitmap and returns the superclass drawable.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.utils.BusinessUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * 条文图片：先显示占位图，再加载离线缓存的图片（filesDir/标准号/加密的图片名）；
 * 没有缓存时从网络地址加载。加载到后按屏宽缩放显示。
 */
public class DiskCacheImageSpan extends UrlImageSpan {

    /**
     * Together with imageName, locates the cached file.
     */
    private int stdNo;
    private String imageName;

    public DiskCacheImageSpan(Context context, int stdNo, String imageName, TextView tv) {
        super(context, BusinessUtils.getClauseImageUrl(imageName, stdNo), tv);
        this.stdNo = stdNo;
        this.imageName = imageName;
    }

    @Override
    public Drawable getDrawable() {
        // loadPending and imageLoaded are inherited flags; once either is set, later draws skip
        // the load.
        if (!loadPending && !imageLoaded) {
            // 只加载一次（失败也不重试）
            loadPending = true;
            Uri fileUri = BusinessUtils.getFileUri(stdNo, imageName);
            // Checks the file path on disk; if the file is missing, falls back to the URL given to
            // the superclass.
            Uri uri = new File(fileUri.getPath()).exists() ? fileUri : Uri.parse(imageUrl);
            Glide.with(textView.getContext())
                    .load(uri)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            // Hands the bitmap to the inherited setScaledBitmap; no failure
                            // callback is overridden, so on failure the current drawable stays.
                            setScaledBitmap(resource);
                        }
                    });
        }
        // loadPending已为true，UrlImageSpan不会再按网络地址加载，只返回当前图片
        return super.getDrawable();
    }
}
