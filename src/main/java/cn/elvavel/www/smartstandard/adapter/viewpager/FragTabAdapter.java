/*
 * Fragment pager whose pages are PageFragInfo records, optionally mirrored by a TabLayout. The
 * constructor installs the adapter on the ViewPager and links the tabs. Pages added later through
 * addPage then reach both the pager and the tabs, via notifyDataSetChanged and addTab. getItem
 * returns each record's stored fragment rather than building a new one.
 */
package cn.elvavel.www.smartstandard.adapter.viewpager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.elvavel.www.smartstandard.bean.PageFragInfo;

import java.util.ArrayList;
import java.util.List;

public class FragTabAdapter extends FragmentPagerAdapter{

    private ViewPager viewPager;

    //存储页面信息的列表
    private List<PageFragInfo> pageInfos;

    //Tab栏
    private TabLayout tabLayout;

    public FragTabAdapter(FragmentManager fm, ViewPager viewPager) {
        this(fm,viewPager,null, null);
    }

    public FragTabAdapter(FragmentManager fm, ViewPager viewPager, List<PageFragInfo> pages) {
        this(fm, viewPager, pages, null);
    }


    public FragTabAdapter(FragmentManager fm, ViewPager viewPager, List<PageFragInfo> pages, TabLayout tabLayout) {
        super(fm);

        // The pager is required because the adapter installs itself on it right away.
        if(null == viewPager){
            throw new IllegalArgumentException("viewPager can't be null");
        }else{
            pageInfos = new ArrayList<>();

            this.viewPager = viewPager;

            if(null != pages){
                pageInfos.addAll(pages);
            }

            // At this point only the constructor's pages are in the list, so the pager starts with
            // that count.
            this.viewPager.setAdapter(this);

            if(null != tabLayout){
                this.tabLayout = tabLayout;
                this.tabLayout.setupWithViewPager(this.viewPager);
            }
        }
    }

    public ViewPager getViewPager(){
        return viewPager;
    }

    public List<PageFragInfo> getPageInfos(){
        return pageInfos;
    }

    public void addPage(String title, String tag, Fragment fragment, Bundle args){
        // A null fragment is skipped silently; other nulls get defaults: title "标题", an empty tag
        // and an empty Bundle.
        if(null == fragment){
            return;
        }

        if(null == title){
            title = "标题";
        }
        if(null == tag){
            tag = "";
        }
        if(null == args){
            args = new Bundle();
        }

        pageInfos.add(new PageFragInfo(title, fragment, tag, args));

        if(null != tabLayout){
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        notifyDataSetChanged();
    }

    public void addPages(List<PageFragInfo> pages){
        if(null == pages){
            return;
        }
        // Each record goes through addPage, so null-fragment records are skipped and every added
        // page triggers its own notifyDataSetChanged.
        for (int i = 0; i < pages.size(); i++) {
            PageFragInfo pageFragInfo = pages.get(i);
            addPage(pageFragInfo.getTitle(),
                    pageFragInfo.getTag(),
                    pageFragInfo.getFragment(),
                    pageFragInfo.getArgs());
        }
    }

    public void setPageTitle(int position, String title){
        // Requires a linked TabLayout and a position valid for both the tabs and the records.
        tabLayout.getTabAt(position).setText(title);
        pageInfos.get(position).setTitle(title);
    }

    @Override
    public Fragment getItem(int position) {
        return pageInfos.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pageInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageInfos.get(position).getTitle();
    }
}
