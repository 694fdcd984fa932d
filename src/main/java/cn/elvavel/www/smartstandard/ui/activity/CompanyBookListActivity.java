/*
 * Shows a topic's books as a tree-style list in a sticky-header list view, loaded by
 * Company2TreeBookAdapter from a PersonBookRequest built from the intent's csmno and nodno extras.
 * A search tap builds a new adapter with the trimmed keyword and swaps it in, and the adapter
 * receives rowCountText. The title takes focus at start so the search box does not grab it.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.Company2TreeBookAdapter;
import cn.elvavel.www.smartstandard.adapter.Count2SearchListAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PersonBookRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 企业图书树型列表
 */
public class CompanyBookListActivity extends BaseActivity {
    private int operation;
    /**
     * From the "nodno" extra; it is the last argument of every PersonBookRequest this screen
     * builds.
     */
    private int nodeNo;
    StickyListHeadersListView bookListView;

    RelativeLayout searchLayout;//搜索框布子
    String userToken;//用户标识
    TextView searchButton, titleText, rowCountText;//搜索按钮,顶部标题
    String searchKeyword, pendingKeyword;//搜索框关键字,准备搜索的关键字
    int csmNo;//专题编号
    EditText searchInput;//搜索输入框
    String pageCaption;//二级标题
    ImageView backButton;//返回按钮
    private Company2TreeBookAdapter companyTreeAdapter;
    private Count2SearchListAdapter countSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_book_list);
        titleText = (TextView) findViewById(R.id.tvNavTitle);
        rowCountText = (TextView) findViewById(R.id.tvrowcount);
        userToken = BaseApp.getUserToken();
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 for a missing key, so an absent nodno or csmno becomes 0 in the
        // request.
        nodeNo = bundle.getInt("nodno");
        operation = bundle.getInt("operation");
        //获取当前编辑的专题编号
        csmNo = bundle.getInt("csmno");
        pageCaption = bundle.getString("caption");
        searchInput = (EditText) findViewById(R.id.etSearch);
        // Clears focus from the search box when a touch ends; returning false still lets the
        // EditText handle the touch itself.
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    searchInput.clearFocus();
                }
                return false;
            }
        });

        // Overwritten below by the "caption" extra, which is the title the user ends up seeing.
        titleText.setText(BaseApp.getCaption());

        /*让标题获得焦点,搜索框不自动获得焦点*/
        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
        titleText.requestFocusFromTouch();
        titleText.setText(pageCaption);
        searchLayout = (RelativeLayout) findViewById(R.id.linsearch);
        searchButton = (TextView) findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new ClickEvent());
        bookListView = (StickyListHeadersListView) findViewById(R.id.listbook);
        // 设置粘住的头部下面是否绘制列表
        bookListView.setDrawingListUnderStickyHeader(false);
        // 设置头部是否粘住
        bookListView.setAreHeadersSticky(false);
        backButton = (ImageView) findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new ClickEvent());
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    searchInput.clearFocus();
                }
                return false;
            }
        });

        // Initial load uses an empty keyword, so the unfiltered tree for csmNo and nodeNo is
        // shown.
        companyTreeAdapter = new Company2TreeBookAdapter(rowCountText, CompanyBookListActivity.this, new PersonBookRequest(0, csmNo, "", nodeNo), StandardsResponse.class);
        bookListView.setAdapter(companyTreeAdapter);
    }
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Handles the search button and back button. The keyword is read before the switch, so it is
     * refreshed on every click, including back.
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            searchKeyword = searchInput.getText().toString().trim();
            switch (v.getId()) {
                case R.id.btnSearch:
                    // Search replaces the whole adapter instead of editing the existing request,
                    // so every search starts from a fresh adapter bound to the same rowCountText.
                    companyTreeAdapter = new Company2TreeBookAdapter(rowCountText, CompanyBookListActivity.this, new PersonBookRequest(0, csmNo,
                            searchKeyword, nodeNo), StandardsResponse.class);
                    bookListView.setAdapter(companyTreeAdapter);

                    break;
                case R.id.ivNavBack:

                    finish();
                    break;
            }
        }

    }

}
