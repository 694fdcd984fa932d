/*
 * Shows a result list for an advanced search and lets the user search again from it. onCreate
 * reads a string array of keys from the launching intent, builds a TopicalSearch2Request from it
 * and hands that request to a NewCountSearch2ListAdapter, which fills the sticky-header list and
 * the row count text. Both buttons replace the request and the adapter with new ones built from
 * the input box. The second-search text is kept, so later plain searches are combined with it. The
 * activity listens on the default EventBus between onCreate and onDestroy, and a DigEvent opens
 * DigDigitalActivity with whichever request was built last.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.NewCountSearch2ListAdapter;
import cn.elvavel.www.smartstandard.bean.EventBean.DigEvent;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.TopicalSearch2Request;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 二次查找
 */
public class SeniorSearch2Activity extends BaseActivity
{


    TextView navTitle; //顶部TextView

    ImageView navBack; //返回键
    TextView searchButton; //查找按钮
    EditText searchInput; //查找输入框
    TextView newSearchButton; //二次查找按钮
    StickyListHeadersListView resultList;

    TextView rowCountView;

    LinearLayout rowCountLayout;

    /**
     * Keys passed in under "keys". Indexes 0 to 12 are read below, and index 6 is always the one
     * passed to the adapter and to DigDigitalActivity, even for second searches.
     */
    private String[] searchKeys = null;
    String searchText;
    /**
     * Text of the last second search. It is null until that button is first pressed, and it
     * becomes an empty string when the button is pressed with an empty box, which sends later
     * plain searches back to the original keys.
     */
    String newSearchText;
    String savedKeyword;
    private NewCountSearch2ListAdapter resultAdapter;
    /**
     * Request behind the list now shown; it is rebuilt on each search and read by onEventDig.
     */
    private TopicalSearch2Request request;

    String appToken;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so DigEvents reach this screen only while
        // it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.seniorserch_list);
        appToken = BaseApp.getAppToken();
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        navBack = (ImageView) findViewById(R.id.ivNavBack);

        rowCountView = (TextView) findViewById(R.id.tvrowcount);
        rowCountLayout = (LinearLayout) findViewById(R.id.linrowcount);

        navBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        navTitle.setText("搜索结果");
        navTitle.setFocusable(true);
        navTitle.setFocusableInTouchMode(true);
        // The title takes focus so the search box does not start out focused.
        navTitle.requestFocus();
        navTitle.requestFocusFromTouch();

        Bundle bundle = getIntent().getExtras();
        // The array must hold at least 13 entries, since indexes up to 12 are copied when a plain
        // search is run.
        searchKeys = bundle.getStringArray("keys");

        //搜索结果列表
        resultList = (StickyListHeadersListView) findViewById(R.id.listbook);
        resultList.setDrawingListUnderStickyHeader(false);
        resultList.setAreHeadersSticky(false);
        // The first list is built from the incoming keys exactly as they arrived.
        request = new TopicalSearch2Request(0, searchKeys);
        resultAdapter = new NewCountSearch2ListAdapter(request, StandardsResponse.class, searchKeys[6], true, rowCountView);
        resultList.setAdapter(resultAdapter);


        //查找输入框
        searchInput = (EditText) findViewById(R.id.etSearch);
        searchInput.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) //判断手势抬起动作
                {
                    searchInput.clearFocus();     //取消焦点
                }
                // Returning false leaves the touch to the EditText's own handling, so the box
                // still takes the cursor and input.
                return false;
            }
        });

        //查找按钮
        searchButton = (TextView) findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchInput.clearFocus();     //取消焦点
                //得到输入框内容
                searchText = searchInput.getText().toString().trim();
                // Empty input only shows a toast and keeps the current list.
                if ("".equals(searchText) || searchText == null)
                {
                    ToastUtils.showToast("请输入搜索条件");

                }
                else
                {
                    String[] keys;
                    // With no second search in effect, incoming keys 0 to 12 are kept and the
                    // typed text becomes the 14th key.
                    if ("".equals(newSearchText) || newSearchText == null)
                    {
                        keys = new String[]{searchKeys[0], searchKeys[1], searchKeys[2],
                                searchKeys[3], searchKeys[4], searchKeys[5], searchKeys[6], searchKeys[7], searchKeys[8], searchKeys[9], searchKeys[10],
                                searchKeys[11], searchKeys[12], searchText};
                    }
                    else
                    {
                        // After a second search, the keys are the fixed set that button uses, with
                        // both texts joined by a space: a second search for "steel" followed by a
                        // search for "pipe" gives "steel pipe".
                        keys = new String[]{"2", "0", "", "", "", "", "", "", "", "", "", "", "", newSearchText + " " + searchText};
                    }

                    //重新调用列表
                    request = new TopicalSearch2Request(0, keys);
                    resultAdapter = new NewCountSearch2ListAdapter(request, StandardsResponse.class, searchKeys[6], true, rowCountView);
                    // Setting a new adapter replaces the list's content rather than adding to it.
                    resultList.setAdapter(resultAdapter);

                }
            }
        });

        //二次查找按钮
        newSearchButton = (TextView) findViewById(R.id.btnNewSearch);
        //二次查找按钮事件
        newSearchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchInput.clearFocus();     //取消焦点
                //得到输入框内容
                newSearchText = searchInput.getText().toString().trim();
                if ("".equals(newSearchText) || newSearchText == null)
                {
                    ToastUtils.showToast("请输入搜索条件");
                    return;
                }
                // A second search drops the incoming keys and uses a fixed array whose only query
                // text is the 14th key.
                String[] keys = new String[]{"2", "0", "", "", "", "", "", "", "", "", "", "", "", newSearchText};
                //重新调用列表
                request = new TopicalSearch2Request(0, keys);
                resultAdapter = new NewCountSearch2ListAdapter(request, StandardsResponse.class, searchKeys[6], true, rowCountView);
                resultList.setAdapter(resultAdapter);
            }
        });
    }

    @Override
    protected void initView()
    {

    }

    @Override
    protected void initData()
    {

    }

    @Subscribe
    public void onEventDig(DigEvent event)
    {
        // Passes the request of the list now shown, so the dig screen works on the latest search.
        Intent intent = new Intent(this, DigDigitalActivity.class);
        intent.putExtra("request", request);
        intent.putExtra("textSearchKey", searchKeys[6]);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
