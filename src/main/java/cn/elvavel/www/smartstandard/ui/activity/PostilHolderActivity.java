/*
 * Shows the annotations passed in the intent as pages of a ViewPager, with previous and next
 * arrows whose visibility follows the selected page. initView finds the pager and the arrows, and
 * initData reads the list, attaches the page listener and then the adapter. initData uses the
 * views found in initView, so they must be bound first. onPrePostil and onNextPostil move one page
 * by index.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewpager.PostilsAdapter;

import java.util.ArrayList;

public class PostilHolderActivity extends BaseActivity {

    public static final String EXTRA_POSTILS = "postils";

    private ViewPager viewPager;
    private ImageView btnToNext;
    private ImageView btnToPrevious;
    private PostilsAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_postils);
        btnToNext = (ImageView) findViewById(R.id.btn_to_next);
        btnToPrevious = (ImageView) findViewById(R.id.btn_to_previous);
        viewPager = (ViewPager) findViewById(R.id.postils_view_pager);
    }

    @Override
    protected void initData() {
        //获取数据，批注信息
        ArrayList postils = getIntent().getParcelableArrayListExtra(EXTRA_POSTILS);
        //判断数据是否可用
        if (postils == null || postils.size() == 0) {
            return;//若数据集不可使用，直接返回
        }
        //批注多于1条时，显示向后按钮
        if (postils.size() > 1) {
            // Only the next arrow is set here, because the pager starts on page 0, where there is
            // nothing before it.
            btnToNext.setVisibility(View.VISIBLE);
        }
        //监听页面切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //根据页面位置设定前进、后退按钮的显示隐藏
                btnToPrevious.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                // Example with 3 annotations: on page 1, next stays visible (1 < 2); on page 2 it
                // is hidden (2 < 2 is false). adapter is assigned below, before the pager gets an
                // adapter, so before any page can be selected.
                btnToNext.setVisibility(position < adapter.getCount() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //数据集适配到页面
        adapter = new PostilsAdapter(getSupportFragmentManager(), postils);
        viewPager.setAdapter(adapter);
    }
    //向前一页的点击事件
    public void onPrePostil(View sender) {
        // ViewPager clamps the index to the valid range, so pressing this on page 0 stays on page
        // 0; true animates the scroll.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }
    //向后一页的点击事件
    public void onNextPostil(View sender) {
        // On the last page the index past the end is clamped back to the last page, so the pager
        // does not move.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }
}
