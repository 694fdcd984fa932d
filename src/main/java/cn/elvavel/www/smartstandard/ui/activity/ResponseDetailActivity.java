/*
 * Shows one feedback entry with its replies and lets the user post a new reply. initData reads the
 * entry number from the intent and loads the entry on a worker thread, and send does the same for
 * a reply. Each worker stores the raw response in a field and then posts a message to
 * messageHandler: 1 for the entry, 0 for a reply. The handler parses that response on the main
 * thread and updates the views. lifecycleMarker acts as an alive flag: onDestroy nulls it before
 * unbinding, so a late message leaves the cleared views alone.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.ResponseDetailAdapter;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.DateUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDetailActivity extends BaseActivity {
    private String stdId;
    private String stdCaption;
    private String publishDate;
    private String performDate;
    private String expiredDate;
    private String keyword;
    /**
     * Relation type sent with a reply: 1 after tapping agree, 2 after false report. sendReply
     * forces it to 0 whenever the entry's tugFlag is 0.
     */
    private int replyRelType = 1;//反馈关联分类
    private int detailRelType;//帖子关联分类
    /**
     * Taken from the detail's "istug" value. 1 shows the llt row; any other value hides it and
     * makes replies carry relation type 0.
     */
    private int tugFlag;
    private int stdNo;//标准编号
    /**
     * Non-null from initView until onDestroy; messageHandler checks it before touching views.
     */
    private String lifecycleMarker;

    /**
     * Raw JSON written by the worker threads and read by messageHandler. Each is assigned before
     * its worker posts the message that triggers parsing.
     */
    private String replyResponse;
    private String detailResponse;
    private int tilNo; //反馈信息号
    private int tilState;
    private int tilType;
    private String tilContent;
    private String replyContent;
    private String replyError;
    private int replyErrCode;
    private int detailErrCode;
    private String detailError;
    private ResponseDetailAdapter adapter;
    private Unbinder unbinder;
    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.listresponse)
    ListView listresponse;
    @BindView(R.id.tvresponse)
    EditText tvresponse;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.home_list_state_dot)
    ImageView home_list_state_dot;
    @BindView(R.id.home_list_std_id)
    TextView home_list_std_id;
    @BindView(R.id.home_list_std_caption)
    TextView home_list_std_caption;
    @BindView(R.id.tvpaper)
    TextView tvpaper;
    @BindView(R.id.tvright)
    TextView tvright;
    @BindView(R.id.tvwrong)
    TextView tvwrong;
    @BindView(R.id.tvquestion)
    TextView tvquestion;
    @BindView(R.id.llt)
    LinearLayout llt;

    @Override
    protected void initView() {
        setContentView(R.layout.responsedetail_list);
        unbinder = ButterKnife.bind(this);
        tvpaper.setFocusable(true);
        tvpaper.setFocusableInTouchMode(true);
        tvpaper.requestFocus();
        tvpaper.requestFocusFromTouch();//这几行代码是强制控件长度不定刚开始也不能获取焦点，让别的控件获取焦点
        lifecycleMarker = "";
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which is still sent as the entry number.
        tilNo = getIntent().getIntExtra("tilno", 0);
        tvNavTitle.setText("反馈信息");
        listresponse.setOnScrollListener(new ScrollEvent());
        // Only the network call runs here; the views are updated later by messageHandler on the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                loadDetail();
                messageHandler.sendEmptyMessage(1);
            }
        }.start();
    }

    @OnClick(R.id.ivNavBack)
    public void back() {
        finish();
    }

    //认同
    @OnClick(R.id.tvright)
    public void right() {
        tvright.setBackgroundResource(R.mipmap.btn_rentong_pre);
        tvwrong.setBackgroundResource(R.mipmap.btn_wubao);
        replyRelType = 1;
    }

    //误报
    @OnClick(R.id.tvwrong)
    public void wrong() {
        tvright.setBackgroundResource(R.mipmap.btn_rentong);
        tvwrong.setBackgroundResource(R.mipmap.btn_wubao_pre);
        replyRelType = 2;
    }

    //回复
    @OnClick(R.id.send)
    public void send() {
        replyContent = tvresponse.getText().toString().trim();
        if (replyContent.equals("") || replyContent == null) {
            ToastUtils.showToast("请输入内容");
        } else {
            // Each accepted tap starts a new thread for the reply request; message 0 then makes
            // the handler parse replyResponse.
            new Thread() {
                @Override
                public void run() {
                    sendReply();
                    messageHandler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    /**
     * The handler is created during field initialisation, so it is bound to the looper of the
     * thread constructing the activity. That is the main thread, which is why handleMessage may
     * touch views.
     */
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroy the bound views are null, so returning here keeps a late worker
            // result from throwing.
            if (lifecycleMarker == null) {
                return;
            }
            if (msg.what == 0) {
                parseReplyResult(replyResponse);
                // On success the input is cleared and an existing adapter is told to restart
                // loading. Before the detail has arrived there is no adapter, and nothing is
                // refreshed.
                if (replyErrCode == 0) {
                    ToastUtils.showToast("回复成功");
                    TDevice.hideSoftKeyboard(tvresponse);
                    tvresponse.setText("");
                    if (adapter != null) {
                        adapter.restartLoad();
                    }
                } else {
                    ToastUtils.showToast(replyError);
                }
            }

            if (msg.what == 1) {
                parseDetailResponse(detailResponse);
                // Visibility is set before the error check, so on a failed detail the row follows
                // whatever tugFlag last held, 0 at first.
                if (tugFlag == 1) {
                    llt.setVisibility(View.VISIBLE);

                } else {
                    llt.setVisibility(View.GONE);
                }
                if (detailErrCode == 0) {
                    home_list_std_id.setText(stdId);
                    home_list_std_caption.setText(stdCaption);
                    tvpaper.setText("原文：" + keyword); // 原文

                    // Types 1 to 4 pick the label prefix; any other type leaves tvquestion
                    // unchanged.
                    switch (tilType) {
                        case 1:
                            tvquestion.setText("批注：" + tilContent);
                            break;

                        case 2:
                            tvquestion.setText("纠错：" + tilContent);
                            break;

                        case 3:
                            tvquestion.setText("疑问：" + tilContent);
                            break;

                        case 4:
                            tvquestion.setText("建议：" + tilContent);
                            break;
                    }
                    // A fresh adapter is built on each successful detail message and given the
                    // entry number.
                    adapter = new ResponseDetailAdapter(getApplicationContext());

                    adapter.setTilno(tilNo);
                    listresponse.setAdapter(adapter);
                    // The state icon goes to the first match. An expired date at or before now
                    // gives the abolish icon; otherwise a perform date at or before now gives the
                    // apply icon; otherwise the publish icon. For example, with expiredDate empty
                    // and performDate yesterday, the first block is skipped and the second sets
                    // apply. A result of -1 from parseDateToMillis counts as no date.
                    if(!TextUtils.isEmpty(expiredDate)) {
                        long date = DateUtils.parseDateToMillis(expiredDate);
                        if(date != -1 && date <= System.currentTimeMillis()) {
                            home_list_state_dot.setImageResource(R.mipmap.icon_zhuangtai_abolish);
                            return;
                        }
                    }
                    if(!TextUtils.isEmpty(performDate)) {
                        long date = DateUtils.parseDateToMillis(performDate);
                        if(date != -1 && date <= System.currentTimeMillis()) {
                            home_list_state_dot.setImageResource(R.mipmap.icon_zhuangtai_apply);
                            return;
                        }
                    }
                    home_list_state_dot.setImageResource(R.mipmap.icon_zhuangtai_publish);
                } else {
                    ToastUtils.showToast(detailError);
                }
            }
        }
    };

    //解析
    private String parseReplyResult(String sr) {
        // On a JSON error the reply is marked as failed. The return value is always
        // "".
        try {
            JSONObject j = new JSONObject(sr);
            // A missing "err" key also throws and counts as failure. "error" is read only for a
            // non-zero code, so after a success replyError keeps any earlier message.
            replyErrCode = j.getInt("err");
            if (replyErrCode != 0) {
                replyError = j.getString("error");
            }
        } catch (JSONException e) {
            replyErrCode = -1;
            replyError = "回复失败";
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Every key is required. If one is missing, the fields read before it keep their new values,
     * while detailErrCode becomes -1 and the handler shows the error.
     */
    private String parseDetailResponse(String sr) {
        try {
            JSONObject j = new JSONObject(sr);
            detailErrCode = j.getInt("err");
            if (detailErrCode != 0) {
                detailError = j.getString("error");
            } else {
                stdNo = j.getInt("stdno");
                stdCaption = j.getString("stdcaption");
                stdId = j.getString("stdid");
                publishDate = j.getString("publishdate");
                performDate = j.getString("performdate");
                expiredDate = j.getString("expireddate");
                tilContent = j.getString("tilcontent");
                keyword = j.getString("keyword");
                tilState = j.getInt("state2");
                tilType = j.getInt("type");
                detailRelType = j.getInt("reltype");
                tugFlag = j.getInt("istug");
            }
        } catch (JSONException e) {
            detailErrCode = -1;
            detailError = "获取详情失败";
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return "";
    }

    // 回复反馈
    private void sendReply() {
        // Runs on a worker thread. Any exception, from building the JSON or from the post, leaves
        // replyResponse empty. parseReplyResult cannot parse an empty string, so the user sees the
        // "回复失败" toast.
        try {
            JSONObject j = new JSONObject();
            j.put("cmd", "title_reply");
            j.put("content", replyContent);
            j.put("tilno", tilNo);
            // This overwrites the tapped choice, so every reply sent while tugFlag is 0 carries 0,
            // whatever agree or false report set.
            if (tugFlag == 0) {
                replyRelType = 0;
            }
            j.put("reltype", replyRelType);
            // Both requests carry the app-wide token from BaseApp.
            j.put("token", BaseApp.getToken());
            replyResponse = HttpUtils.postJson(j);
        } catch (Exception e) {
            e.printStackTrace();
            replyResponse = "";
        }
    }

    //获取反馈详细信息
    private void loadDetail() {
        // Runs on the thread started by initData, which sends message 1 after this returns,
        // whatever the outcome.
        try {
            JSONObject j = new JSONObject();
            j.put("cmd", "title_reply_detail");
            j.put("tilno", tilNo);
            j.put("token", BaseApp.getToken());
            detailResponse = HttpUtils.postJson(j);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string makes parseDetailResponse fail and report an error.
            detailResponse = "";
        }
    }

    // 监听滚动事件
    class ScrollEvent implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    break;

                case SCROLL_STATE_TOUCH_SCROLL:
                    // Starting to drag the list hides the reply box's soft keyboard; the idle and
                    // fling states do nothing.
                    TDevice.hideSoftKeyboard(tvresponse);
                    break;

                case SCROLL_STATE_FLING:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled before unbind, so any pending worker message is dropped by the handler's check
        // instead of using views that unbind clears.
        lifecycleMarker = null;
        unbinder.unbind();
    }
}
