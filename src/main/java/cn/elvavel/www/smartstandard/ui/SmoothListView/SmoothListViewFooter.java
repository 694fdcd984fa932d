/*
 * List footer view that switches between a hint text and a progress bar and can be collapsed or
 * given a bottom margin. setState picks the view for the footer's own state, then lets the
 * DefaultFootEditor overwrite the hint text. The editor's state therefore takes priority over the
 * default hints. The content view's layout params are changed in place for both margin and height.
 */
package cn.elvavel.www.smartstandard.ui.SmoothListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;

public class SmoothListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;
	private DefaultFootEditor mFooterEditor;

	public void setFootEditor(DefaultFootEditor footEditor){
		this.mFooterEditor = footEditor;
	}

	public DefaultFootEditor getFootEditor() {
		return mFooterEditor;
	}


	public SmoothListViewFooter(Context context) {
		this(context,null);
	}
	
	public SmoothListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

		mFooterEditor = new DefaultFootEditor();
	}
	
	public void setState(int state) {
		// Both views are hidden first so each branch only has to show the one it needs; INVISIBLE
		// keeps their space in the layout.
		mHintView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.smoothlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.smoothlistview_footer_hint_normal);
		}
		// This runs for every state, so an editor state such as 4 replaces the ready or normal
		// hint; in STATE_LOADING the text changes while the hint stays hidden.
		mFooterEditor.updateHint(mHintView);
	}
	
	public void setBottomMargin(int height) {
		// Negative heights are ignored, leaving the previous margin.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**
	 * normal status
	 */
	public void showHint() {
		mHintView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 *  show loading progress
	 */
	public void showProgress() {
		mHintView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	public void hideContent() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		// A height of 0 collapses the content while the footer itself stays in the list;
		// showContent restores WRAP_CONTENT.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}
	
	public void showContent() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
	

	private void initView(Context context) {
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.smoothlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		mContentView = moreView.findViewById(R.id.smoothlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.smoothlistview_footer_progressbar);
		mHintView = (TextView)moreView.findViewById(R.id.smoothlistview_footer_hint_textview);
	}
	
	
}
