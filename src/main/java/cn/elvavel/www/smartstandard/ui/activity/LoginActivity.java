/*
 * Drives user sign-in: onCreate fills the company, user and password fields from the "longinvalue"
 * preferences, and a login or skip tap starts a worker thread that calls requestLogin and then
 * sends message 0 to loginHandler. The handler parses the stored responseJson through
 * parseLoginResponse into shared fields (errCode, kind, fullName, companys and others), pushes
 * them into BaseApp and the preferences, and finishes the activity with RESULT_OK. Each step reads
 * fields the previous step wrote, so requestLogin must finish before the message is sent. A
 * broadcast with action "end" also closes the screen.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.MianPreferences;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.db.TopicalDao;
import cn.elvavel.www.smartstandard.logic.DataCarrier;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.service.ServiceUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    TextView titleView;
    TextView forgetPassView;
    TextView skipView;
    EditText companyAccountEdit;
    EditText userAccountEdit;
    EditText passwordEdit;
    Button loginButton;
    Button registerButton;
    ImageView navBackView;
    CheckBox savePasswordBox;
    /**
     * Raw server reply written by requestLogin on the worker thread; an empty string marks a
     * failed request.
     */
    String responseJson;
    String parsedResult;
    /**
     * companyId, userName and password hold the trimmed form input at login time, or null for a
     * skip login.
     */
    String companyId;
    String userName;
    String password;
    String fullName;
    String companys;
    String imei;
    String caption;
    String token;
    String errCode;
    String errMessage;
    /**
     * kind comes from the login reply and oldKind from the caller's extra; comparing them decides
     * whether MainActivity is started again.
     */
    int kind;
    int oldKind;
    int userNo;
    String state;
    private TopicalDao topicalDao;
    private SharedPreferences loginPrefs;
    private MianPreferences mianPrefs;
    private DataCarrier dataCarrier;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views; only message 0 is handled.
     */
    final Handler loginHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        super.handleMessage(msg);
            if(msg.what == 0)
            {
                // A null or empty reply means requestLogin failed or got nothing back, so a
                // network error toast is shown instead.
                if(responseJson!=null && !"".equals(responseJson))
                {
                    parsedResult = parseLoginResponse(responseJson);
                    // errCode "0" is success; any other code shows the server's error text read by
                    // parseLoginResponse.
                    if("0".equals(errCode))
                    {
                        BaseApp.setCompanys(companys);
                        // For kind 2 or 3 the companys JSON array is also read for its caption
                        // before the full name is stored; other kinds store the full name
                        // directly.
                        if(kind==2 || kind==3)
                        {
                            parseCsmCaption(companys);
                            BaseApp.setFullName(fullName);
                            mianPrefs.setUser(fullName);
                        }else {
                            BaseApp.setFullName(fullName);
                            mianPrefs.setUser(fullName);
                        }
                        topicalDao = new TopicalDao(getApplicationContext());
                        // Compares with the user saved by the previous login before saveLoginState
                        // overwrites txt1; a different account clears topicalDao's records for no
                        // 0.
                        if(!TextUtils.equals(userName, loginPrefs.getString("txt1", null)))
                        {
                            topicalDao.deleteFromNo(0);
                        }
                        saveLoginState();
                        ToastUtils.showUniqueToast("登录成功");
                        ServiceUtils.startLocalPostilUploadService();
                        LocalBroadcastManager.getInstance(BaseApp.getContext()).sendBroadcast(new Intent("action.update_paid"));
                        // Disables skip and login so another tap cannot start a second request
                        // while the activity finishes.
                        skipView.setEnabled(false);
                        loginButton.setEnabled(false);
                        // MainActivity is started only when kind crosses the line between at most
                        // 1 and above 1: oldKind 0 with kind 2 starts it, oldKind 2 with kind 3
                        // does not.
                        if((oldKind>1 && kind<=1) || (oldKind<=1 && kind>1)){
                            Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                            startActivity(intent);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }else
                    {
                        ToastUtils.showUniqueToast(errMessage);
                    }
                }else
                {
                    ToastUtils.showUniqueToast("网络异常或服务器维护中");
                }
            }
        }
    };

    /**
     * Walks the array and assigns each element's csmcaption to caption, so after the loop it holds
     * the last element's value; an empty array or a parse error leaves caption as it was.
     */
    private void parseCsmCaption(String csmcaptJson) {
        try {
            JSONArray array = new JSONArray(csmcaptJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.opt(i);
                caption = object.getString("csmcaption");
            }
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    /**
     * Company id, user name and user number are always stored; the password is written only when
     * the box is checked, otherwise txt2 becomes empty so the next onCreate shows a blank
     * password.
     */
    private void saveLoginState()
    {
        if(savePasswordBox.isChecked())
        {
            loginPrefs.edit()
                    .putBoolean("isrmb", true)
                    .putString("txt", companyId)
                    .putString("txt1", userName)
                    .putString("txt2", password)
                    .putInt("no",userNo)
                    .apply();
        }else
        {
            loginPrefs.edit()
                    .putBoolean("isrmb", false)
                    .putString("txt", companyId)
                    .putString("txt1", userName)
                    .putString("txt2", "")
                    .putInt("no",userNo)
                    .apply();
        }
    }


    /**
     * Builds the app_login request from the current imei, companyId, userName and password and
     * stores the reply in responseJson; it is called off the main thread, and any exception sets
     * responseJson to an empty string so the handler reports a network error.
     */
    private void requestLogin(){
        try{
            JSONObject jSonObject=new JSONObject();
            jSonObject.put("cmd","app_login");
            jSonObject.put("app", "aphone");
            jSonObject.put("ver",1);
            jSonObject.put("os",1);
            jSonObject.put("ip","");
            jSonObject.put("mac","");
            jSonObject.put("imei",imei);
            jSonObject.put("csmid", companyId);//公司号
            jSonObject.put("uid", userName);//用户帐号
            jSonObject.put("pwd", password);//用户帐号密码
            jSonObject.put("productid", "tzsb");//产品id
            responseJson=HttpUtils.postJson(jSonObject);
        }catch (Exception e) {
            e.printStackTrace();
            responseJson = "";
        }
    }
    /**
     * Reads err first and the error text only for non-zero codes, then token, kind, no and uid
     * with get calls that throw on a missing key, pushing each value into BaseApp as soon as it is
     * read. On a JSONException the trace is printed and errCode is returned as far as it was set,
     * and later fields keep their earlier values.
     */
    private String parseLoginResponse(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            LogUtils.c((Object) ("returnLoginJsonString--" + jsonObject));
            errCode = jsonObject.getString("err");
            if(!"0".equals(errCode))
            {
                errMessage = jsonObject.getString("error");
            }
            fullName = jsonObject.optString("fullname");
            token = jsonObject.getString("token");
            BaseApp.setToken(token);
            kind = jsonObject.getInt("kind");
            BaseApp.setKind(kind);
            userNo = jsonObject.getInt("no");
            BaseApp.setUserNo(userNo);
            String useUid = jsonObject.getString("uid");
            BaseApp.setUid(useUid);
            // optInt gives 0 when issignined is absent, unlike the get calls above.
            int issignined = jsonObject.optInt("issignined");
            BaseApp.setIsSignined(issignined);
            // companys is read only for kinds 1 to 3; for other kinds it keeps its earlier value,
            // null on a first login, which the handler still passes to BaseApp.
            if (kind==1|| kind==2|| kind==3)
                companys = jsonObject.getString("companys");
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return errCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        oldKind = BaseApp.getKind();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerEndReceiver();
        Intent intent = getIntent();
        dataCarrier = new DataCarrier();
        state = intent.getStringExtra("state");
        // oldKind ends up as the caller's oldkind extra, 0 when absent.
        oldKind = intent.getIntExtra("oldkind", 0);
        titleView = (TextView)findViewById(R.id.tvNavTitle);
        forgetPassView = (TextView)findViewById(R.id.tvLoginForgetPass);
        forgetPassView.setOnClickListener(new ClickEvent());
        titleView.setText(R.string.login_title);
        skipView = (TextView)findViewById(R.id.ivLabel);
        skipView.setText("跳过");
        skipView.setOnClickListener(new ClickEvent());
        navBackView = (ImageView)findViewById(R.id.ivNavBack);
        navBackView.setOnClickListener(new ClickEvent());
        userAccountEdit = (EditText)findViewById(R.id.etUserAccount);
        passwordEdit = (EditText)findViewById(R.id.etPassword);
        companyAccountEdit = (EditText)findViewById(R.id.etCompanyAccount);
        loginButton = (Button)findViewById(R.id.btnLogin);
        registerButton = (Button)findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(new ClickEvent());
        savePasswordBox = (CheckBox)findViewById(R.id.tgSavePassword);
        imei = BaseApp.getImei();
        loginPrefs = getSharedPreferences("longinvalue", Activity.MODE_PRIVATE);
        // In edit state the saved password is cleared and the remember flag set before the fields
        // below are filled, so the form opens with an empty password and a checked box.
        if(state != null && state.equals("edit")){
            loginPrefs.edit().putBoolean("isrmb",true)
                    .putString("txt2","")
                    .apply();
        }
        mianPrefs = new MianPreferences(this);
        if(loginPrefs != null) {
            companyAccountEdit.setText(loginPrefs.getString("txt", null));
            userAccountEdit.setText(loginPrefs.getString("txt1", null));
            passwordEdit.setText(loginPrefs.getString("txt2", null));
            // The box defaults to checked when nothing has been saved yet.
            savePasswordBox.setChecked(loginPrefs.getBoolean("isrmb", true));
        }
        loginButton.setOnClickListener(new ClickEvent());
    }

    public void registerEndReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("end");
        registerReceiver(endReceiver, intentFilter);
    }

    /**
     * Any broadcast with action "end" sent through the context closes the login screen.
     */
    private BroadcastReceiver endReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("end")) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(endReceiver);
        super.onDestroy();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivLabel:
                    // With a state extra, signs in without credentials: the uuid from
                    // MianPreferences replaces imei, and company, user and password are sent as
                    // null. The activity finishes right away in both cases without waiting for the
                    // reply.
                    if(state != null){
                        Map<String,String> map = mianPrefs.getUuid();
                        String uuid = map.get("uuid");
                        imei = uuid;
                        companyId = null;
                        userName = null;
                        password = null;
                        new Thread(){
                            @Override
                            public void run() {
                                requestLogin();
                                loginHandler.sendEmptyMessage(0);
                            }
                        }.start();
                    }
                    finish();
                    break;
                case R.id.ivNavBack:
                    // Same kind crossing test as the success path, using oldKind and the kind from
                    // the last parsed reply, 0 if there was none.
                    if((oldKind>1 & kind<=1) || (oldKind<=1 & kind>1)){
                        Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                    break;
                case R.id.tvLoginForgetPass:
                    Intent intent = new Intent(LoginActivity.this,ForgetPwdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnLogin:
                    // Values are trimmed, so input made only of spaces counts as empty.
                    companyId = companyAccountEdit.getText().toString().trim();
                    userName = userAccountEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();
                    // An empty user name shows one prompt and an empty password another; the login
                    // thread starts only when both are non-empty.
                    if (!(userName.equals("")) && userName != null) {
                        if (!(password.equals("")) && password != null) {
                            new Thread() {
                                @Override
                                public void run() {
                                    requestLogin();
                                    loginHandler.sendEmptyMessage(0);
                                }
                            }.start();
                        } else {
                            ToastUtils.showUniqueToast("请输入密码！");
                        }
                    } else {
                        ToastUtils.showUniqueToast("请填写用户名！");
                    }
                    break;
                // Falls through to default, which only breaks.
                case R.id.btnRegister:
                    Intent regIntent = new Intent(LoginActivity.this,RegisterActivity.class);
                    startActivity(regIntent);
                default:
                    break;
            }
        }
    }
}
