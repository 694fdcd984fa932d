/*
 * Shows two share images in a ViewPager with a sliding tab strip above it. initView binds the
 * views and sets the title. initData then builds the page list from two drawable ids and links the
 * tab strip to the pager. The inner adapter inflates one page per position and names the tabs.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewpager.BaseViewPagerAdapter;
import cn.elvavel.www.smartstandard.ui.customview.PagerSlidingTab;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity
{
    @BindView(R.id.share_tab)
    PagerSlidingTab shareTab;
    @BindView(R.id.share_view_pager)
    ViewPager shareViewPager;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        tvNavTitle.setText("分享");
    }

    @Override
    protected void initData()
    {
        // Order matters: position 0 holds the common image, and getPageTitle labels that position
        // share_common.
        ArrayList<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.share_common_image);
        imageList.add(R.drawable.share_this_image);

        shareViewPager.setAdapter(new Adapter(imageList));
        shareTab.setViewPager(shareViewPager);
    }

    private class Adapter extends BaseViewPagerAdapter<Integer>
    {
        public Adapter(List<Integer> imageList)
        {
            super(imageList);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflated without attaching so the view can be added once below. The view itself is
            // returned as the page key that destroyItem later receives.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.share_view_in_view_pager, container, false);

            ImageView imageView = ((ImageView) view.findViewById(R.id.share_image));
            // Looks up the drawable id for this position in the base adapter's items.
            imageView.setImageResource(items.get(position));

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Any position other than 0 gets the share_this title.
            if (position == 0)
                return getString(R.string.share_common);
            return getString(R.string.share_this);

        }
    }
}
