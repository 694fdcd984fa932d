/*
 * Shows a standard's mandatory clauses in a sticky-header list that the user can filter by
 * keyword. initView finds the views, sets the title from the "title" extra and hooks up the search
 * and back buttons. initData reads the "no" extra into standardNo and attaches a first adapter
 * with an empty keyword. onStart and the search button each replace the adapter with a new one
 * built from standardNo and the current keyword. The list is therefore reloaded by swapping
 * adapters, not by refreshing the existing one.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.Mandatory2BookListAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.MandatoryBookListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MandatoryListActivity extends BaseActivity implements View.OnClickListener {

	TextView titleView;

	EditText searchInput;

	LinearLayout rowCountLayout;
	StickyListHeadersListView bookList;

	private Mandatory2BookListAdapter bookAdapter;
	String keyword;
	RelativeLayout searchLayout;
	TextView searchButton;
	ImageView backButton;

	int standardNo;
	String title;


	@Override
	protected void initView() {
		setContentView(R.layout.search_book_list);
		titleView = (TextView) findViewById(R.id.tvNavTitle);
		searchLayout = (RelativeLayout) findViewById(R.id.linsearch);
		searchButton = (TextView) findViewById(R.id.btnSearch);

		rowCountLayout = (LinearLayout) findViewById(R.id.linrowcount);
		bookList = (StickyListHeadersListView) findViewById(R.id.listbook);
		searchInput = (EditText) findViewById(R.id.etSearch);
		// Focus is dropped when the finger lifts, and returning false still lets the EditText run
		// its own touch handling afterwards.
		searchInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					searchInput.clearFocus();
				}
				return false;
			}
		});
		backButton = (ImageView) findViewById(R.id.ivNavBack);

		Intent intent = getIntent();
		 title = intent.getStringExtra("title");
		// Covers an absent extra as well as an empty one, so the bar always has a title.
		if (TextUtils.isEmpty(title)) {
			title = "强制条文搜索结果";
		}
		titleView.setText(title);
		// Moves the starting focus onto the title bar so the search field does not hold focus when
		// the screen opens.
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		titleView.requestFocus();
		titleView.requestFocusFromTouch();

		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		rowCountLayout.setVisibility(View.GONE);
		// Headers scroll away with the rows instead of pinning, and rows are not drawn beneath a
		// header.
		bookList.setDrawingListUnderStickyHeader(false);
		bookList.setAreHeadersSticky(false);

	}


	@Override
	protected void initData() {
		Intent intent = getIntent();
		 // Falls back to 0 when the caller passed no "no" extra.
		 standardNo = intent.getIntExtra("no",0);
		MandatoryBookListRequest request=new MandatoryBookListRequest(0,standardNo,"");

		bookAdapter = new Mandatory2BookListAdapter(request, StandardsResponse.class);
		bookList.setAdapter(bookAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		bookList.setEnabled(true);
		// keyword stays null until a button is first clicked, so the first onStart passes null
		// where initData passed an empty string.
		MandatoryBookListRequest request=new MandatoryBookListRequest(0,standardNo,keyword);

		bookAdapter = new Mandatory2BookListAdapter(request, StandardsResponse.class);
		bookList.setAdapter(bookAdapter);
	}


	@Override
	public void onClick(View v) {
		// The text is read on every click, the back button included, and the value is kept for the
		// next onStart reload.
		keyword = searchInput.getText().toString().trim();
		switch (v.getId()) {
			case R.id.ivNavBack:
				finish();
				break;
			case R.id.btnSearch:
				MandatoryBookListRequest request=new MandatoryBookListRequest(0,standardNo,keyword);

				bookAdapter = new Mandatory2BookListAdapter(request, StandardsResponse.class);
				bookList.setAdapter(bookAdapter);
				break;
		}
	}
}
