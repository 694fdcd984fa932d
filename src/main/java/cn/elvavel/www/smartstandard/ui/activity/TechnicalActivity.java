/*
 * Loads a catalog subtree from the server and shows it as a tree list; tapping a leaf opens
 * TechnicalBookListActivity for that node. onCreate shows a progress dialog and starts a
 * background thread. The thread posts a JSON request through HttpUtils, stores the raw reply in
 * the shared response field and then sends message 2. messageHandler receives that message on the
 * main thread, parses the reply into nodes and builds the tree adapter. The list is disabled while
 * a leaf's screen is being opened and re-enabled in onStart.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.SimpleTreeAdapter;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.view.treeviewbean.NewtreeFileBean;
import cn.elvavel.www.smartstandard.view.treeviewbean.Node;
import cn.elvavel.www.smartstandard.view.treeviewbean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalActivity extends BaseActivity {

    TextView titleView;
    ImageView backButton;
	ListView catalogList;

    String pendingName;
    String pendingCode;
    String pendingTitle;

    int pendingCount;
    int pendingIndex;
    JSONArray pendingArray;
    List<Standard> standards = null;

	
	private ProgressDialog loadingDialog;
	private TreeListViewAdapter treeAdapter;
	private String response;
    int navigating;
	private List<NewtreeFileBean> nodes = new ArrayList<NewtreeFileBean>();
	/**
	 * The handler is created while the activity is constructed, so it is bound to the main
	 * thread's looper and can touch views.
	 */
	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 2 is the only code the loader thread sends.
			if (msg.what != 2) {
				return;
			}
			// A failed fetch stores the literal "", which is the same interned instance as this
			// literal, so the reference comparison skips failed fetches.
			if (response != null && TechnicalActivity.this.response != "") {
				parseCatalog(response);
                try {
                    // The adapter is built over the nodes parseCatalog just produced. If
                    // construction throws, the trace is printed and treeAdapter keeps its previous
                    // value, which is null on the first load, before it is set on the list.
                    treeAdapter = new SimpleTreeAdapter<>(catalogList,
                            TechnicalActivity.this, nodes, 1);

                    treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                                      @Override
                                      public void onClick(Node node, int position) {
                                          // Clicks on nodes that are not leaves do nothing in this
                                          // listener.
                                          if (node.isLeaf()) {
                                              // Disabling the list blocks repeated taps from
                                              // starting a second screen. onStart enables it again
                                              // when the user comes back.
                                              catalogList.setEnabled(false);
                                              navigating = 1;
                                              Intent i = new Intent(TechnicalActivity.this,
                                                      TechnicalBookListActivity.class);
                                              // These extra keys match the ones
                                              // TechnicalBookListActivity reads in its onCreate.
                                              i.putExtra("nodno", node.getId());
                                              i.putExtra("caption", node.getName());
                                              startActivity(i);
                                          }
                                      }
                                  });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
				catalogList.setAdapter(treeAdapter);
			}
                
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.technical);

        titleView = (TextView) findViewById(R.id.tvNavTitle);
        titleView.setText("技术规范");
        backButton = (ImageView) findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new ClickEvent());

		catalogList = (ListView) findViewById(R.id.catalogtree);
		loadCatalog();
	}
	
	private void loadCatalog() {
		showLoadingDialog();
		new Thread() {
			@Override
			public void run() {
				// The dialog is cancelable. If the user cancels it before this check runs, the
				// fetch and the message are both skipped.
				if (TechnicalActivity.this.loadingDialog.isShowing()) {
                    fetchCatalog();
					// The message is sent only after fetchCatalog has returned, so response is
					// already set when the handler reads it.
					TechnicalActivity.this.messageHandler.sendEmptyMessage(2);
					TechnicalActivity.this.loadingDialog.dismiss();
				}
			}
		}.start();
	}

	/**
	 * Builds the request each time with the current token. Any exception while building or posting
	 * leaves response as "", which the handler ignores.
	 */
	private void fetchCatalog() {
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("cmd", "node_loadby");
			requestObj.put("token", BaseApp.getToken());
			requestObj.put("parentno", 331507);
			requestObj.put("keep", 1);
			this.response = HttpUtils.postJson(requestObj);
		} catch (Exception e) {
			e.printStackTrace();
			this.response = "";
		}
	}

	/**
	 * Expects an object with "err" and a "records" array whose items carry "no", "parentno" and
	 * "caption". "records" is read before nodes is replaced, so a reply without it throws here and
	 * leaves the old nodes in place. A non-zero "err" leaves nodes empty and shows the "error"
	 * text as a toast.
	 */
	private void parseCatalog(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			JSONArray jsonArray = jsonObj.getJSONArray("records");
			this.nodes = new ArrayList<NewtreeFileBean>();
			if (jsonObj.getInt("err") == 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					int no = jsonObject.getInt("no");
					int pid = jsonObject.getInt("parentno");
					String name = jsonObject.getString("caption");
					this.nodes
							.add(new NewtreeFileBean(no, pid, name));
				}
			} else {
                ToastUtils.showUniqueToast(jsonObj.getString("error"));
			}

		} catch (JSONException e) {
			System.out.println("Json解析异常");
			e.printStackTrace();
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        // This runs again when the user returns from the book list, undoing the disable done on a
        // leaf click.
        catalogList.setEnabled(true);
    }

    private void showLoadingDialog() {
		this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.setTitle("加载中");
		this.loadingDialog.setMessage("请稍等");
		this.loadingDialog.setIndeterminate(true);
		this.loadingDialog.setCancelable(true);
		this.loadingDialog.show();
	}

	@Override
	protected void onDestroy() {
		// loadingDialog is created in loadCatalog during onCreate, so it is set by the time the
		// activity is destroyed.
		loadingDialog.dismiss();
		super.onDestroy();
	}

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Only the back icon is handled by this listener.
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ivNavBack:
                    TechnicalActivity.this.finish();
                    break;
            }
        }
    }
}
