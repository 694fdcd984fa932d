/*
 * Lists replacement standards for the type passed as the no extra, starting with an empty keyword
 * and rebuilding the list on each search. Replace2ListAdapter is given a ReplaceListRequest plus
 * the response class, and a new adapter replaces the old one on every search press, so each search
 * loads fresh results.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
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
import cn.elvavel.www.smartstandard.adapter.Replace2ListAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.ReplaceListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Description:替换搜索标准
 */
public class ReplaceBookListActivity extends BaseActivity
{


	ImageView backButton;
	EditText searchInput;
	String keyword;
	TextView searchButton;
	LinearLayout rowCountLayout;
	RelativeLayout searchLayout;
	String appToken;
	StickyListHeadersListView bookList;
	TextView titleText;
	private Replace2ListAdapter listAdapter;

	String pendingKeyword;
	int standardType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_book_list);
		titleText = (TextView)findViewById(R.id.tvNavTitle);
		titleText.setText("替换标准");
		// Giving the title focus keeps the search field from holding focus when the screen opens.
		titleText.setFocusable(true);
		titleText.setFocusableInTouchMode(true);
		titleText.requestFocus();
		titleText.requestFocusFromTouch();

		appToken = BaseApp.getToken();
		searchLayout = (RelativeLayout)findViewById(R.id.linsearch);

		rowCountLayout = (LinearLayout)findViewById(R.id.linrowcount);
		// The row-count bar in the shared layout stays hidden on this screen.
		rowCountLayout.setVisibility(View.GONE);
		searchButton = (TextView)findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new ClickEvent());
		searchInput = (EditText)findViewById(R.id.etSearch);
		searchInput.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Focus is cleared on finger up; returning false lets the touch continue to normal
				// handling.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					searchInput.clearFocus();
				}
				return false;
			}
		});

		searchInput.setOnClickListener(new ClickEvent());
		bookList = (StickyListHeadersListView)findViewById(R.id.listbook);
		bookList.setDrawingListUnderStickyHeader(false);
		// Headers neither stick nor overlay rows, so the list scrolls like a plain list.
		bookList.setAreHeadersSticky(false);

		backButton = (ImageView)findViewById(R.id.ivNavBack);
		backButton.setOnClickListener(new ClickEvent());

		Intent intent = getIntent();
		// Missing extra defaults to type 0.
		standardType = intent.getIntExtra("no", 0);
		ReplaceListRequest request = new ReplaceListRequest(standardType,"");
		listAdapter = new Replace2ListAdapter(request, StandardsResponse.class);
		bookList.setAdapter(listAdapter);

	}



	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * 设置搜索标准的监听
	 */
	class ClickEvent implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Read on every click; a click on the search field itself only updates keyword, since
			// its id matches neither branch.
			keyword = searchInput.getText().toString().trim();
			int i = v.getId();
			if (i == R.id.btnSearch) {
				ReplaceListRequest request = new ReplaceListRequest(standardType,keyword);
				listAdapter = new Replace2ListAdapter(request, StandardsResponse.class);
				bookList.setAdapter(listAdapter);
			} else if (i == R.id.ivNavBack) {
				finish();
			}
		}

	}
}
