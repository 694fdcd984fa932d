/*
 * Shows a list of catalog entries with section headers for the node named by the "stdno",
 * "nodtype" and "caption" extras, and lets the user search within it. onCreate reads the extras
 * into the stdNo and nodeType fields, which ClickEvent reuses to build a new request whenever the
 * search button is tapped. Screens are closed through a "finish" broadcast: the close button sends
 * it, and this activity's own receiver answers it by finishing.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.Topical2CatalogListAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.TopicalCatalogRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TopicalCatalogListActivity extends BaseActivity {
    int stdNo;
    int nodeType;
    String caption;

    TextView searchButton;
    EditText searchInput;
    RelativeLayout searchLayout;
    StickyListHeadersListView listView;
    ImageView closeButton;
    ImageView backButton;
    TextView titleView;

    private Topical2CatalogListAdapter adapter;
    /**
     * Finishes this activity on a "finish" broadcast, so one tap of the close button can close
     * this screen along with any other screen registered for the same action.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("finish")){
                finish();
            }
        }
    };
    String searchKeyword;
    String subtitle;
    String userToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twobacksearch_book_list);
        registerFinishReceiver();
        titleView = findViewById(R.id.tvNavTitle);
        // Gives the title initial focus, so the search field does not start out focused when the
        // screen opens.
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.requestFocusFromTouch();
        userToken = BaseApp.getUserToken();
        searchLayout = findViewById(R.id.linsearch);
        searchButton = findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new ClickEvent());
        searchInput = findViewById(R.id.etSearch);
        // The field drops focus when the finger lifts. Returning false lets the view's normal
        // touch handling continue, so the click listener set below still fires.
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //取消焦点
                    searchInput.clearFocus();
                }
                return false;
            }
        });
        searchInput.setOnClickListener(new ClickEvent());
        listView = findViewById(R.id.listbook);
        // Headers scroll away with the list, and rows are not drawn beneath them.
        listView.setDrawingListUnderStickyHeader(false);
        listView.setAreHeadersSticky(false);
        backButton = findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new ClickEvent());
        closeButton = findViewById(R.id.ivNavallBack);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("finish");
                sendBroadcast(intent);
            }
        });
        // Missing number extras default to 0, and a missing caption leaves the title null.
        Intent intent = getIntent();
        stdNo = intent.getIntExtra("stdno", 0);
        nodeType = intent.getIntExtra("nodtype", 0);
        caption = intent.getStringExtra("caption");
        titleView.setText(caption);
        // The first load uses an empty keyword; a search with an empty box later sends this same
        // request again.
        TopicalCatalogRequest cBookRequest = new TopicalCatalogRequest(0, stdNo, nodeType, "");
        adapter = new Topical2CatalogListAdapter(cBookRequest, StandardsResponse.class);
        listView.setAdapter(adapter);
    }
    public void registerFinishReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        registerReceiver(finishReceiver,filter);
    }
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * One listener handles the search button, the search field and the back arrow. Every click
     * first refreshes searchKeyword from the field, so a tap on the field itself matches no case
     * and only updates that value.
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            searchKeyword = searchInput.getText().toString();
            switch (v.getId()) {
                case R.id.btnSearch://搜索按钮
                    // Each search swaps in a new adapter built for the current keyword rather than
                    // changing the existing one.
                    TopicalCatalogRequest cBookRequest = new TopicalCatalogRequest(0, stdNo, nodeType, searchKeyword);
                    adapter = new Topical2CatalogListAdapter(cBookRequest, StandardsResponse.class);
                    listView.setAdapter(adapter);
                    break;
                case R.id.ivNavBack:
                    finish();
                    break;
            }
        }

    }


}
