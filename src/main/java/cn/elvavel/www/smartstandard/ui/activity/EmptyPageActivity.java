/*
 * Hosts a fragment passed in through a static field: callers set it with setPendingFragment before
 * starting this activity, initData places it into empty_page_frame, and onDestroy clears it.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.v4.app.Fragment;

import cn.elvavel.www.smartstandard.R;

/**
 * 空页面, 用于在外部启动自定制的Fragment
 */
public class EmptyPageActivity extends BaseActivity {

	private static Fragment pendingFragment;

	public static Fragment getPendingFragment() {
		return pendingFragment;
	}

	public static void setPendingFragment(Fragment fragment) {
		pendingFragment = fragment;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_empty);
	}

	@Override
	public void initData() {
		if (pendingFragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.empty_page_frame, pendingFragment).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		pendingFragment = null;
	}
}
