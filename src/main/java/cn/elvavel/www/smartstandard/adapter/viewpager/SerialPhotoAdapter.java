/*
 * Shows each string item as a zoomable PhotoView inflated from reading_chapter_pager_view and
 * loaded by Glide, with an error image as fallback. Each page is added to the container and
 * returned as its own key, which destroyItem casts back to View to remove it.
 */
package cn.elvavel.www.smartstandard.adapter.viewpager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elvavel.www.smartstandard.R;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;

public class SerialPhotoAdapter extends BaseViewPagerAdapter<String> {

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = (PhotoView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.reading_chapter_pager_view, container, false);
        container.addView(photoView);
        Glide.with(container.getContext()).load(items.get(position))
                .error(R.drawable.pic_error)
                .into(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }
}
