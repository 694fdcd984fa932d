/*
 * Lists the user's own annotations with sticky headers and a keyword search. Everything is set up
 * in onCreate, so initView and initData stay empty. The first adapter is built with an empty
 * keyword. The search button replaces the adapter with one built from the text in the search box.
 * Back has its own listener that closes the screen.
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
import cn.elvavel.www.smartstandard.adapter.Comment2ListAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.CommentListRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyCommentListActivity extends BaseActivity {


	TextView titleView;

	EditText searchInput;
	ImageView backButton;
	String userToken;
	String keyword;

	StickyListHeadersListView commentList;

	private Comment2ListAdapter commentAdapter;
	RelativeLayout searchLayout;
	TextView searchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mycomment);
		userToken = BaseApp.getToken();

		titleView = (TextView) findViewById(R.id.tvNavTitle);

		titleView.setText("我的批注");


		// Gives the title bar the starting focus so the search field is not focused when the
		// screen opens.
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		titleView.requestFocus();
		titleView.requestFocusFromTouch();

		searchLayout = (RelativeLayout) findViewById(R.id.linsearch);
		searchButton = (TextView) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new ClickEvent());
		searchInput = (EditText) findViewById(R.id.etSearch);
		// Clears focus on finger lift; returning false still lets the EditText handle the touch
		// itself.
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
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commentList = (StickyListHeadersListView) findViewById(R.id.listmycomment);
		// Headers scroll with the rows instead of pinning, and rows are not drawn beneath them.
		commentList.setDrawingListUnderStickyHeader(false);
		commentList.setAreHeadersSticky(false);

		// Opening the screen loads the list with an empty keyword.
		CommentListRequest request=new CommentListRequest(0,"");
		commentAdapter = new Comment2ListAdapter(request, StandardsResponse.class);
		commentList.setAdapter(commentAdapter);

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
			// Only the search button uses this listener. The text is taken as typed, without
			// trimming, so surrounding spaces become part of the keyword.
			keyword = searchInput.getText().toString();
			switch (v.getId()) {
				case R.id.ivNavBack:
					finish();
					break;
				case R.id.btnSearch:
					CommentListRequest request=new CommentListRequest(0,keyword);
					commentAdapter = new Comment2ListAdapter(request, StandardsResponse.class);
					commentList.setAdapter(commentAdapter);
					break;
			}
		}
	}


}
