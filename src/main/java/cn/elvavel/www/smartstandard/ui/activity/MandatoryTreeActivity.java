/*
 * Loads the category tree of mandatory clauses from the server and shows it in a ListView. Tapping
 * a leaf opens MandatoryListActivity with the leaf's name as "title" and its id as "no". initData
 * shows a progress dialog, posts a NodeRequest, and builds a SimpleTreeAdapter from the reply's
 * records in onSuccess. A leaf tap disables the list so it cannot launch the next screen twice,
 * and onStart enables it again when the user returns.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.SimpleTreeAdapter;
import cn.elvavel.www.smartstandard.bean.NewNode;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NodeRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NodeResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.view.treeviewbean.Node;
import cn.elvavel.www.smartstandard.view.treeviewbean.TreeListViewAdapter;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MandatoryTreeActivity extends BaseActivity implements View.OnClickListener {
	private ListView treeView;
	private ImageView backButton;

	private SimpleTreeAdapter<NewNode> treeAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.main_treeview);

		treeView = (ListView) findViewById(R.id.id_tree);
		((TextView)findViewById(R.id.tvNavTitle)).setText(R.string.home_text_btn_wholemandatory);
		backButton = (ImageView) findViewById(R.id.ivNavBack);
	}

	@Override
	protected void initData() {
		// The back button is the only view given this listener, which is why onClick finishes
		// without checking the view id.
		backButton.setOnClickListener(this);

		// Dismissed when the reply arrives (onSuccess or onFailure) and in onDestroy.
		DialogUtils.showProgressDialog(this, "请稍等", "目录加载中");
		HttpHelper.postAsync(new NodeRequest(), this, new JsonCallBack<NodeResponse>(NodeResponse.class) {

					@Override
					public void onSuccess(boolean isFromCache, NodeResponse data, Request
							request, @Nullable Response response) {
						DialogUtils.dismissProgressDialog();
						try {
							// If the adapter constructor throws IllegalAccessException, the trace
							// is printed and the list is left with no adapter.
							treeAdapter = new SimpleTreeAdapter<>(treeView,
									MandatoryTreeActivity.this, data.records, 1);

							treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
								@Override
								public void onNodeClick(Node node, int position) {
									boolean isLeaf = node.isLeaf();
									// Only leaves open the clause list; a tap on a non-leaf node
									// does nothing here.
									if (isLeaf) {
										// Stays disabled until onStart runs again, which blocks
										// repeated taps from starting several list screens.
										treeView.setEnabled(false);
										String title = node.getName();
										int no = node.getId();

										Intent intent = new Intent(MandatoryTreeActivity.this,
												MandatoryListActivity.class);
										intent.putExtra("title", title);
										intent.putExtra("no", no);

										startActivity(intent);

									}

								}
							});
							treeView.setAdapter(treeAdapter);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(boolean isFromCache, @Nullable NodeResponse data, Call
							call, @Nullable Response response, @Nullable Exception e) {
						// On failure the dialog is closed and the list stays empty, with no
						// message to the user.
						DialogUtils.dismissProgressDialog();
					}
				}
		);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-enables the tree that the leaf click disabled before opening the clause list.
		treeView.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		DialogUtils.dismissProgressDialog();
		super.onDestroy();
	}
}
