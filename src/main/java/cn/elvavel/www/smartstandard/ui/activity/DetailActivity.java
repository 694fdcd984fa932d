/*
 * Shows one message's detail. onCreate finds the views, reads the message number "no" from the
 * Intent extras, and starts a worker that runs fetchDetail to post app_message_detail with the
 * token. The worker then signals the handler, which parses the reply on the main thread and fills
 * title, date, content and sender. initView and initData are empty, so all setup is in onCreate.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity{
    ImageView backButton;
    TextView navTitleView;
    TextView captionView;
    TextView dateView;
    TextView contentView;
    TextView sourceView;
    int no;
    String token;

    String detailJson;
    String sendTitle;
    String sendTime;
    String content;
    String senderName;

    /**
     * Ignores msg.what, so any message triggers parsing of whatever detailJson holds.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseDetail(detailJson);
            contentView.setText(content);
            captionView.setText(sendTitle);
            dateView.setText(sendTime);
            sourceView.setText(senderName);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_layout_detailacitivity);
        navTitleView = (TextView)findViewById(R.id.tvNavTitle);
        captionView = (TextView)findViewById(R.id.detail_caption);
        dateView = (TextView)findViewById(R.id.detail_date);
        contentView = (TextView)findViewById(R.id.content);
        sourceView = (TextView)findViewById(R.id.detail_source) ;

        navTitleView.setText("消息详情");
        backButton = (ImageView)findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        token = BaseApp.getToken();
        // Defaults to 0 when the extras lack "no".
        no = getIntent().getExtras().getInt("no",0);

        new Thread(){
            @Override
            public void run() {
                fetchDetail();
                handler.sendEmptyMessage(0);
            }
        }.start();


    }

    /**
     * Blocking request, run only from the worker in onCreate; any exception leaves detailJson as
     * "".
     */
    private void fetchDetail(){
        try {
            JSONObject param = new JSONObject();
            param.put("cmd", "app_message_detail");
            param.put("no", no);
            param.put("token", token);
            detailJson = HttpUtils.postJson(param);

        } catch (Exception e) {
            e.printStackTrace();
            detailJson = "";
        }
    }

    private void parseDetail(String json){
        try {
            // Only the first record is used. An empty reply or an empty array throws
            // JSONException, which is caught, and the text fields keep their previous values.
            JSONArray records = new JSONObject(json).getJSONArray("records");

            JSONObject detailObject = records.getJSONObject(0);
            sendTitle = detailObject.getString("sendtitle");
            content = detailObject.getString("content");
            sendTime = detailObject.getString("sendtime");
            senderName = detailObject.getString("sendername");
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
