/*
 * Lists the standards under one catalog node and offers a keyword search over them. onCreate reads
 * the node number and caption from the extras TechnicalActivity sets, and sets the title. It then
 * attaches a TechnicalSearchListAdapter built from a Search2ListRequest with an empty keyword.
 * Each press of the search button builds a new request from the trimmed keyword and replaces the
 * adapter. The row-count view is handed to every adapter it creates.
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
import cn.elvavel.www.smartstandard.adapter.TechnicalSearchListAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.Search2ListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TechnicalBookListActivity extends BaseActivity {

    TextView titleView;
    TextView searchButton;
    TextView rowCountView;
    ImageView backButton;
    RelativeLayout searchBar;
    
    StickyListHeadersListView bookList;
    EditText searchInput;
    String keyword;
    String pendingTitle;
    String userToken;
    String caption;
    
    int nodeNo;
    
	private TechnicalSearchListAdapter bookAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_book_list);
		
		titleView = (TextView) findViewById(R.id.tvNavTitle);
		rowCountView = (TextView) findViewById(R.id.tvrowcount);
		userToken = BaseApp.getToken();

		Bundle bundle = getIntent().getExtras();
		nodeNo = bundle.getInt("nodno");
		caption = bundle.getString("caption");
		
		searchInput = (EditText) findViewById(R.id.etSearch);
		
		// The caption set a few lines below replaces this text, so the caption is the title that
		// stays.
		titleView.setText(BaseApp.getNavTitle());
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		// Moving focus to the title keeps it off the search field when the screen opens.
		titleView.requestFocus();
		titleView.requestFocusFromTouch();
		titleView.setText(caption);
		searchBar = (RelativeLayout) findViewById(R.id.linsearch);
		searchButton = (TextView) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new ClickEvent());
		bookList = (StickyListHeadersListView) findViewById(R.id.listbook);
		bookList.setDrawingListUnderStickyHeader(false);
		bookList.setAreHeadersSticky(false);
		backButton = (ImageView) findViewById(R.id.ivNavBack);
		backButton.setOnClickListener(new ClickEvent());
		
		// On ACTION_UP the field drops focus. Returning false still lets the EditText handle the
		// touch itself.
		searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    searchInput.clearFocus();
                }
                return false;
            }
        });

		// The first list uses an empty keyword, with the same page argument and node number that
		// later searches use.
		Search2ListRequest request = new Search2ListRequest(15, nodeNo, "");
		bookAdapter = new TechnicalSearchListAdapter(rowCountView, request, StandardsResponse.class);
		bookList.setAdapter(bookAdapter);

	}

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The keyword is read on every click, the back icon included, but only the search case
			// uses it.
			keyword = searchInput.getText().toString().trim();
			int id = v.getId();
			switch (id) {
			case R.id.btnSearch:

				searchInput.clearFocus();
				Search2ListRequest request = new Search2ListRequest(15, nodeNo, keyword);
				// A new adapter replaces the old one instead of updating it. The previous adapter
				// and its request are dropped from the list.
				bookAdapter = new TechnicalSearchListAdapter(rowCountView, request, StandardsResponse.class);
				bookList.setAdapter(bookAdapter);

				break;
			case R.id.ivNavBack:
				TechnicalBookListActivity.this.finish();
				break;

			}
		}

	}

}
