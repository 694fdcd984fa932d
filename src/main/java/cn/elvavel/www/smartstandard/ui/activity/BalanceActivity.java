/*
 * Shows the user's coin balance, fetched by posting a usr_getcoin command with the app token
 * through HttpUtils.postJson. A background thread stores the raw reply in resultJson and then
 * sends message 1 to handler. The handler runs on the main thread, parses the reply into errCode
 * and coinText, and sets the text when err is "0". The fetch runs from initData and again from
 * every onStart, and the nav bar links to the coin record screen and the buy-coin flow.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity {

    /**
     * Holds the raw reply; it is written by the fetch thread and read by handler, and it is set to
     * "" when the request throws.
     */
    private String resultJson;
    private String errCode;
    private String errorMessage;
    private float coinValue;
    private String coinText;

    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.tvcoin)
    TextView tvcoin;

    @Override
    protected void initView() {
        setContentView(R.layout.balance);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvNavTitle.setText("余额");
        new Thread() {
            public void run() {
                fetchBalance();
                handler.sendEmptyMessage(1);
            }
        }.start();
    }


    private void fetchBalance() {
        try {
            JSONObject param = new JSONObject();
            param.put("cmd", "usr_getcoin");
            param.put("token", BaseApp.getToken());
            resultJson = HttpUtils.postJson(param);
        } catch (Exception e) {
            e.printStackTrace();
            resultJson = "";
        }
    }

    /**
     * An err other than "0" shows the server's error text as a toast and leaves coinText as it
     * was.
     */
    private void parseBalance(String json) {
        //解析
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            LogUtils.c("returnLoginJsonString--" + jsonObject);
            errCode = jsonObject.getString("err");
            if (!"0".equals(errCode)) {
                errorMessage = jsonObject.getString("error");
                ToastUtils.showUniqueToast(errorMessage);
                return;
            }
            // coin is read only when err is zero. If coin is missing, JSONException is thrown
            // and the previous coinText is kept.
            coinValue = Float.parseFloat(jsonObject.getString("coin"));
            // The pattern ##0.00 always gives two decimals and at least one integer digit, so 5
            // becomes 5.00 and 0.5 becomes 0.50.
            DecimalFormat df = new DecimalFormat("##0.00");
            coinText = df.format(coinValue);
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivNavBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.tvcoinrecord)
    public void record() {
        Intent intent = new Intent();
        intent.setClass(BalanceActivity.this, TopicalCoinRecordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvcoinbuy)
    public void buy() {

        // Starts the purchase screen for a result; when this activity becomes visible again,
        // onStart fetches the balance anew.
        PageUtils.startBuyCoinForResultFromActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        new Thread() {
            public void run() {
                fetchBalance();
                handler.sendEmptyMessage(1);
            }
        }.start();

    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Skips parsing when the fetch thread stored null or the "" literal it assigns on
                // failure, so the previous balance text stays.
                if (resultJson != null && resultJson != "") {
                    parseBalance(resultJson);
                    // errCode is set by the parse above; with a nonzero err, the toast has already
                    // been shown in parseBalance.
                    if ("0".equals(errCode)) {
                        tvcoin.setText(coinText);
                    }
                }
            }
        }
    };
}
