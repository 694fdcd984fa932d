/*
 * Pull-to-refresh header whose visible height is set from outside through setVisiableHeight, with
 * an arrow, hint text and progress bar swapped by setState. The inflated container starts at
 * height 0 and the header's gravity is bottom, so a growing height reveals the content from its
 * bottom edge. setState compares the new state with the stored one to choose the arrow animation.
 * The arrow turns up on entering ready and turns back on returning to normal from ready.
 */
package cn.elvavel.www.smartstandard.ui.SmoothListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;

public class SmoothListViewHeader extends LinearLayout {

	private LinearLayout container;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintView;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	/**
	 * Holds the last state applied; setState reads it to choose transitions and ignores a repeated
	 * state.
	 */
	private int state = STATE_NORMAL;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private final static int ROTATE_DURATION = 180;
	
	public SmoothListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	public SmoothListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.smoothlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		arrowView = (ImageView)findViewById(R.id.smoothlistview_header_arrow);
		hintView = (TextView)findViewById(R.id.smoothlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.smoothlistview_header_progressbar);
		
		// Both rotations pivot on the arrow's centre and keep their end angle through
		// setFillAfter, so the arrow stays flipped after turning up until it turns back or its
		// animation is cleared.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(ROTATE_DURATION);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(ROTATE_DURATION);
		rotateDownAnimation.setFillAfter(true);
	}
	
	public void setState(int newState) {
		if (newState == state) return ;
		
		if (newState == STATE_LOADING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(newState) {
		case STATE_NORMAL:
			if (state == STATE_READY) {
				arrowView.startAnimation(rotateDownAnimation);
			}
			// Leaving loading clears any animation so the arrow reappears at its unrotated angle
			// without playing the turn-down.
			if (state == STATE_LOADING) {
				arrowView.clearAnimation();
			}
			hintView.setText(R.string.smoothlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (state != STATE_READY) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUpAnimation);
				hintView.setText(R.string.smoothlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			hintView.setText(R.string.smoothlistview_header_hint_loading);
			break;
		}
		
		state = newState;
	}
	
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, which hides the header fully.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
	public int getVisiableHeight() {
		// Returns the laid-out height, which can lag behind a value just passed to
		// setVisiableHeight until the next layout pass.
		return container.getHeight();
	}

}
