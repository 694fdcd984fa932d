/*
 * Lets a signed-in user change the password and then signs in again with the new one. A submit
 * click checks the three fields, then a worker thread posts a mobile_changepwd request and sends
 * message 0 to the handler. If the reply's err is "0", the handler reads the device uuid and
 * starts a second thread that posts app_login with the new password and sends message 1. That
 * message's code stores the login reply in BaseApp and the "longinvalue" preferences, broadcasts
 * the "end" action and closes the screen. The threads and the handler share data only through the
 * activity's fields, so each parse runs after the thread that wrote its field.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.MianPreferences;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改密码界面
 * 
 */
@SuppressWarnings("deprecation")
public class ChangePwdActivity extends GestureActivity {
	EditText oldPwdInput;// 原密码
	EditText newPwdInput;// 新密码
	EditText confirmPwdInput;// 确认密码
	Button submitButton;// 提交
	TextView titleView;
	ImageView backButton;
	/**
	 * Preferences file "longinvalue": "txt1" is read as the account in onCreate, and
	 * saveRememberedLogin rewrites it along with the new password.
	 */
	private SharedPreferences loginPrefs;// 登录信息
	String token;// 令牌
	String account;// 账号
	String oldPassword;// 原密码
	String newPassword;// 新密码
	String confirmPassword;// 确认密码
	/**
	 * Written on the worker thread and read in the handler's message 0; it is set to "" when the
	 * request throws.
	 */
	String changePwdResponse;// 修改密码后台返回值
	String parseResult;
	/**
	 * "0" means success; set to "" when the reply cannot be parsed, so the success check fails.
	 */
	String errCode;// 错误码
	String errorMessage;// 错误信息
	String imei;
	/**
	 * Holds the raw app_login reply text, or "" when the request threw.
	 */
	String loginRequest;
	String loginError;
	/**
	 * 0 means success; parseLoginResponse sets -1 when err was 0 but a later field failed to
	 * parse.
	 */
	int loginErrCode;
	/**
	 * Kinds 1, 2 and 3 get a companys string from the login reply; kinds 2 and 3 also have it
	 * parsed for csmCaption.
	 */
	int userKind;
	int userNo;
	String companys;
	String fullName;
	String csmCaption;
	private MianPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		token = BaseApp.getToken();
		titleView = (TextView) findViewById(R.id.tvNavTitle);
		titleView.setText("修改密码");
		// account stays null if "txt1" was never saved, and that null is then sent as the uid in
		// requestLogin.
		loginPrefs = getSharedPreferences("longinvalue", MODE_PRIVATE);
		if (loginPrefs != null) {
			account = loginPrefs.getString("txt1", null);
		}
		oldPwdInput = findViewById(R.id.etpwd);
		newPwdInput = findViewById(R.id.etNewpwd);
		confirmPwdInput = findViewById(R.id.confirmetNewpwd);
		submitButton = (Button) findViewById(R.id.btnSub);
		submitButton.setOnClickListener(new ClickEvent());
		backButton = (ImageView) findViewById(R.id.ivNavBack);
		backButton.setOnClickListener(new ClickEvent());
	}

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

	/**
	 * Only a right swipe may close this screen.
	 */
	@Override
	public boolean canFinishOnSwipeRight() {
		return true;
	}
	/**
	 * 
	 * 响应事件
	 * 
	 */
	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSub:
				// Values are trimmed, so input made only of spaces counts as empty.
				oldPassword = oldPwdInput.getText().toString().trim();
				newPassword = newPwdInput.getText().toString().trim();
				confirmPassword = confirmPwdInput.getText().toString().trim();
				// Checks run in order and the first failure shows a toast and aborts; e.g. "abc12"
				// is rejected as shorter than six characters even if both entries match.
				if (oldPassword.equals("") || oldPassword == null) {
					ToastUtils.showUniqueToast("请填写原密码！");
					return;
				} else if (newPassword.equals("") || newPassword == null) {
					ToastUtils.showUniqueToast("请填写新密码！");
					return;
				} else if (newPassword.length() < 6) {
					ToastUtils.showUniqueToast("密码最少输入六位");
					return;
				} else if (confirmPassword.equals("") || confirmPassword == null) {
					ToastUtils.showUniqueToast("请确认新密码！");
					return;
				} else if (!newPassword.equals(confirmPassword)) {
					ToastUtils.showUniqueToast("两次密码不一致！");
					return;
				}
				// The request runs off the main thread; the handler was created with the activity
				// on the main thread, so message 0 is handled there.
				new Thread() {
					public void run() {
						requestChangePwd();
						handler.sendEmptyMessage(0);
					}
				}.start();
				break;
			case R.id.ivNavBack:
				finish();
				break;
			}
		}

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {// 修改密码请求
					if (changePwdResponse == null || changePwdResponse == "") {
						ToastUtils.showUniqueToast("网络异常");
					} else {
						// Sets errCode and errorMessage as side effects, which the next lines
						// read.
						parseResult = parseChangePwdResult(changePwdResponse);
						if (errCode.equals("0")) {
							ToastUtils.showUniqueToast("密码修改成功");
							// Created here and reused by message 1, which can arrive only after
							// this branch started the login thread.
							preferences = new MianPreferences(
									getApplicationContext());
							Map<String, String> uuidInfo = preferences
									.getUuid();
							// The stored "uuid" value is sent as the imei field of app_login.
							imei = uuidInfo.get("uuid");
							new Thread() {
								public void run() {
									requestLogin();
									handler.sendEmptyMessage(1);
								}
							}.start();
						} else {
							ToastUtils.showUniqueToast(errorMessage);
						}
					}
				}
				if (msg.what == 1) {// 登录请求
					if (loginRequest == null || loginRequest.isEmpty()) {
						ToastUtils.showUniqueToast("网络异常");
					} else {
						parseLoginResponse(loginRequest);
						if (loginErrCode == 0) {
							BaseApp.setCompanys(companys);
							// Kinds 2 and 3 also parse csmCaption from companys; both branches
							// store fullName in BaseApp and in the preferences.
							if (userKind == 2 || userKind == 3) {
								parseCsmCaption(companys);
								BaseApp.setFullName(fullName);
								preferences.setUser(fullName);
							} else {
								BaseApp.setFullName(fullName);
								preferences.setUser(fullName);
							}
							// Saves the new password so the remembered login matches the server.
							saveRememberedLogin();
							Intent intent = new Intent("end");
							sendBroadcast(intent);
							finish();
						} else {
							ToastUtils.showUniqueToast(loginError);
						}
					}
				}
			}

			/**
			 * 
			 * *保存登录信息到缓存中
			 * 
			 */
			private void saveRememberedLogin() {
				// Sets "isrmb" to true, clears "txt", stores the account in "txt1", the new
				// password in "txt2" and the user number in "no"; apply writes in the background.
				loginPrefs.edit().putBoolean("isrmb", true).putString("txt", "")
						.putString("txt1", account)
						.putString("txt2", newPassword).putInt("no", userNo)
						.apply();
			}

			/**
			 * 
			 * *解析服务器返回的JSON数据
			 * 
			 */
			private String parseChangePwdResult(String parseString) {
				try {
					JSONObject json = new JSONObject(parseString);
					// A missing "err" throws and ends in the catch, which reports a network error.
					errCode = json.getString("err");
					if (!errCode.equals("0")) {
						errorMessage = json.getString("error");
					}
				} catch (JSONException e) {
					System.out.println("Json解析异常");
					e.printStackTrace();
					errCode = "";
					errorMessage = "网络异常";
				}
				return errCode;
			}

			/**
			 * 
			 * *解析JSON数据
			 * 
			 */
			private void parseCsmCaption(String result) {
				JSONObject itemJSONObject;
				JSONArray jsonArray;
				try {
					// companys is parsed as a JSON array and the loop keeps the last element's
					// csmcaption; an empty array leaves csmCaption unchanged.
					jsonArray = new JSONArray(result);
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {

						itemJSONObject = (JSONObject) jsonArray.opt(i);

						csmCaption = itemJSONObject.getString("csmcaption");
					}
				} catch (JSONException e) {
					System.out.println("Json解析异常");
					e.printStackTrace();
				}
			}

			private String parseLoginResponse(String jsonObjectString) {
				try {
					JSONObject json = new JSONObject(jsonObjectString);
					LogUtils.c("returnLoginJsonString--" + json);
					// err is read first; if a later field fails and err was 0, the catch turns it
					// into -1, otherwise the server's error text is kept.
					loginErrCode = json.getInt("err");
					if (loginErrCode != 0) {
						loginError = json.getString("error");
					}
					fullName = json.optString("fullname"); // 用户名
					token = json.getString("token"); // 令牌
					BaseApp.setToken(token);
					userKind = json.getInt("kind");
					BaseApp.setKind(userKind);
					userNo = json.getInt("no");
					BaseApp.setNo(userNo); // 用户no
					BaseApp.setUid(json.getString("uid")); // 用户账号
					BaseApp.setSignined(json.optInt("issignined")); // 是否可签收
					// Other kinds keep the previous companys value, which the handler still passes
					// to BaseApp.setCompanys.
					if (userKind == 1 || userKind == 2 || userKind == 3) {
						companys = json.getString("companys"); // 返回字符串
					}
				} catch (JSONException e) {
					System.out.println("Json解析异常");
					e.printStackTrace();
					if (loginErrCode == 0) {
						loginErrCode = -1;
						loginError = "网络异常";
					}
				}
				return errCode;
			}

		};

		/**
		 * 
		 * *修改密码请求
		 * 
		 */
		private void requestChangePwd() {
			// Runs on the worker thread; any exception leaves "" so the handler shows a network
			// error.
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("cmd", "mobile_changepwd");
				jsonObject.put("token", token);
				jsonObject.put("pwdold", oldPassword);
				jsonObject.put("pwd", newPassword);
				changePwdResponse = HttpUtils.postJson(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
				changePwdResponse = "";
			}
		}

		/**
		 * 
		 * *登录请求
		 * 
		 */
		private void requestLogin() {
			// Logs in with the saved account and the new password.
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("cmd", "app_login");
				jsonObject.put("app", "aphone");
				jsonObject.put("ver", 1);
				jsonObject.put("os", 1);
				jsonObject.put("ip", "");
				jsonObject.put("mac", "");
				jsonObject.put("imei", imei);
				jsonObject.put("csmid", "");
				jsonObject.put("uid", account);
				jsonObject.put("pwd", newPassword);
				jsonObject.put("productid", "tzsb");
				loginRequest = HttpUtils.postJson(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
				loginRequest = "";
			}
		}

	}

}
