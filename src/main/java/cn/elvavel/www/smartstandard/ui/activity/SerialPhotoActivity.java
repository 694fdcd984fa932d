/*
 * Shows a set of pictures in a ViewPager and puts their count in the title. initView builds the
 * pager and its adapter. initData needs both of them, so it must run after initView; it fills them
 * from the "pictureList" string list in the intent.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.viewpager.SerialPhotoAdapter;

import java.util.ArrayList;

/**
 * 连环画界面
 */

public class SerialPhotoActivity extends BaseActivity
{
    private TextView titleText;
    private SerialPhotoAdapter adapter;

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_serial_photo);
        ViewPager viewPager = (ViewPager) findViewById(R.id.chapter_preview_pager);
        titleText = (TextView) findViewById(R.id.tvNavTitle);

        adapter = new SerialPhotoAdapter();
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initData()
    {
        ArrayList<String> pictureList = getIntent().getStringArrayListExtra("pictureList");
        // The count is the list size: for example, 5 entries put 5 into the page string's
        // placeholder.
        titleText.setText(String.format(getString(R.string.reading_serial_photo_page), pictureList.size()));
        adapter.addItems(pictureList);

    }
}
