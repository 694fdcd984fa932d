/*
 * Shows a catalog tree for the company number in the "csmno" extra. A background thread requests
 * the catalog, and the main-thread handler parses the records into TreeFileBean nodes, builds a
 * SimpleTreeAdapter over the list view and installs the node click listener. Clicking a leaf opens
 * CompanyBookListActivity with operation 1 and the file number when the node has one, or operation
 * 0 and the node id otherwise. The list is disabled on each launch and enabled again in onStart,
 * so repeated taps cannot open several screens before the user comes back.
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
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.view.treeviewbean.Node;
import cn.elvavel.www.smartstandard.view.treeviewbean.TreeFileBean;
import cn.elvavel.www.smartstandard.view.treeviewbean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyTreeActivity extends BaseActivity {

    /**
     * Filled by parseTree and handed to the adapter; each record becomes one bean built from
     * nodno, no, parentno and caption.
     */
    private List<TreeFileBean> treeNodes = new ArrayList<TreeFileBean>();
    private TreeListViewAdapter treeAdapter;

    private String treeResponse;

    /**
     * From the "csmno" extra; sent with the catalog request and passed on to
     * CompanyBookListActivity.
     */
    int csmNo;
    TextView navTitle;
    ImageView navBack;
    private ProgressDialog progressDialog;
    private ListView treeList;

    /**
     * Both hooks are empty; the screen is built in onCreate below.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_treeview);
        Intent intent =  getIntent();
        Bundle bundle = intent.getExtras();
        // getInt gives 0 when the bundle has no "csmno" entry.
        csmNo = bundle.getInt("csmno");
        // Loading starts before treeList is looked up. This works because the handler's message is
        // handled on the main thread only after onCreate returns.
        startLoading();
        treeList = (ListView) findViewById(R.id.id_tree);
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        navTitle.setText(BaseApp.getCompanyName());
        navBack = (ImageView) findViewById(R.id.ivNavBack);
        navBack.setOnClickListener(new ClickEvent());
    }


    private void startLoading(){
        showProgressDialog();
        new Thread(){
            @Override
            public void run() {
                // If the dialog was cancelled before the thread runs, both the fetch and the
                // message are skipped and the list stays empty.
                if (progressDialog.isShowing()) {
                    fetchTree();
                    handler.sendEmptyMessage(0);
                    progressDialog.dismiss();
                }
            }
        }.start();
    }


    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A failed request leaves treeResponse as "", which skips building the list.
            if(treeResponse != null && treeResponse != "") {
                parseTree(treeResponse);
                try {
                    //生成树
                    treeAdapter = new SimpleTreeAdapter<>(treeList, CompanyTreeActivity.this, treeNodes, 1);
                    treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onNodeClick(Node node, int position) {
                            // Only leaves react. A leaf with a non-zero file number opens as a
                            // file; otherwise its node id is used. Example: fileNo 12 sends nodno
                            // 12 with operation 1, while fileNo 0 and id 5 sends nodno 5 with
                            // operation 0.
                            if (node.isLeaf()) {
                                if (node.getFileNo() != 0) {
                                    treeList.setEnabled(false);
                                    // 文件
                                    Intent intent = new Intent(CompanyTreeActivity.this, CompanyBookListActivity.class);
                                    intent.putExtra("nodno", node.getFileNo());
                                    intent.putExtra("operation", 1);
                                    intent.putExtra("csmno",csmNo);
                                    startActivity(intent);
                                } else {
                                    // 目录
                                    treeList.setEnabled(false);
                                    Intent intent = new Intent(CompanyTreeActivity.this, CompanyBookListActivity.class);
                                    intent.putExtra("nodno", node.getId());
                                    intent.putExtra("operation", 0);
                                    intent.putExtra("csmno",csmNo);
                                    startActivity(intent);
                                }

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the adapter constructor threw, treeAdapter is still null here and the list
                // gets no adapter.
                treeList.setAdapter(treeAdapter);
            }
        }
    };

    /**
     * 获取目录信息
     */
    private void fetchTree() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("cmd", "catalog_loadby");
            jsonBody.put("token", BaseApp.getToken());
            jsonBody.put("csmno", csmNo);
            jsonBody.put("parentno", 0);
            jsonBody.put("caption", "");
            jsonBody.put("keep", 0);
            treeResponse = HttpUtils.postJson(jsonBody);
        } catch (Exception e) {
            e.printStackTrace();
            treeResponse = "";
        }

    }

    /**
     * 解析目录
     */
    private void parseTree(String result) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(result);
            JSONArray records = jsonObj.getJSONArray("records");
            if (jsonObj.getInt("err") == 0) {
                // A record missing any of the four keys throws and ends the loop; nodes added
                // before it stay in treeNodes.
                for (int i = 0; i < records.length(); i++) {
                    JSONObject jsonObject = (JSONObject) records.opt(i);
                    int nodNo = jsonObject.getInt("nodno");
                    int stdNo = jsonObject.getInt("no");
                    int parentNo = jsonObject.getInt("parentno");
                    String caption = jsonObject.getString("caption");
                    treeNodes.add(new TreeFileBean(nodNo, stdNo, parentNo, caption));
                }
            } else {
                ToastUtils.showUniqueToast(jsonObj.getString("error"));
            }

        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    /**
     * 显示等待中dialog
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("目录加载中");
        progressDialog.setMessage("请稍等");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Enables the list again, after a node click disabled it, once this screen becomes visible
        // on return from CompanyBookListActivity.
        treeList.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window is not left attached after the activity is
        // destroyed.
        progressDialog.dismiss();
        super.onDestroy();
    }

    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only ivNavBack is handled, and any other id is ignored.
            switch (v.getId()){
                case R.id.ivNavBack:
                    finish();
                    break;
                default:break;
            }
        }
    }
}
