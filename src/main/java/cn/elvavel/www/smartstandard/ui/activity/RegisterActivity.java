/*
 * Handles phone-number registration: the user requests an SMS captcha, enters a password and that
 * captcha, and once sign-up succeeds the screen logs in with the same credentials. Each network
 * call runs on a new background thread that stores the raw response in a field and then posts a
 * message. signupHandler, and loginHandler (what 0 for captcha, 1 for login), parse that field on
 * the UI thread, so a parse fills errCode, userKind and the error strings before the handler reads
 * them. After a successful login the credentials are saved, a broadcast named end is sent and the
 * activity finishes.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.MianPreferences;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.db.TopicalDao;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.service.ServiceUtils;
import cn.elvavel.www.smartstandard.utils.EncryptUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.view.EditTextWithPwd;

import com.apkfuns.logutils.LogUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends GestureActivity
{
	TextView titleText;
	ImageView backButton;
	TextView sendCaptchaButton;
	/**
	 * Started only after a captcha request returns err 0; it disables the send button while it
	 * counts down.
	 */
	TimeCount captchaTimer;
	TextView registerButton;
	TextView serviceLink;
	EditText phoneInput;
	EditText passwordInput;
	EditText captchaInput;
	CheckBox showPwdCheckBox;
	private MianPreferences preferences;
	EditText inviteInput;
	String mobile;//电话号码
	String password;//密码
	String captcha;//验证码
	String inviteCode;
   String token;//token值
	int userKind;//种类
	int baseKind;//基础类
	int userNo;//用户No
	/**
	 * Read from the sign-up response's no field with optInt, so it is 0 when absent; a value of
	 * 999999999 selects the dialog instead of a toast.
	 */
	int rewardNo;
	int errCode;//登录成功的错误码
	String companys;
	String csmCaption;
	CheckBox agreeCheckBox;//同意状态
	String imei;
	String fullName;
	private String captchaKey;
	String captchaJson;
	String captchaResult;//接口返回结果
	String smsErrorMessage;
	String smsErrCode;//错误码
	String signupJson;
	String signupResult;
	String signupErrorMessage;
	String signupErrCode;//错误码
	String loginJson;
	String errorMessage;
	private SharedPreferences loginPrefs;

	private TopicalDao topicalDao;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Overwritten by parseLoginResponse once the login after sign-up answers.
		token = BaseApp.getToken();
		titleText = (TextView) findViewById(R.id.tvNavTitle);
		titleText.setText(R.string.register);
		// Kind held before this login; the login handler compares it with the new userKind to
		// decide whether MainActivity must be opened.
		baseKind = BaseApp.getKind();

		agreeCheckBox = findViewById(R.id.check);
		showPwdCheckBox = findViewById(R.id.checkpwd);


		serviceLink = findViewById(R.id.service);
		serviceLink.setOnClickListener(new ClickEvent());
		phoneInput = findViewById(R.id.etPhone);
		passwordInput = (EditTextWithPwd) findViewById(R.id.etPassword);
		captchaInput=findViewById(R.id.etSMSVcode);
		inviteInput = findViewById(R.id.etinvite);
		// Runs for 60000 ms with a tick every 1000 ms, giving a 60-second lock on the send button.
		captchaTimer = new TimeCount(60000, 1000);


		sendCaptchaButton = findViewById(R.id.btnSendSMSVcode);
		sendCaptchaButton.setOnClickListener(new ClickEvent());
		registerButton = findViewById(R.id.btnRegister);
		registerButton.setOnClickListener(new ClickEvent());
		backButton = findViewById(R.id.ivNavBack);
		backButton.setOnClickListener(new ClickEvent());
		imei = BaseApp.getImei();
		preferences = new MianPreferences(this);
		// Holds the last login: the login handler reads txt1 from it before saveLoginInfo
		// overwrites that key.
		loginPrefs = this.getSharedPreferences("longinvalue", MODE_PRIVATE);
		showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Checked shows the password in plain text; unchecked masks it again.
				if (isChecked) {
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

	}

	final Handler signupHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// requestSignup leaves an empty string after a failed request, so nothing is shown in
			// that case.
			if (signupJson != null && signupJson != "")
			{
				signupResult = parseSignupResponse(signupJson);
				// Stays null if parsing threw before err was read, and then no message appears.
				if (signupErrCode != null)
				{
					if (signupErrCode.equals("0"))
					{
						// Either way startLogin runs, directly here or from the dialog's button.
						if (rewardNo == 999999999)
						{
							showSuccessDialog(RegisterActivity.this);
						} else
						{

							ToastUtils.showUniqueToast("注册成功！");
						     startLogin();
						}

					} else
					{

						ToastUtils.showUniqueToast(signupErrorMessage);
					}
				}

			}
		}
	};



	public void showSuccessDialog(Activity mContext)
	{
			// Non-cancelable, so the only way out is the button, which always continues to login.
			final AlertDialog dialog = new AlertDialog.Builder(mContext)
					.create();
			dialog.setCancelable(false);
			dialog.setTitle("提示信息");
			dialog.setMessage("注册成功，赠送50元");
			dialog.setButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
					dialog.dismiss();
					startLogin();
				}
			});
			dialog.show();

	}


	final Handler loginHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// what 0 comes from the captcha thread; captchaJson is empty when the request threw.
			if (msg.what == 0 && captchaJson != null && !captchaJson.isEmpty())
			{

				captchaResult = parseCaptchaResponse(captchaJson);
				if (smsErrCode != null)
				{
					if (smsErrCode.equals("0"))
					{
						ToastUtils.showUniqueToast("短信发送成功");
						captchaTimer.start();
					} else
					{
						ToastUtils.showUniqueToast(smsErrorMessage);
					}
				}
			}
			// what 1 comes only from startLogin's thread.
			if (msg.what == 1)
			{

				if (loginJson != null && !loginJson.isEmpty())
				{

					parseLoginResponse(loginJson);

					if (errCode == 0)
					{
						BaseApp.setCompanys(companys);
						if (userKind == 2 || userKind == 3)
						{
							// Kinds 2 and 3 also parse the company list; each kind stores fullName
							// the same way.
							parseCompanyList(companys);
							BaseApp.setFullName(fullName);
							preferences.setUser(fullName);
						} else
						{
							BaseApp.setFullName(fullName);
							preferences.setUser(fullName);
						}
						topicalDao = new TopicalDao(getApplicationContext());
						// This read must come before saveLoginInfo, which replaces txt1 with the
						// current mobile; when a different number logs in, the stored rows with no
						// 0 are deleted.
						String txt1 = loginPrefs.getString("txt1", null);
						if (!mobile.equals(txt1)) {
							topicalDao.deleteFromNo(0);
						}

						saveLoginInfo();
						ServiceUtils.startLocalPostilUploadService();
						// MainActivity is opened only when the kind crosses between at most 1 and
						// above 1; for example baseKind 1 and userKind 2 opens it, while 2 and 3
						// does not.
						if (baseKind > 1 && userKind <= 1 || baseKind <= 1 && userKind > 1) {
							Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
							startActivity(intent);
						}
						Intent Broadcaintent = new Intent("end");
						sendBroadcast(Broadcaintent);
						finish();
					} else
					{

						ToastUtils.showUniqueToast(errorMessage);
					}

				} else
				{
					ToastUtils.showUniqueToast("网络异常或服务器维护中");
				}

			}

		}
	};


	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public boolean canFinishOnSwipeLeft() {
		return false;
	}

	@Override
	public boolean canFinishOnSwipeRight() {
		return true;
	}

	class ClickEvent implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			switch (v.getId())
			{
				case R.id.service:
					intent.setClass(RegisterActivity.this,
							ServiceProvisionActivity.class);
					startActivity(intent);
					break;
				case R.id.btnSendSMSVcode:
					// The mobile read here is the one requestCaptcha sends.
					mobile = phoneInput.getText().toString();
					Boolean newPhone = isValidPhone(mobile);
					if (!newPhone.equals(true))
					{

						ToastUtils.showUniqueToast("请输入正确的手机号码！");
					} else
					{

						// The key is today's yyyyMMdd date joined to a fixed suffix, encrypted and
						// lowercased, so it changes every day.
						DateFormat df = new SimpleDateFormat("yyyyMMdd");
						Date today = Calendar.getInstance().getTime();
						String reportDate = df.format(today);
						String mpcaptchaKey = reportDate + "YOUR_CAPTCHA_SALT";
						captchaKey = null;
						try
						{
							// If encryption throws, captchaKey stays null and the request is still
							// sent.
							captchaKey = EncryptUtils.encrypt(mpcaptchaKey).toLowerCase();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Network work stays off the UI thread; the handler reads captchaJson
						// after this thread finishes.
						new Thread()
						{
							@Override
							public void run()
							{
								requestCaptcha();
								// 向handler发送消息，更新UI
								loginHandler.sendEmptyMessage(0);
							}
						}.start();

					}
					break;
				case R.id.btnRegister:
					mobile = phoneInput.getText().toString();
					Boolean newphone = isValidPhone(mobile);
					password = passwordInput.getText().toString();
					captcha = captchaInput.getText().toString();
					inviteCode = inviteInput.getText().toString();

					// Checks run in order: empty phone, bad phone format, empty captcha, empty
					// password, password shorter than 6, then the unchecked agreement box; only
					// the first failing check is shown, so "abc12" fails on length.
					if (mobile == null || mobile.equals(""))
					{
						ToastUtils.showUniqueToast("请输入手机号");
					} else if (newphone.equals(false))
					{

						ToastUtils.showUniqueToast("请输入正确的手机号码！");
					}
					else if (captcha == null || captcha.equals(""))
					{

						ToastUtils.showUniqueToast("请输入验证码");
					} else if (password == null || password.equals(""))
					{
						ToastUtils.showUniqueToast("请输入密码");
					} else if(password.length()<6)
					{
						ToastUtils.showUniqueToast("密码最少输入六位");

					}
					else if (!agreeCheckBox.isChecked())
					{

						ToastUtils.showUniqueToast("请阅读并同意服务条款");
					} else
					{

						// mobile, password and captcha were read above, before this thread starts.
						new Thread()
						{
							@Override
							public void run()
							{
								requestSignup();
								// 向handler发送消息，更新UI
								signupHandler.sendEmptyMessage(0);
							}
						}.start();
					}
					break;
				case R.id.ivNavBack:
					finish();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Hashes the platform-default bytes of the string; BigInteger.toString(16) drops leading
	 * zeros, so the hex can be shorter than 32 characters.
	 */
	public static String md5(String string) throws Exception
	{
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(string.getBytes());
			BigInteger bigInt = new BigInteger(1, md5.digest());
			return bigInt.toString(16);
		} catch (Exception e)
		{
			throw new Exception("MD5加密出现错误");
		}
	}

	class TimeCount extends CountDownTimer
	{

		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			sendCaptchaButton.setText("重新验证");
			sendCaptchaButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			sendCaptchaButton.setClickable(false);
			// Shows whole seconds left, for example 59999 ms displays as 59.
			sendCaptchaButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Reuses mobile and password from the sign-up form, so the account just created logs in at
	 * once.
	 */
	private void startLogin()
	{
				new Thread()
				{
					@Override
					public void run()
					{
						requestLogin();
						loginHandler.sendEmptyMessage(1);
					}
				}.start();

	}

	private void requestLogin()
	{
		try
		{
			JSONObject json = new JSONObject();

			json.put("cmd", "app_login");
			json.put("app", "aphone");
			json.put("ver", 1);
			json.put("os", 1);
			json.put("ip", "");
			json.put("mac", "");
			json.put("imei", imei);
			json.put("csmid", "");
			json.put("uid", mobile);
			json.put("pwd", password);
			json.put("productid", "tzsb");
			// postJson blocks; it runs only on the thread started in startLogin.
			loginJson = HttpUtils.postJson(json);
		} catch (Exception e)
		{
			e.printStackTrace();
			// An empty string makes the handler show the network error toast.
			loginJson = "";
		}
	}


	private String parseLoginResponse(String resp)
	{
		JSONObject json = null;
		try
		{
			json = new JSONObject(resp);
			// the response carries the session token, so only the error code is logged
			LogUtils.c("returnLoginJsonString--err=" + json.opt("err"));

			// A missing required key throws JSONException, which is caught and stops parsing,
			// leaving the later fields at their previous values.
			errCode = json.getInt("err");
			if (errCode != 0)
			{
				errorMessage = json.getString("error");
			}
			fullName = json.optString("fullname");
			token = json.getString("token");
			BaseApp.setToken(token);
			userKind = json.getInt("kind");
			BaseApp.setKind(userKind);
			userNo = json.getInt("no");
			BaseApp.setUserNo(userNo);
			String uid = json.getString("uid");
			BaseApp.setUid(uid);
			BaseApp.setSignedIn(json.optInt("issignined"));
			// Only kinds 1, 2 and 3 carry a companys string.
			if (userKind == 1 || userKind == 2 || userKind == 3)
			{
				companys = json.getString("companys");
			}
		} catch (JSONException e)
		{
			System.out.println("Json解析异常");
			e.printStackTrace();
		}

		return smsErrCode;
	}

	private void parseCompanyList(String resp)
	{
		String csmcaption = null;
		try
		{
			JSONArray jsonArray = new JSONArray(resp);
			// Each entry overwrites csmCaption, so it ends with the last entry's caption.
			for(int i=0;i<jsonArray.length();i++){
				JSONObject json = (JSONObject) jsonArray.opt(i);
				csmcaption = json.getString("csmcaption");
				csmCaption = csmcaption;

				}

		} catch (JSONException e)
		{
			System.out.println("Json解析异常");
			e.printStackTrace();
		}


	}
	private String parseCaptchaResponse(String resp)
	{
		JSONObject json = null;
		try
		{
			json = new JSONObject(resp);
			smsErrCode = json.getString("err");
			if (smsErrCode != null && !smsErrCode.equals("0"))
			{
				smsErrorMessage = json.getString("error");
			}
		} catch (JSONException e)
		{
			System.out.println("Json解析异常");
			e.printStackTrace();
		}

		return smsErrCode;
	}

	private String parseSignupResponse(String resp)
	{
		JSONObject json = null;
		try
		{
			json = new JSONObject(resp);

			signupErrCode = json.getString("err");
			// optInt yields 0 when no is missing, so it never triggers the dialog.
			rewardNo = json.optInt("no");
			if (signupErrCode != null && !signupErrCode.equals("0"))
			{
				signupErrorMessage = json.getString("error");
			}
		} catch (JSONException e)
		{
			System.out.println("Json解析异常");
			e.printStackTrace();
		}

		return signupErrCode;
	}

	private void requestCaptcha()
	{
		try
		{
			JSONObject json = new JSONObject();

			json.put("cmd", "mobile_captcha");
			json.put("mobile", mobile);
			json.put("key", captchaKey);
			json.put("genre", 1);
			captchaJson = HttpUtils.postJson(json);
		} catch (Exception e)
		{
			e.printStackTrace();
			// An empty captchaJson makes the handler skip both toasts.
			captchaJson = "";
		}
	}

	private void requestSignup()
	{
		try
		{
			JSONObject json = new JSONObject();

			json.put("cmd", "mobile_signup");
			json.put("imei",imei);
			json.put("mobile", mobile);
			json.put("uid", mobile);
			json.put("pwd", password);
			json.put("captcha", captcha);
			// The invite sent is this fixed code; inviteCode from the form is not used here.
			json.put("invite", "BZT-TZSB-001");
			signupJson = HttpUtils.postJson(json);
		} catch (Exception e)
		{
			e.printStackTrace();
			signupJson = "";
		}
	}

	public static boolean isValidPhone(String phone)
	{
		// Requires 11 digits: 1, then one of 3, 4, 5, 7 or 8, then nine more; 13812345678 matches,
		// 12345678901 does not.
		String check = "^1[34578]\\d{9}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(phone);
		return matcher.matches();
	}
	private void saveLoginInfo() {
		// apply writes asynchronously; txt1 is what the next login compares against.
		loginPrefs.edit()
				.putBoolean("isrmb",true)
				.putString("txt","")
				.putString("txt1",mobile)
				.putString("txt2",password)
		        .putInt("no",userNo)
				.apply();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick from updating the button after the activity is destroyed.
		captchaTimer.cancel();
		super.onDestroy();
	}

}
