/*
 * Personal settings screen with received-message, change-password and logout entries; the first
 * two are hidden for user kinds 2 and 3. Confirming logout reads the device uuid from preferences
 * and starts a worker thread. The worker posts an app_login request carrying that uuid with an
 * empty uid and password, then signals the main-thread handler with message 0. The handler parses
 * the reply, which overwrites the login values stored in BaseApp. Every handler path opens
 * LoginActivity in edit state and finishes this screen.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.MianPreferences;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends BaseActivity {
    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.tvperson)
    TextView tvperson;
    @BindView(R.id.layout_mine_rcemsg)
    LinearLayout layout_mine_rcemsg;
    @BindView(R.id.layout_mine_changepwd)
    LinearLayout layout_mine_changepwd;
    @BindView(R.id.layout_mine_exit)
    LinearLayout layout_mine_exit;
    String uuid;
    String loginResponse, errCode, errorMessage, token, loginResult;
    MianPreferences preferences;
    /**
     * userKind starts as the kind stored in BaseApp and is overwritten by a parsed login reply.
     * oldKind keeps the value from before that parse so that LoginActivity can be told the
     * previous kind.
     */
    int userKind, oldKind;

    @Override
    protected void initView() {
        setContentView(R.layout.person_mine);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvNavTitle.setText("个人设置");
        tvperson.setText(BaseApp.getUserName());
        userKind = BaseApp.getUserKind();
        layout_mine_rcemsg.setOnClickListener(new ClickEvent());
        layout_mine_changepwd.setOnClickListener(new ClickEvent());
        layout_mine_exit.setOnClickListener(new ClickEvent());

        // Kinds 2 and 3 see only the logout entry. Every other kind, including 0 or unexpected
        // values, sees all three entries.
        if (userKind == 2 || userKind == 3) {
            layout_mine_rcemsg.setVisibility(View.GONE);
            layout_mine_changepwd.setVisibility(View.GONE);
        } else {
            layout_mine_rcemsg.setVisibility(View.VISIBLE);
            layout_mine_changepwd.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ivNavBack)
    public void back() {
        finish();
    }

    public void showLogoutDialog() {

        final AlertDialog dialog;

        dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("提示");
        dialog.setMessage("是否退出当前账号");
        dialog.setButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // This runs on the main thread before the worker starts, so uuid is set before
                // requestLogin reads it.
                preferences = new MianPreferences(getApplicationContext());
                Map<String, String> userinfo = preferences.getUuid();
                uuid = userinfo.get("uuid");

                // The network call runs off the main thread. The empty message is sent only after
                // requestLogin returns, so the handler sees the final loginResponse.
                new Thread() {
                    @Override
                    public void run() {
                        requestLogin();
                        handler.sendEmptyMessage(0);
                    }
                }.start();

            }
        });

        dialog.setButton2("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.layout_mine_rcemsg:
                    intent.setClass(getApplicationContext(), Address2Activity.class);
                    intent.putExtra("count", "0");
                    startActivity(intent);
                    break;
                case R.id.layout_mine_changepwd:
                    intent.setClass(getApplicationContext(), ChangePwdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_mine_exit:
                    showLogoutDialog();
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Any exception leaves loginResponse empty, and the handler then reports a network problem
     * instead of parsing.
     */
    private void requestLogin() {
        try {
            JSONObject jparams = new JSONObject();
            jparams.put("cmd", "app_login");
            jparams.put("app", "aphone");
            jparams.put("ver", 1);
            jparams.put("os", 1);
            jparams.put("ip", "");
            jparams.put("mac", "");
            jparams.put("imei", uuid);
            jparams.put("csmid", "");
            jparams.put("uid", "");
            jparams.put("pwd", "");
            loginResponse = HttpUtils.postJson(jparams);
        } catch (Exception e) {
            e.printStackTrace();
            loginResponse = "";
        }

    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * tied to the main thread's looper and its UI work runs there. Message codes other than 0 are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (loginResponse != null && !loginResponse.isEmpty()) {
                        // Captured before parsing, because parseLoginResponse replaces userKind
                        // with the kind in the reply.
                        oldKind = userKind;

                        loginResult = parseLoginResponse(loginResponse);
                        // On success, the cached list JSON is reset to an empty array before
                        // returning to login. Otherwise the server's error text is toasted. Both
                        // paths pass the previous kind.
                        if ("0".equals(errCode)) {
                            BaseApp.setListJson("[]");
                            Intent intent = new Intent();
                            intent.setClass(PersonActivity.this.getApplicationContext(), LoginActivity.class);
                            intent.putExtra("state", "edit");
                            intent.putExtra("oldkind", oldKind);

                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(errorMessage);
                            Intent intent = new Intent();
                            intent.setClass(PersonActivity.this.getApplicationContext(), LoginActivity.class);
                            intent.putExtra("state", "edit");
                            intent.putExtra("oldkind", oldKind);
                            startActivity(intent);
                        }
                    } else {
                        // For an empty or missing reply, this branch sends no oldkind extra.
                        ToastUtils.showToast("网络异常");
                        Intent intent = new Intent();
                        intent.setClass(PersonActivity.this.getApplicationContext(), LoginActivity.class);
                        intent.putExtra("state", "edit");
                        startActivity(intent);
                    }
                    PersonActivity.this.finish();
                    break;
            }
        }
    };


    /**
     * Returns the err field. As side effects, it pushes the token, kind, no, uid and issignined
     * values into BaseApp, reading them in that order. A reply missing a key stops at that key and
     * leaves later BaseApp values untouched. For example, {"err":"3","error":"x"} sets errCode to
     * "3" and errorMessage to "x", then throws at token.
     */
    private String parseLoginResponse(String jsonString) {
        JSONObject returnLoginJsonString;
        errCode = null;
        errorMessage = null;
        try {

            returnLoginJsonString = new JSONObject(jsonString);
            LogUtils.c("returnLoginJsonString--"+returnLoginJsonString);
            errCode = returnLoginJsonString.getString("err");
            if (!"0".equals(errCode)) {
                errorMessage = returnLoginJsonString.getString("error");
            }
            token = returnLoginJsonString.getString("token");
            BaseApp.setToken(token);
            userKind = returnLoginJsonString.getInt("kind");
            BaseApp.setUserKind(userKind);

            int csmId = returnLoginJsonString.getInt("no");
            BaseApp.setCsmId(csmId);

            String userId = returnLoginJsonString.getString("uid");
            BaseApp.setUserId(userId);

            // optInt yields 0 when issignined is absent, unlike the getter calls above, which
            // throw on a missing key.
            int issignined = returnLoginJsonString.optInt("issignined");
            BaseApp.setIsSignined(issignined);

        } catch (JSONException e1) {
            System.out.println("Json解析异常");
            e1.printStackTrace();
            // Covers unparsable input, where errCode is still null, and error replies that lack an
            // error field. A success reply that fails at a later key keeps errorMessage null.
            if (errorMessage == null && !"0".equals(errCode)) {
                errorMessage = "网络异常";
            }
        }
        return errCode;
    }
}
