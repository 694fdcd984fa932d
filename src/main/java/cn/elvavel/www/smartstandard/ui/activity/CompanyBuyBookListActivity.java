/*
 * Lists the books of one company topic, identified by the csmno extra, in one of two modes chosen
 * once in onCreate. With internet, Personal2BookAdapter fills the sticky-header list, and
 * searching edits that adapter's request conditions and restarts its load. Without internet,
 * standards stored locally through TopicalDao go into a plain ListView through OfflineAdapter, and
 * search and the row count are hidden. Later connectivity changes do not switch the mode.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.MianPreferences;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.OfflineAdapter;
import cn.elvavel.www.smartstandard.adapter.Personal2BookAdapter;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PersonBookRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;
import cn.elvavel.www.smartstandard.db.TopicalDao;
import cn.elvavel.www.smartstandard.utils.TDevice;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 购买目录,离线目录
 */
public class CompanyBuyBookListActivity extends BaseActivity {
    StickyListHeadersListView bookListView;
    LinearLayout rowCountLayout;//行数布局
    RelativeLayout searchLayout;//搜索框布子
    String userToken;//用户标识
    TextView searchButton, titleText, rowCountText;//搜索按钮,顶部标题
    String searchKeyword, pendingKeyword;//搜索框关键字,准备搜索的关键字
    int csmNo;//专题编号
    EditText searchInput;//搜索输入框
    String pageCaption;//二级标题
    ImageView backButton;//返回按钮
    // 离线书籍
    ListView offlineBookList;
    /**
     * Offline standards; stays null unless the offline branch runs.
     */
    List<Standard> offlineStandards = null;
    // 离线书籍适配器
    private OfflineAdapter offlineAdapter;
    //书籍得适配器
    private Personal2BookAdapter personalBookAdapter;
    /**
     * Created in onCreate and created again in the offline branch before the query.
     */
    private TopicalDao topicalDao;
    private MianPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_book_list);
        titleText = (TextView) findViewById(R.id.tvNavTitle);
        rowCountText = (TextView) findViewById(R.id.tvrowcount);
        titleText.setFocusable(true);
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
        titleText.requestFocusFromTouch();
        rowCountLayout = (LinearLayout) findViewById(R.id.linrowcount);
        offlineBookList = (ListView) findViewById(R.id.listofflinebook);
        userToken = BaseApp.getUserToken();
        topicalDao = new TopicalDao(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        //获取当前编辑的专题编号
        csmNo = bundle.getInt("csmno");
        pageCaption = bundle.getString("caption");
        titleText.setText(pageCaption);
        searchLayout = (RelativeLayout) findViewById(R.id.linsearch);
        searchInput = (EditText) findViewById(R.id.etSearch);

        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    searchInput.clearFocus();
                }
                return false;
            }
        });
        searchButton = (TextView) findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new ClickEvent());

        bookListView = (StickyListHeadersListView) findViewById(R.id.listbook);
        // 设置粘住的头部下面是否绘制列表
        bookListView.setDrawingListUnderStickyHeader(false);
        // 设置头部是否粘住
        bookListView.setAreHeadersSticky(false);
        backButton = (ImageView) findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new ClickEvent());

        // Online mode starts with an empty conditions string, so the full list for csmNo is
        // loaded.
        if (TDevice.hasInternet()) {
            personalBookAdapter = new Personal2BookAdapter(csmNo, rowCountText, new PersonBookRequest(0, csmNo, ""), StandardsResponse.class);
            bookListView.setAdapter(personalBookAdapter);
            bookListView.setVisibility(View.VISIBLE);
            offlineBookList.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            topicalDao = new TopicalDao(getApplicationContext());
            // 离线书籍得填充
            offlineStandards = topicalDao.findByQuery(2, csmNo, 0, 0);
            // An adapter is attached only when at least one standard comes back; a null result
            // leaves the offline list with no adapter.
            if (offlineStandards != null) {
                if (offlineStandards.size() > 0) {
                    // 填充
                    offlineAdapter = new OfflineAdapter(CompanyBuyBookListActivity.this, offlineStandards);
                    offlineBookList.setAdapter(offlineAdapter);
                } else {
                    offlineBookList.setVisibility(View.GONE);
                }
            }
            // Offline mode hides the row count, the search bar and the sticky list, leaving only
            // the offline list on screen.
            rowCountLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            bookListView.setVisibility(View.GONE);
            offlineBookList.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Handles the search and back buttons. personalBookAdapter is only created in online mode,
     * which is also the only mode where the search bar is shown.
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSearch:
                    // Clears the old count before the reload; the adapter was given rowCountText
                    // to fill.
                    rowCountText.setText("");
                    searchKeyword = searchInput.getText().toString().trim();
                    // Mutates the existing request in place, so restartLoad reuses the same
                    // adapter with the new keyword.
                    personalBookAdapter.getRequest().conditions = searchKeyword;
                    personalBookAdapter.restartLoad();
                    break;
                case R.id.ivNavBack:
                    finish();
                    break;
            }
        }

    }

}
