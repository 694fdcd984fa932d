/*
 * Pages over prebuilt ViewGroups: the stored group is added to the container when a page is shown
 * and removed on destroy, so the same instance is reused. Position 0 is titled "前言" and every
 * other position "目录".
 */
package cn.elvavel.www.smartstandard.adapter.viewpager;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PrefacePagerAdapter extends BaseViewPagerAdapter<ViewGroup>{


    public PrefacePagerAdapter(List<ViewGroup> viewGroups){
        super(viewGroups);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup listContent = items.get(position);
        container.addView(listContent);
        return listContent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position == 0 ? "前言" : "目录");
    }
}
