/*
 * Shows a row of filter tabs built from a cached CSM list. The tab with value "0" shows the user's
 * labels, and every other tab loads a catalog tree for its csmno. Each network call runs on a
 * plain Thread that stores the raw JSON reply in a field (allLabelsJson, response or
 * deleteResponse) and then posts a what code to handler. handler parses that field on the main
 * thread and fills the views, so the field must be written before the message is sent. The
 * navigating flag keeps onStart from reloading labels after a tree leaf has opened
 * CompanyBookListActivity. finish posts a FreshHomeEvent and a local close broadcast.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.SimpleTreeAdapter;
import cn.elvavel.www.smartstandard.bean.EventBean.FreshHomeEvent;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.ui.SmoothListView.SmoothListView;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.view.treeviewbean.Node;
import cn.elvavel.www.smartstandard.view.treeviewbean.TreeFileBean;
import cn.elvavel.www.smartstandard.view.treeviewbean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New2CatalogActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    // Properties
    String token;
    // Labels
    private String response;
    /**
     * Raw label_delete reply, or "" when the request threw; what code 3 reads it.
     */
    private String deleteResponse;
    String errorMessage;
    /**
     * Raw label_alload2 reply, or "" when the request threw; parseLabels cannot parse "", so
     * labelItems keeps its previous contents.
     */
    String allLabelsJson;
    /**
     * Set by parseDeleteResult; 0 means the delete succeeded.
     */
    int errCode;
    /**
     * Static, so it is shared by every instance of this activity. It is null until the first
     * successful parse, and MyAdapter reads it directly for each row.
     */
    private static List<HashMap<String, Object>> labelItems;
    /**
     * Scratch map that parseLabels replaces for each record.
     */
    private HashMap<String, Object> labelItem;
    // Catalogs
    String cachedCatalogJson;
    JSONArray catalogArray;
    /**
     * labelValues and labelNames are parallel arrays of equal length; when set, index 0 is the "0"
     * labels tab.
     */
    String[] labelValues;
    String[] labelNames;
    /**
     * Parsed from the selected tab's value; it is sent with the catalog request and passed on to
     * CompanyBookListActivity.
     */
    int csmNo;
    String backTarget;

    // Views
    ImageView navBack;
    ListView labelListView;
    TextView emptyText;

    // Tree
    ListView catalogTree;
    TextView navTitle;
    /**
     * Replaced by parseTree on each catalog load.
     */
    private List<TreeFileBean> treeFiles = new ArrayList<TreeFileBean>();
    private TreeListViewAdapter treeAdapter;
    LinearLayout industriesLayout;
    /**
     * The dialog from the latest showLoading call; each call replaces it.
     */
    private ProgressDialog loadingDialog;
    int filterCount;
    /**
     * Set to 1 when a tree leaf opens CompanyBookListActivity; onStart reads it and then resets it
     * to 0.
     */
    int navigating;
    List<Standard> standards = null;


    // what: 0 = labels loaded, 2 = catalog tree loaded, 3 = label deleted
    final Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Labels are parsed before the network and login checks, so labelItems can change even
            // when only a toast is shown. The list gets a new MyAdapter only when the network is
            // up and HttpUtils.loginState is 2.
            if (msg.what == 0) {
                parseLabels(allLabelsJson);
                if (!TDevice.isNetworkAvailable()) {
                    ToastUtils.showUniqueToast("网络异常");
                } else if (HttpUtils.loginState != 2) {
                    ToastUtils.showUniqueToastResId(R.string.server_error);
                } else {
                    if (labelItems != null) {
                        if (labelItems.size() > 0) {
                            emptyText.setVisibility(View.GONE);
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("没有内容");
                        }
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("没有内容");
                    }
                    labelListView.setAdapter(new MyAdapter());

                }
            }
            if (msg.what == 2) {
                // requestCatalogTree leaves "" on failure, so a failed request skips the tree
                // rebuild.
                if (response != null && response != "") {
                    parseTree(response);
                    try {
                        // Built on the treeFiles list that parseTree has just replaced.
                        treeAdapter = new SimpleTreeAdapter<TreeFileBean>(
                                catalogTree, New2CatalogActivity.this, treeFiles,
                                1);
                        treeAdapter
                                .setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

                                    @Override
                                    public void onClick(Node node,
                                                                     int position) {

                                        // Only leaves react in this listener; clicks on other
                                        // nodes do nothing here.
                                        if (node.isLeaf()) {
                                            // A leaf with a nonzero nodeNo sends that number with
                                            // operation 1. A leaf whose nodeNo is 0 sends its id
                                            // with operation 0 instead. For example, nodeNo 7
                                            // gives nodno=7, operation=1.
                                            if (node.getNodeNo() != 0) {
                                                // Disabling the tree blocks repeat taps until
                                                // onStart enables it again. navigating=1 stops that
                                                // onStart from reloading labels.
                                                catalogTree.setEnabled(false);
                                                navigating = 1;
                                                Intent intent = new Intent(
                                                        New2CatalogActivity.this,
                                                        CompanyBookListActivity.class);
                                                intent.putExtra("nodno",
                                                        node.getNodeNo());
                                                intent.putExtra("operation",
                                                        1);
                                                intent.putExtra("csmno",
                                                        csmNo);
                                                intent.putExtra("caption",
                                                        node.getName());

                                                startActivity(intent);

                                            } else {
                                                catalogTree.setEnabled(false);
                                                navigating = 1;
                                                Intent intent = new Intent(
                                                        New2CatalogActivity.this,
                                                        CompanyBookListActivity.class);
                                                intent.putExtra("nodno",
                                                        node.getId());
                                                intent.putExtra("operation",
                                                        0);
                                                intent.putExtra("csmno",
                                                        csmNo);
                                                intent.putExtra("caption",
                                                        node.getName());
                                                startActivity(intent);
                                            }

                                        }
                                    }
                                });
                    } catch (Exception e) {
                        // If building the adapter throws, treeAdapter keeps its previous value
                        // (null on the first load), and that value is still set on the tree below.
                        e.printStackTrace();
                    }
                    catalogTree.setAdapter(treeAdapter);
                }
            }

            if (msg.what == 3) {
                if (!TDevice.isNetworkAvailable()) {
                    ToastUtils.showUniqueToast("网络异常");
                } else if (HttpUtils.loginState != 2) {
                    ToastUtils.showUniqueToastResId(R.string.server_error);
                } else {
                    // Fills errCode and errorMessage from the reply.
                    parseDeleteResult(deleteResponse);
                    // errCode and errorMessage are assigned on every parse. On unparsable input
                    // errCode is nonzero and errorMessage holds the server error text.
                    if (errCode == 0) {
                        ToastUtils.showUniqueToast("删除标签成功");
                        // The same local broadcast that finish sends.
                        LocalBroadcastManager.getInstance(New2CatalogActivity.this).sendBroadcast(new Intent("action.close_receiver"));
                        // The labels are reloaded off the main thread, and message 0 then redraws
                        // the list without the deleted label.
                        new Thread() {
                            public void run() {
                                requestAllLabels();
                                handler.sendEmptyMessage(0);
                            }

                            ;
                        }.start();
                    } else {
                        ToastUtils.showUniqueToast(errorMessage);
                    }
                }
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalog_book_list2);
        // Looked up first so that the handler and the filter tabs can toggle it.
        emptyText = (TextView) findViewById(R.id.nolabel);

        token = BaseApp.getToken();
        // May be null; then only the "0" tab is built.
        cachedCatalogJson = BaseApp.getCsmList();
        if (cachedCatalogJson != null) {
            parseCsmList(cachedCatalogJson);
        } else {
            List<String> valueList = new ArrayList<String>();
            List<String> nameList = new ArrayList<String>();
            valueList.add("0");
            nameList.add(getString(R.string.func_professional));
            labelValues = valueList.toArray(new String[valueList.size()]);
            labelNames = nameList.toArray(new String[nameList.size()]);
        }
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        navTitle.setText(R.string.func_professional);
        navBack = (ImageView) findViewById(R.id.ivNavBack);
        navBack.setOnClickListener(new ClickEvent());
        catalogTree = (ListView) findViewById(R.id.catalogtree);
        labelListView = (ListView) findViewById(R.id.listlabel);

        industriesLayout = (LinearLayout) findViewById(R.id.industries);
        // Needs labelNames, labelValues and industriesLayout, all set above.
        buildFilters();
        backTarget = this.getIntent().getStringExtra("back");

        // showLoading replaces loadingDialog, so the local copy lets this worker check and dismiss
        // its own dialog rather than a later one. If the user cancels before the thread runs,
        // isShowing is false and the request is skipped. onStart also starts a label request right
        // after onCreate, because navigating is still 0.
        showLoading();
        final ProgressDialog startupDialog = loadingDialog;
        new Thread() {
            public void run() {
                if (startupDialog.isShowing()) {
                    requestAllLabels();
                    handler.sendEmptyMessage(0);
                    startupDialog.dismiss();
                }

            }

            ;
        }.start();

    }

    /**
     * Builds the parallel tab arrays, starting with "0". For example,
     * [{"csmno":"12","csmcaption":"A"}] gives values ["0","12"] and names [func_professional,"A"].
     * On a JSONException the arrays keep their earlier value, which is null on first start, so
     * buildFilters adds no tabs.
     */
    private void parseCsmList(String csmListJson) {
        try {
            JSONArray array = new JSONArray(csmListJson);
            List<String> valueList = new ArrayList<String>();
            List<String> nameList = new ArrayList<String>();
            valueList.add("0");
            nameList.add(getString(R.string.func_professional));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonMap = (JSONObject) array.opt(i);
                valueList.add(jsonMap.getString("csmno"));
                nameList.add(jsonMap.getString("csmcaption"));
            }
            labelValues = valueList.toArray(new String[valueList.size()]);
            labelNames = nameList.toArray(new String[nameList.size()]);

        } catch (JSONException ex) {

            System.out.println("Json解析异常");
            ex.printStackTrace();
        }
    }

    /**
     * Clears the layout and inflates one TextView per entry. The "0" entry is inserted at index 0
     * and preselected, and the others are appended in order. The selection is shown both by
     * setSelected and by the bottom drawable.
     */
    private void buildFilters() {
        industriesLayout.removeAllViews();
        if (labelNames != null && labelNames.length > 0) {
            filterCount = labelNames.length;
            ViewGroup.LayoutParams industryViewParams = industriesLayout.getLayoutParams();
            for (int i = 0; i < labelNames.length; i++) {
                final TextView filterView = (TextView) View.inflate(this, R.layout.newview_home_filter, null);
                // Copied into a final local so that each listener reads its own entry.
                final int index = i;
                filterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselects every tab and restores the white underline, so exactly one tab
                        // ends up selected.
                        int childCount = industriesLayout.getChildCount();
                        for (int j = 0; j < childCount; j++) {
                            TextView child = (TextView) industriesLayout.getChildAt(j);
                            if (child.isSelected()) {
                                child.setSelected(false);
                                child.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_mulu_line_white);
                            }
                        }
                        filterView.setSelected(true);
                        filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_mulu_line);
                        // The labels tab hides the tree and drops its adapter, then shows the
                        // label list with the same empty-text rule as message 0.
                        if (labelValues[index].equals("0")) {
                            catalogTree.setAdapter(null);
                            labelListView.setVisibility(View.VISIBLE);
                            catalogTree.setVisibility(View.GONE);
                            if (labelItems != null) {
                                if (labelItems.size() > 0) {
                                    emptyText.setVisibility(View.GONE);
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                    emptyText.setText("没有内容");
                                }
                            } else {
                                emptyText.setVisibility(View.VISIBLE);
                                emptyText.setText("没有内容");
                            }
                        } else {
                            emptyText.setVisibility(View.GONE);
                            catalogTree.setEnabled(true);
                            // Values other than "0" must be integer strings, or parseInt throws
                            // NumberFormatException.
                            csmNo = Integer.parseInt(labelValues[index]);
                            loadTreeAsync();
                            labelListView.setVisibility(View.GONE);
                            catalogTree.setVisibility(View.VISIBLE);
                        }
                    }
                });
                filterView.setText(labelNames[i]);
                filterView.setTag(labelValues[i]);
                if (labelValues[i].equals("0")) {
                    filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_mulu_line);
                    filterView.setSelected(true);
                    industriesLayout.addView(filterView, 0, industryViewParams);
                } else {
                    industriesLayout.addView(filterView, industryViewParams);
                }
            }

        }
    }

    /**
     * Uses the same dialog-capture pattern as onCreate, but posts message 2 after the catalog
     * request.
     */
    private void loadTreeAsync() {
        showLoading();
        final ProgressDialog treeDialog = loadingDialog;
        new Thread() {
            public void run() {
                if (treeDialog.isShowing()) {
                    requestCatalogTree();
                    handler.sendEmptyMessage(2);
                    treeDialog.dismiss();
                }

            }

            ;
        }.start();

    }

    @Override

    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Runs on a worker thread. It asks for the root level (parentno 0) of the current csmNo, with
     * the token read at call time. Any exception stores "".
     */
    private void requestCatalogTree() {
        try {

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("cmd", "catalog_loadby");
            jsonParam.put("token", BaseApp.getToken());
            jsonParam.put("csmno", csmNo);
            jsonParam.put("parentno", 0);
            jsonParam.put("caption", "");
            jsonParam.put("keep", 0);
            response = HttpUtils.postJson(jsonParam);

        } catch (Exception ex) {
            ex.printStackTrace();
            response = "";
        }

    }

    /**
     * Reads "records" before checking err, so a reply without records throws and leaves treeFiles
     * unchanged. treeFiles is replaced before the err check, so a reply with err != 0 yields an
     * empty tree and a toast of its error text.
     */
    private void parseTree(String treeJson) {
        try {
            JSONObject jsonObj = new JSONObject(treeJson);
            JSONArray array = jsonObj.getJSONArray("records");

            treeFiles = new ArrayList<TreeFileBean>();

            if (jsonObj.getInt("err") == 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonMap = (JSONObject) array.opt(i);
                    int nodno = jsonMap.getInt("nodno");
                    int no = jsonMap.getInt("no");
                    int parentno = jsonMap.getInt("parentno");
                    String caption = jsonMap.getString("caption");
                    // Each record needs the keys nodno, no, parentno and caption; a missing key
                    // throws, and the records parsed so far stay in the list.
                    TreeFileBean f = new TreeFileBean(nodno, no, parentno, caption);
                    treeFiles.add(f);
                }
            } else {
                ToastUtils.showUniqueToast(jsonObj.getString("error"));
            }

        } catch (JSONException ex) {

            System.out.println("Json解析异常");
            ex.printStackTrace();
        }
    }

    /**
     * Runs on a worker thread and uses the token cached in onCreate.
     */
    private void requestAllLabels() {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("cmd", "label_alload2");
            jsonParam.put("token", token);
            allLabelsJson = HttpUtils.postJson(jsonParam);
        } catch (Exception ex) {
            ex.printStackTrace();
            allLabelsJson = "";
        }
    }

    /**
     * Sends the label name with stdno 0; any exception stores "".
     */
    private void requestDeleteLabel(String labelName) {
        try {

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("cmd", "label_delete");
            jsonParam.put("token", token);
            jsonParam.put("label", labelName);
            jsonParam.put("stdno", 0);
            deleteResponse = HttpUtils.postJson(jsonParam);

        } catch (Exception ex) {
            ex.printStackTrace();
            deleteResponse = "";
        }
    }

    /**
     * labelItems is replaced before the loop, so a JSONException part way through leaves a partly
     * filled list. A reply that does not parse, or that has no records, leaves the previous list,
     * or null.
     */
    private void parseLabels(String allLabelsJson) {
        try {
            JSONObject jsonObj = new JSONObject(allLabelsJson);
            JSONArray array = jsonObj.getJSONArray("records");
            labelItems = new ArrayList<HashMap<String, Object>>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonMap = (JSONObject) array.opt(i);
                labelItem = new HashMap<String, Object>();
                labelItem.put("label", jsonMap.getString("label"));
                labelItem.put("breed", jsonMap.getInt("breed"));
                labelItem.put("labeldesc", jsonMap.getString("labeldesc"));
                labelItem.put("no", jsonMap.getInt("no"));
                labelItems.add(labelItem);
            }

        } catch (JSONException ex) {

            System.out.println("Json解析异常");
            ex.printStackTrace();
        }
    }

    /**
     * Always returns ""; the outcome goes through errCode and errorMessage. When err is 0,
     * errorMessage keeps its earlier text. When the reply does not parse, errCode becomes -1.
     */
    private String parseDeleteResult(String deleteResultJson) {
        int err = 0;
        try {
            JSONObject jsonObj = new JSONObject(deleteResultJson);
            err = jsonObj.getInt("err");
            errCode = err;
            if (err != 0) {
                String error = jsonObj.getString("error");
                errorMessage = error;
            }
        } catch (JSONException ex) {

            System.out.println("Json解析异常");
            ex.printStackTrace();
            errCode = -1;
            errorMessage = getString(R.string.server_error);
        }
        return "";
    }

    /**
     * Only the back arrow is handled; any other id is ignored.
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ivNavBack:
                    New2CatalogActivity.this.finish();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Every row reads the static labelItems at call time, so the rows reflect whatever list the
     * latest parse left.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (labelItems == null) {
                return 0;
            } else {
                return labelItems.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return labelItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            // Recycles convertView. Listeners are set again on each call, so a reused row acts on
            // its current position.
            if (convertView == null) {
                convertView = View.inflate(New2CatalogActivity.this,
                        R.layout.label2_list_item, null);
            }

            LinearLayout linearLayout = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout);
            TextView deleteView = (TextView) convertView
                    .findViewById(R.id.tvdelete);
            // breed 1 to 6 picks a matching background pair. Any other value sets nothing, so the
            // view keeps whatever background it already has.
            int textbreed = (Integer) labelItems.get(position).get("breed");
            switch (textbreed) {
                case 1:
                    linearLayout
                            .setBackgroundResource(R.mipmap.btn_biaoqian_big_yellow);
                    deleteView
                            .setBackgroundResource(R.mipmap.btn_delete_big_yellow);
                    break;
                case 2:
                    linearLayout
                            .setBackgroundResource(R.mipmap.btn_biaoqian_big_green);
                    deleteView
                            .setBackgroundResource(R.mipmap.btn_delete_big_green);
                    break;
                case 3:
                    linearLayout
                            .setBackgroundResource(R.mipmap.btn_biaoqian_big_red);
                    deleteView
                            .setBackgroundResource(R.mipmap.btn_delete_big_red);
                    break;
                case 4:
                    linearLayout
                            .setBackgroundResource(R.mipmap.btn_biaoqian_big_blue);
                    deleteView
                            .setBackgroundResource(R.mipmap.btn_delete_big_blue);
                    break;
                case 5:
                    linearLayout
                            .setBackgroundResource(R.mipmap.btn_biaoqian_big_pink);
                    deleteView
                            .setBackgroundResource(R.mipmap.btn_delete_big_pink);
                    break;
                case 6:
                    linearLayout
                            .setBackgroundResource(R.mipmap.btn_biaoqian_big_violet);
                    deleteView
                            .setBackgroundResource(R.mipmap.btn_delete_big_violet);
                    break;
                default:
                    break;
            }

            TextView editView = (TextView) convertView
                    .findViewById(R.id.tvedit);
            TextView labelNameTV = (TextView) convertView
                    .findViewById(R.id.etlabel);

            TextView labelDescTV = (TextView) convertView
                    .findViewById(R.id.etdescribe);
            labelNameTV.setText((String) labelItems.get(position).get("label"));
            labelDescTV.setText((String) labelItems.get(position).get(
                    "labeldesc"));

            // Tapping the row opens New2CatalogListActivity with the record's no as txtno.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(New2CatalogActivity.this.getApplication(),
                            New2CatalogListActivity.class);
                    intent.putExtra("txtno",
                            (Integer) labelItems.get(position).get("no"));
                    New2CatalogActivity.this.startActivity(intent);
                }
            });
            // Opens the editor with the row's label, breed and description, and with no fixed at
            // 0.
            editView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(New2CatalogActivity.this,
                            EditLabel2Activity.class);
                    intent.putExtra("label",
                            (String) labelItems.get(position).get("label"));
                    intent.putExtra("breed",
                            (Integer) labelItems.get(position).get("breed"));
                    intent.putExtra("labeldesc",
                            (String) labelItems.get(position).get("labeldesc"));
                    intent.putExtra("no", 0);
                    New2CatalogActivity.this.startActivity(intent);
                }
            });
            final String rowLabel = (String) labelItems.get(position).get("label");
            deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Deletes only after confirmation; the worker then posts message 3 to the
                    // handler.
                    DialogUtils.showConfirmDialog(New2CatalogActivity.this, "是否删除标签?", new DialogInterface.OnClickListener() {

                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            new Thread() {
                                public void run() {
                                    // The label is the one read when the row was drawn, not
                                    // when the worker runs.
                                    requestDeleteLabel(rowLabel);
                                    handler.sendEmptyMessage(3);
                                }

                                ;
                            }.start();
                        }


                    });

                }
            });
            return convertView;
        }

    }

    /**
     * Removes every character in the class and trims the ends; for example "a#b（c）" becomes "abc".
     * The pattern is compiled on each call.
     */
    public static String stripSpecialChars(String source) throws PatternSyntaxException {
        String specialStr = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(specialStr);
        Matcher matcher = pattern.matcher(source);
        return matcher.replaceAll("").trim();
    }

    /**
     * Re-enables the tree that a leaf click disabled. Labels are reloaded unless the activity is
     * returning from a tree leaf, and the flag is reset for the next start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        catalogTree.setEnabled(true);
        if (navigating != 1) {
            new Thread() {
                @Override
                public void run() {
                    requestAllLabels();
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
        navigating = 0;

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Makes a new cancelable dialog on each call. Cancelling it before the worker starts makes
     * that worker skip its request.
     */
    private void showLoading() {
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setTitle("加载中");
        this.loadingDialog.setMessage("请稍等");
        this.loadingDialog.setIndeterminate(true);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Only the latest dialog is referenced, so only that one is dismissed here.
        loadingDialog.dismiss();
        super.onDestroy();
    }
    @Override
    public void finish() {
        // Runs for every finish, including the back arrow, before the activity closes.
        EventBus.getDefault().post(new FreshHomeEvent());
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.close_receiver"));
        super.finish();
    }

}
