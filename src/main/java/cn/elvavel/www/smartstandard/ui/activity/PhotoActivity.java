/*
 * Full-screen zoomable viewer for one clause image that closes on tap. initData resolves a local
 * file Uri and a remote URL from the trim and stdNo extras. It loads the file first, falls back to
 * the URL if that load fails, and shows an error picture if both fail. Each time a drawable is
 * placed, the PhotoViewAttacher is told to update so that its zoom and pan match the new image.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.utils.BusinessUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {

    private ImageView photoView;
    private PhotoViewAttacher attacher;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo);
        photoView = (ImageView) findViewById(R.id.photo_view);
        // If the layout lacks the view, no attacher is created. Every later callback checks
        // photoView first, so attacher is used only when it exists.
        if (photoView == null) {
            return;
        }
        attacher = new PhotoViewAttacher(photoView);
        attacher.setOnViewTapListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String trim = intent.getStringExtra("trim");
        // A missing stdNo arrives as -1 and is passed on unchanged to both lookups.
        int stdNo = intent.getIntExtra("stdNo", -1);

        final String clauseImageUrl = BusinessUtils.getClauseImageUrl(trim, stdNo);
        Uri fileUri = BusinessUtils.getFileUri(stdNo, trim);
        Glide.with(this)
            .load(fileUri)
            .into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (photoView != null){
                    photoView.setImageDrawable(resource);
                    attacher.update();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // This second attempt starts only after the local file fails to load, so the
                // network is used only when no local copy loads.
                Glide.with(PhotoActivity.this)
                    .load(clauseImageUrl)
                    .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (photoView != null){
                            photoView.setImageDrawable(resource);
                            attacher.update();
                        }
                    }
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (photoView != null) {
                            photoView.setImageResource(R.mipmap.pic_error_land);
                            attacher.update();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }
}
