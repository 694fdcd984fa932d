/*
 * Shows the signed-in user's annotations in a list. onCreate reads the "no" extra and sets up the
 * title bar; each onStart shows a progress dialog and starts a worker thread that posts a
 * "postil_keyword" command with the token and that number. The worker stores the reply text in the
 * response field and signals the handler, which parses it into the shared records list and
 * attaches a new MyAdapter, or shows a network error if the reply is empty. Each row shows reply
 * state, annotation type, source keyword and time, with actions that open the standard or clause
 * and the keyword history screen.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostilListActivity extends BaseActivity {
    String token;
    TextView titleView;
    ImageView backButton;
    ListView listView;
    int no;
    /**
     * Written by the worker thread in fetchPostils and read by the handler after the message
     * arrives; an empty string means the request failed.
     */
    String response;

    private ProgressDialog loadingDialog;
    /**
     * Static, so the list is shared by every instance of this screen; each parseRecords call
     * replaces it with a new list.
     */
    private static List<HashMap<String, Object>> records;
    private HashMap<String, Object> currentRecord;

    /**
     * A Handler built without a Looper is bound to the thread that creates it, here the main
     * thread building the activity, so handleMessage runs on the UI thread and may touch views.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both null and "" count as failure; "" is what fetchPostils stores when any exception
            // is thrown.
            if (response != null && !"".equals(response)) {
                parseRecords(response);
                // A new adapter is attached on every successful load, so reopening the screen
                // shows the fresh list.
                listView.setAdapter(new MyAdapter());
            } else {
                DialogUtils.dismissProgressDialog();
                ToastUtils.showUniqueToast("网络异常");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postilkeyword_list);
        token = BaseApp.getToken();
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        titleView.setText("我的批注");
        backButton = (ImageView) findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostilListActivity.this.finish();
            }
        });
        // Defaults to 0 when the extras lack a "no" key.
        no = getIntent().getExtras().getInt("no", 0);
        listView = (ListView) findViewById(R.id.listkeyword);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, for example after returning
        // from the history screen, so the list is fetched again each time.
        showLoading();
        new Thread() {
            @Override
            public void run() {
                fetchPostils();
                // The empty message only wakes the handler; the data itself travels through the
                // response field.
                handler.sendEmptyMessage(0);
                DialogUtils.dismissProgressDialog();
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        DialogUtils.dismissProgressDialog();
        super.onDestroy();
    }

    private void showLoading() {
        DialogUtils.showProgressDialog(this, getString(R.string.waiting), getString(R.string.load_more));
    }


    /**
     * Runs on the worker thread; catching Exception turns both JSON building and network failures
     * into an empty response, which the handler reports as a network error.
     */
    private void fetchPostils() {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "postil_keyword");
            json.put("token", token);
            json.put("no", no);
            response = HttpUtils.postJson(json);
        } catch (Exception e) {
            e.printStackTrace();
            response = "";
        }
    }

    /**
     * records is replaced first, so if a record lacks a field the JSONException stops the loop and
     * the list keeps only the records before it; for example, if the third record has no "kind",
     * two rows are shown.
     */
    private void parseRecords(String response) {
        try {
            records = new ArrayList<>();
            JSONObject json = new JSONObject(response);
            JSONArray jarray = json.getJSONArray("records");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jlevel = (JSONObject) jarray.opt(i);
                currentRecord = new HashMap<>();
                // getString also accepts numbers and returns their text, so stdno is kept as a
                // String, while sdcno, type, isrep and the other getInt fields are kept as
                // Integer; getView casts back to exactly these types.
                currentRecord.put("no", jlevel.getString("no"));
                currentRecord.put("stdno", jlevel.getString("stdno"));
                currentRecord.put("sdcno", jlevel.getInt("sdcno"));
                currentRecord.put("kind", jlevel.getString("kind"));
                currentRecord.put("state", jlevel.getString("state"));
                currentRecord.put("version", jlevel.getString("version"));
                currentRecord.put("content", jlevel.getString("content"));
                currentRecord.put("state2", jlevel.getString("state2"));
                currentRecord.put("keyword", jlevel.getString("keyword"));
                currentRecord.put("oprtime", jlevel.getString("oprtime"));
                currentRecord.put("stdid", jlevel.getString("stdid"));
                currentRecord.put("stdcaption", jlevel.getString("stdcaption"));
                currentRecord.put("type", jlevel.getInt("type"));
                currentRecord.put("isrep", jlevel.getInt("isrep"));
                currentRecord.put("repcount", jlevel.getInt("repcount"));
                currentRecord.put("fullname", jlevel.getString("fullname"));
                currentRecord.put("psnno", jlevel.getInt("psnno"));
                currentRecord.put("psnuid", jlevel.getString("psnuid"));
                currentRecord.put("canrep", jlevel.getInt("canrep"));
                currentRecord.put("tilno", jlevel.getInt("tilno"));
                currentRecord.put("reptime", jlevel.getString("reptime"));
                currentRecord.put("unreadcount", jlevel.getInt("unreadcount"));
                records.add(currentRecord);
            }
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
            ToastUtils.showUniqueToast("数据解析异常");
        }

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Reads the static records list, which parseRecords always creates before this adapter is
     * attached, so it is not null here.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused, so each call sets the row's views again for the record at position.
            if (convertView == null) {
                convertView = View.inflate(PostilListActivity.this, R.layout.newpostilkeyword_item, null);
            }
            //设置批注是否有回复的状态
            TextView responseState = (TextView) convertView.findViewById(R.id.tvresponse);
            TextView unresponseState = (TextView) convertView.findViewById(R.id.tvunresponse);
            TextView content = (TextView) convertView.findViewById(R.id.tvpostil);
            // isrep was stored as an Integer, so the cast unboxes it; only the value 1 shows the
            // replied label, any other value shows the not-replied label.
            if ((int) records.get(position).get("isrep") == 1) {
                responseState.setVisibility(View.VISIBLE);
                unresponseState.setVisibility(View.GONE);
            } else {
                responseState.setVisibility(View.GONE);
                unresponseState.setVisibility(View.VISIBLE);
            }
            //设置批注类型
            TextView postilType = (TextView) convertView.findViewById(R.id.txtstate);
            // Types 1 to 4 each set the label text, its background and the content prefix; any
            // other type leaves those views as they were.
            switch ((int) records.get(position).get("type")) {
                case 1:
                    postilType.setText("批注");
                    postilType.setBackgroundResource(R.drawable.response_bgf5d839);
                    content.setText("批注：" + records.get(position).get("content"));
                    break;
                case 2:
                    postilType.setText("纠错");
                    postilType.setBackgroundResource(R.drawable.response_bgec6262);
                    content.setText("纠错：" + records.get(position).get("content"));
                    break;
                case 3:
                    postilType.setText("疑问");
                    postilType.setBackgroundResource(R.drawable.response_bg79d9bd);
                    content.setText("疑问：" + records.get(position).get("content"));
                    break;
                case 4:
                    postilType.setText("建议");
                    postilType.setBackgroundResource(R.drawable.response_bgc3a6e6);
                    content.setText("建议：" + records.get(position).get("content"));
                    break;
                default:
                    break;
            }
            //设置批注的关键字和创建时间
            TextView keyword = (TextView) convertView.findViewById(R.id.tvkeyword);
            TextView time = (TextView) convertView.findViewById(R.id.tvtime);
            //初始化调到标准及直接查看批注所需的属性
            final int stdNo = Integer.parseInt((String) records.get(position).get("stdno"));
            final int sdcNo = (int) records.get(position).get("sdcno");
            final String keywordString = (String) records.get(position).get("keyword");
            TextView back = (TextView) convertView.findViewById(R.id.txtback);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A clause number of 0 means the annotation has no clause, so the whole
                    // standard is opened; for example, stdno 12 with sdcno 0 calls
                    // openStandard(12).
                    if (sdcNo != 0) {
                        PageUtils.openClause(PostilListActivity.this, stdNo, sdcNo);
                    } else {
                        PageUtils.openStandard(PostilListActivity.this, stdNo);
                    }
                }
            });
            TextView history = (TextView) convertView.findViewById(R.id.txthistroy);
            history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra keys match those read by PostilKeyWordHistroyActivity.
                    Intent intent = new Intent(getApplication(), PostilKeyWordHistroyActivity.class);
                    intent.putExtra("stdno", stdNo);
                    intent.putExtra("sdcno", sdcNo);
                    intent.putExtra("keyword", keywordString);
                    startActivity(intent);
                }
            });
            keyword.setText("原文：" + keywordString);
            time.setText((String) records.get(position).get("oprtime"));

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, since records carry no separate numeric id
            // here.
            return position;
        }

    }

}
