/*
 * Resets a forgotten password by phone number, using an SMS captcha. The send-code click checks
 * the phone format, derives a day-based token and runs requestCaptcha on a worker thread. The
 * reset click checks that all three inputs are filled and runs requestReset the same way. Each
 * worker stores the raw response in a shared field and then sends an empty message. The matching
 * Handler parses that field on the main thread, where it shows a toast, starts the 60-second
 * resend countdown or finishes the screen.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.EncryptUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends GestureActivity {

    // 控件
    TextView tvNavTitle;
    ImageView ivNavBack;
    EditText etPhone, etPwd, etCode;
    Button resetButton, sendCodeButton;
    /**
     * Built in onCreate and started only after the server accepts a captcha request. It keeps the
     * send button disabled until it finishes.
     */
    TimeCount timeCount;

    // 请求参数
    String phone, password, captcha, captchaResponse, resetResponse;
    /**
     * Written by the parse methods and read right after by the handlers; the last response's
     * values stay here until the next parse.
     */
    String captchaErrCode, resetErrCode, captchaResult, resetResult, captchaErrMsg, resetErrMsg;
    /**
     * Rebuilt on each send-code click and sent as the request's "key". It stays null when
     * encryption throws.
     */
    private String token;

    // 请求结果处理
    final Handler resetHandler = new Handler() {
        // The Handler is created with no Looper while the activity is being built, so it runs on
        // the main thread and may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An empty response means the request threw or the body was empty, so nothing is shown.
            if (resetResponse == null || "".equals(resetResponse))
                return;
            // The returned value is also stored in resetErrCode, which the check below reads. Only
            // the code "0" counts as success, and then the screen closes.
            resetResult = parseResetResponse(resetResponse);
            if ("0".equals(resetErrCode)) {
                ToastUtils.showUniqueToast("修改密码成功！");
                finish();
            } else
                ToastUtils.showUniqueToast(resetErrMsg);
        }
    };
    final Handler captchaHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On an empty response the button is made clickable again so the user can retry; no
            // toast is shown.
            if (captchaResponse == null || captchaResponse == "") {
                sendCodeButton.setClickable(true);
                return;
            }
            captchaResult = parseCaptchaResponse(captchaResponse);
            if ("0".equals(captchaErrCode)) {
                ToastUtils.showUniqueToast("短信发送成功");
                // Starting the countdown keeps the button disabled for the next 60 seconds.
                timeCount.start();
            } else {
                // A rejected request re-enables the button at once instead of waiting for the
                // countdown.
                sendCodeButton.setClickable(true);
                ToastUtils.showUniqueToast(captchaErrMsg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);
        tvNavTitle = (TextView) findViewById(R.id.tvNavTitle);
        tvNavTitle.setText(R.string.forget_pwd);

        // 控件初始化
        ivNavBack = (ImageView) findViewById(R.id.ivNavBack);
        // Each listener is a separate ClickEvent. It holds no state and picks its action from the
        // clicked view's id.
        ivNavBack.setOnClickListener(new ClickEvent());

        etPhone = (EditText) findViewById(R.id.etPhone);
        etPwd = (EditText) findViewById(R.id.etPwd);
        etCode = (EditText) findViewById(R.id.etyzm);

        resetButton = (Button) findViewById(R.id.btnResetPassword);
        resetButton.setOnClickListener(new ClickEvent());

        // 验证码按钮点击计数器
        timeCount = new TimeCount(60000, 1000);
        sendCodeButton = (Button) findViewById(R.id.btnSendSMSVcode);
        sendCodeButton.setOnClickListener(new ClickEvent());
    }

    /**
     * 请求忘记密码功能的Response
     */
    private void requestReset(){
        // Runs on a worker thread because postJson blocks. Any exception, including a network
        // failure, leaves "" for the handler to ignore.
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "mobile_resetpwd");
            json.put("uid", phone);
            json.put("pwd", password);
            json.put("captcha", captcha);
            resetResponse = HttpUtils.postJson(json);

        } catch (Exception e) {
            e.printStackTrace();
            resetResponse = "";
        }
    }

    /**
     * Reads "err", and reads "error" only when the code is not "0". On a JSONException both fields
     * keep their earlier values, and the return value is whatever resetErrCode then holds.
     */
    private String parseResetResponse(String jsonData) {
        try {
            JSONObject responseRoot = new JSONObject(jsonData);
            resetErrCode = responseRoot.getString("err");
            if (!"0".equals(resetErrCode)) {
                resetErrMsg = responseRoot.getString("error");
            }

        }catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return resetErrCode;
    }


    // 计算MD5函数
    public static String md5(String str) throws Exception {
        // BigInteger(1, …) reads the digest as a positive number, and toString(16) drops leading
        // zeros. A digest starting with byte 0x0a therefore gives text starting with "a", shorter
        // than 32 characters. Any failure is rethrown with a fixed message, and the original cause
        // is dropped.
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            // 将摘要转换为16进制字符串
            return new BigInteger(1, md.digest()).toString(16);
        } catch (Exception e) {
            throw new Exception("MD5加密出现错误");
        }
    }

    /**
     * 请求验证码功能的response
     */
    private void requestCaptcha() {
        // When token is null, org.json's put removes the "key" entry, so the request goes out
        // without it.
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "mobile_captcha");
            json.put("mobile", phone);
            json.put("key", token);
            json.put("genre", 2);
            captchaResponse = HttpUtils.postJson(json);
        } catch (Exception e) {
            e.printStackTrace();
            captchaResponse = "";
        }
    }

    /**
     * Same parsing rules as parseResetResponse, except that on a parse error captchaErrCode is
     * cleared and captchaErrMsg is set.
     */
    private String parseCaptchaResponse(String jsonData){
        try {
            JSONObject responseRoot = new JSONObject(jsonData);
            captchaErrCode = responseRoot.getString("err");
            if (!"0".equals(captchaErrCode)) {
                captchaErrMsg = responseRoot.getString("error");
            }
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
            // Clearing the code keeps a stale "0" from an earlier reply from passing as success;
            // the handler then shows the message set next.
            captchaErrCode = null;
            captchaErrMsg = "Json解析异常";
        }
        return captchaErrCode;
    }

    /**
     * 验证手机格式
     */
    public static boolean isValidPhone (String mobiles) {
        // Needs exactly 11 digits: a leading 1, then 3, 4, 5, 7 or 8, then nine digits.
        // 13900000000 matches; 12900000000 and a 10-digit number do not.
        Pattern p = Pattern.compile("^1[34578]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 点击监听事件
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ivNavBack:
                    finish();
                    break;
                case R.id.btnSendSMSVcode:
                    // 验证手机格式
                    String str = "";
                    // Stored in the field that requestCaptcha sends as "mobile".
                    phone = etPhone.getText().toString();
                    Boolean flag = isValidPhone(phone);
                    if (flag.equals(true)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        // The key is today's date as yyyyMMdd followed by a fixed suffix, so the
                        // token changes once a day.
                        String key = sdf.format(new Date()) + "KEY_SALT_PLACEHOLDER";
                        // Reset first, so a failed encryption leaves null rather than an earlier
                        // token.
                        token = null;
                        try {
                            // 这里自动转小写
                            token = EncryptUtils.encrypt(key).toLowerCase();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        str = "请输入正确的手机号码！";
                        ToastUtils.showUniqueToast(str);
                        return;
                    }

                    // Disabled before the thread starts, so repeated taps cannot start more
                    // requests. The handler or the countdown makes it clickable again.
                    sendCodeButton.setClickable(false);
                    new Thread() {
                        @Override
                        public void run() {
                            requestCaptcha();
                            // The message goes out only after requestCaptcha has set
                            // captchaResponse, so the handler reads this request's result.
                            captchaHandler.sendEmptyMessage(0);
                        }
                    }.start();
                    break;

                case R.id.btnResetPassword:
                    phone = etPhone.getText().toString();
                    password = etPwd.getText().toString();
                    captcha = etCode.getText().toString();
                    // Checked in the order phone, password, captcha; only the first empty one is
                    // reported.
                    if (phone.equals("") || phone == null) {
                        ToastUtils.showUniqueToast("请填写手机号码！");
                        return;
                    } else if (password.equals("") || password == null) {
                        ToastUtils.showUniqueToast("请输入密码！");
                        return;
                    } else if (captcha.equals("") || captcha == null) {
                        ToastUtils.showUniqueToast("请输入验证码！");
                        return;
                    }
                    // Same worker-then-handler order as the captcha request: the field is filled
                    // before the message is sent.
                    new Thread() {
                        @Override
                        public void run() {
                            requestReset();
                            resetHandler.sendEmptyMessage(0);
                        }
                    }.start();
                    break;
            }
        }
    }

    /**
     * 验证码计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Reached after the full 60 seconds; the label changes so the user can request a new
            // code.
            sendCodeButton.setText("重新验证");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick to keep the button disabled while the countdown runs.
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer, so no further onTick or onFinish touches the button. Also drops queued
        // handler messages so no toast or finish runs for a destroyed activity.
        timeCount.cancel();
        resetHandler.removeCallbacksAndMessages(null);
        captchaHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 向左滑动时不关闭页面
     */
    @Override
    public boolean canFinishOnSwipeLeft() {
        return false;
    }

    /**
     * 向右滑动时关闭页面
     */
    @Override
    public boolean canFinishOnSwipeRight() {
        return true;
    }
}
