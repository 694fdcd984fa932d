/*
 * Shows a searchable list of standards for one catalog, identified by the integer extra "txtno". A
 * Favorite2ListAdapter built from a FavoriteListRequest fills the list. Each time the query
 * changes, a fresh request and adapter replace the old ones instead of updating the existing
 * adapter. The search button builds a request with the typed text, while onStart builds one with
 * an empty filter, so the list shown after returning to the screen is unfiltered.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.Favorite2ListAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.FavoriteListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class New2CatalogListActivity extends BaseActivity {

    TextView searchButton;
    EditText searchInput;
    String token;
    String searchText;
    StickyListHeadersListView bookList;
    TextView titleView;
    ImageView backView;
    String sourceName;
    String catalogNo;
    RelativeLayout searchLayout;
    LinearLayout rowCountLayout;

    /**
     * Replaced on every load; the previous instance is dropped as soon as the list holds the new
     * one.
     */
    private Favorite2ListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_book_list);
        titleView=(TextView)findViewById(R.id.tvNavTitle);
        titleView.setText(R.string.func_professional);
        //将焦点设在标题栏，否则默认设在搜索输入框
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.requestFocusFromTouch();


        token= BaseApp.getToken();
        searchLayout=(RelativeLayout)findViewById(R.id.linsearch);
        rowCountLayout=(LinearLayout)findViewById(R.id.linrowcount);
        // The row-count bar of the shared search layout is hidden here, and this class never shows
        // it again.
        rowCountLayout.setVisibility(View.GONE);
        searchButton=(TextView)findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new ClickEvent());
        searchInput=(EditText)findViewById(R.id.etSearch);
        // On finger release the search box drops focus; returning false lets the EditText still
        // handle the touch itself.
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP) {
                        searchInput.clearFocus();
                }
                return false;
            }
        });

        bookList=(StickyListHeadersListView)findViewById(R.id.listbook);
        // Section headers scroll with the rows instead of pinning to the top, and rows are not
        // drawn beneath a header.
        bookList.setDrawingListUnderStickyHeader(false);
        bookList.setAreHeadersSticky(false);


        backView=(ImageView)findViewById(R.id.ivNavBack);
        backView.setOnClickListener(new ClickEvent());

        // A missing extra gives the string "0", which is then sent as the catalog number.
        catalogNo=String.valueOf(getIntent().getIntExtra("txtno", 0));

        FavoriteListRequest request=new FavoriteListRequest(0,catalogNo,8,1,"");
        listAdapter=new Favorite2ListAdapter(request, StandardsResponse.class);
        bookList.setAdapter(listAdapter);

    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    class ClickEvent implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Read on every click, the back button included, so searchText holds the box contents
            // at the last click of either view.
            searchText=searchInput.getText().toString();
            switch (v.getId()){
                case R.id.ivNavBack:
                    finish();
                    break;
                case R.id.btnSearch://查询按钮
                    // Only the last argument differs from the initial request; the typed text is
                    // passed untrimmed.
                    FavoriteListRequest request=new FavoriteListRequest(0,catalogNo,8,1,searchText);
                    listAdapter=new Favorite2ListAdapter(request, StandardsResponse.class);
                    bookList.setAdapter(listAdapter);
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again whenever the activity returns to the foreground,
        // each time resetting to the unfiltered list and discarding any search result.
        FavoriteListRequest request=new FavoriteListRequest(0,catalogNo,8,1,"");
        listAdapter=new Favorite2ListAdapter(request, StandardsResponse.class);
        bookList.setAdapter(listAdapter);
    }



}
