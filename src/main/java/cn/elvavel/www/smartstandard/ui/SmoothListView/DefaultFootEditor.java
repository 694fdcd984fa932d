/*
 * Holds an integer state and, when asked, overwrites the footer hint text for states 2, 4, 5 and
 * 6; any other state leaves the text as the footer set it.
 */
package cn.elvavel.www.smartstandard.ui.SmoothListView;

import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;

public class DefaultFootEditor  {

	private int state;

	public int getState() {
		return this.state;
	}

	public void setState(int rawY) {
		this.state = rawY;
	}

	public void updateHint(TextView footHintTextView) {
		switch (state) {
		case 2:
			footHintTextView.setText(R.string.load_nomore);
			break;
		case 4:
			footHintTextView.setText(R.string.load_empty);
			break;
		case 5:
			footHintTextView.setText(R.string.load_error);
			break;
		case 6:
			footHintTextView.setText(R.string.list_server_error);
			break;
		}
	}
}
