/*
 * Personal library screen that lists standards either online, through an adapter driven by a
 * PersonBookRequest, or offline, from the local TopicalDao store. initView only finds the views.
 * initData adjusts focus and list settings, reads the user id and then calls loadBooks, which
 * picks the mode. The online list and the search bar appear only when HttpUtils.loginState is 2
 * and the device has internet. Any other login state, or no connection, shows the offline list
 * with search hidden. Searching swaps in a new adapter built from the trimmed keyword.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.OfflineAdapter;
import cn.elvavel.www.smartstandard.adapter.Person2BookAdapter;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PersonBookRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;
import cn.elvavel.www.smartstandard.db.TopicalDao;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PersonLibraryActivity extends BaseActivity {
    TextView titleView, searchButton;                           //标题，搜索后按钮
    RelativeLayout searchLayout;                        //搜索布局
    LinearLayout favoriteLayout;
    StickyListHeadersListView bookListView;             //标准浮动列表

    private Person2BookAdapter bookAdapter;             //标准适配器
    ListView offlineListView;
    private TopicalDao topicalDao;

    EditText searchInput;                                   //搜索输入框
    ImageView navBackIcon;                             //返回图标
    String searchKeyword, userId;                                      //搜素的关键字
    List<Standard> standards = null;


    @Override
    protected void initView() {
        setContentView(R.layout.person_library_list);

        titleView = (TextView) findViewById(R.id.tvNavTitle);                       //标题
        searchLayout = (RelativeLayout) findViewById(R.id.linsearch);
        navBackIcon = (ImageView) findViewById(R.id.ivNavBack);                 //返回图标
        searchInput = (EditText) findViewById(R.id.etSearch);                    //检索输入框
        searchButton = (TextView) findViewById(R.id.btnSearch);                           //检索
        bookListView = (StickyListHeadersListView) findViewById(R.id.favoritebook);                     //标准Item列表
        offlineListView = (ListView) findViewById(R.id.favoritebooktest);
        favoriteLayout = (LinearLayout) findViewById(R.id.linfavorite);

    }

    @Override
    protected void initData() {
        titleView.setText("个人文库");

        // Giving the title focus at startup keeps the search box from holding focus when the
        // screen opens.
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.requestFocusFromTouch();
        // Headers scroll away with the list instead of pinning at the top, and rows are not drawn
        // beneath them.
        bookListView.setDrawingListUnderStickyHeader(false);
        bookListView.setAreHeadersSticky(false);

        //手指抬起时清除输入框焦点
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    searchInput.clearFocus();

                }
                // Returning false lets the EditText still handle the touch itself after its focus
                // is cleared.
                return false;
            }
        });


        userId = BaseApp.getUserUid();       //用户ID


        navBackIcon.setOnClickListener(new ClickEvent());
        searchButton.setOnClickListener(new ClickEvent());

        topicalDao = new TopicalDao(getApplicationContext());
        bookListView.setVisibility(View.VISIBLE);

        loadBooks();
    }

    private void loadBooks() {
        searchLayout.setVisibility(View.VISIBLE);
        bookListView.setVisibility(View.VISIBLE);

        // Online mode needs both loginState 2 and a live connection. Both offline branches below
        // hide search, so searching is possible only online.
        if (HttpUtils.loginState == 2) {
            if (!TDevice.hasInternet()) {
                searchLayout.setVisibility(View.GONE);
                offlineListView.setVisibility(View.VISIBLE);
                bookListView.setVisibility(View.GONE);
                // A null result leaves the offline list visible with no adapter, while an empty
                // result hides the list. Only a non-empty list gets an OfflineAdapter.
                standards = topicalDao.findByQuery(1, 0, 0, 0);
                if (standards != null){
                    if (standards.size() > 0) {
                        OfflineAdapter adapter = new OfflineAdapter(PersonLibraryActivity.this, standards);
                        offlineListView.setAdapter(adapter);
                    } else {
                        offlineListView.setVisibility(View.GONE);
                    }
                }
            } else {
                //有网络时
                offlineListView.setVisibility(View.GONE);
                // An empty keyword requests the unfiltered list. The search button uses the same
                // constructor with the typed keyword.
                PersonBookRequest request = new PersonBookRequest(15, "");
                bookAdapter = new Person2BookAdapter(request, StandardsResponse.class);
                bookListView.setAdapter(bookAdapter);
            }
        } else {
            // Reached whenever loginState is not 2, regardless of connectivity.
            searchLayout.setVisibility(View.GONE);
            offlineListView.setVisibility(View.VISIBLE);
            bookListView.setVisibility(View.GONE);
            topicalDao = new TopicalDao(getApplicationContext());
            standards = topicalDao.findByQuery(1, 0, 0, 0);
            if (standards != null){
                if (standards.size() > 0) {
                    OfflineAdapter adapter = new OfflineAdapter(PersonLibraryActivity.this, standards);
                    offlineListView.setAdapter(adapter);
                } else {
                    offlineListView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Read on every click, including back, although only the search case uses it.
            searchKeyword = searchInput.getText().toString().trim();

            switch (v.getId()) {
                case R.id.ivNavBack:
                    finish();
                    break;
                case R.id.btnSearch:
                    // Each search builds a fresh adapter instead of updating the old one, so the
                    // list restarts from the new request.
                    PersonBookRequest request = new PersonBookRequest(15, searchKeyword);
                    bookAdapter = new Person2BookAdapter(request, StandardsResponse.class);
                    bookListView.setAdapter(bookAdapter);
                    break;
            }
        }
    }
}
