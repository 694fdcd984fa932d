/*
 * Lists the user's saved delivery addresses and returns the tapped one to the calling screen. On
 * every onStart, including the return from the "管理" screen, a worker thread posts an
 * express_loadby request and messages loadHandler. The handler parses the records into the static
 * addressList, binds a new MyAdapter and sets an item listener. That listener packs the chosen row
 * into an Address parcelable and finishes with RESULT_OK. The adapter and the listener both index
 * addressList by list position, so they rely on it holding the latest parse.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.Address;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 选择收货地址界面
 * 
 */
public class ChooseAddressActivity extends BaseActivity {
	ListView addressListView;
	Button addButton;
	TextView titleView;
	ImageView backButton;
	TextView manageLabel;
	String token;
	String response;
	/**
	 * Static, so it is shared by all instances; each parse replaces it with a new list.
	 */
	private static List<HashMap<String, Object>> addressList;
	@SuppressWarnings("rawtypes")
	private HashMap currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseaddress);
		manageLabel = (TextView) findViewById(R.id.ivLabel);
		manageLabel.setOnClickListener(new ClickEvent());
		manageLabel.setText("管理");
		titleView = (TextView) findViewById(R.id.tvNavTitle);
		addButton = (Button) findViewById(R.id.btnadd);
		addButton.setOnClickListener(new ClickEvent());
		// The add button is hidden, so only the manage label and the back arrow respond to clicks.
		addButton.setVisibility(View.GONE);
		titleView.setText("选择收货地址");
		manageLabel.setVisibility(View.VISIBLE);
		token = BaseApp.getToken();
		backButton = (ImageView) findViewById(R.id.ivNavBack);
		backButton.setOnClickListener(new ClickEvent());
		addressListView = findViewById(R.id.listaddress);

	}

	/**
	 * 
	 * *加载收货地址数据请求
	 * 
	 */
	private void requestAddresses() {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("cmd", "express_loadby");
			jsonObject.put("token", token);
			response = HttpUtils.postJson(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			response = "";
		}
	}

	/**
	 * 
	 * *解析收货地址数据
	 * 
	 */
	private void parseAddresses(String result) {
		JSONObject itemJSONObject;
		JSONArray jsonArray;
		int errCode;
		try {
			// A fresh list is made before parsing, so a failed or err≠0 reply leaves an empty list
			// instead of the previous entries.
			addressList = new ArrayList<HashMap<String, Object>>();
			itemJSONObject = new JSONObject(result);
			// "records" is read before err is checked, so a reply without it throws and skips the
			// error toast.
			jsonArray = itemJSONObject.getJSONArray("records");
			errCode = itemJSONObject.getInt("err");
			if (errCode == 0) {
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					itemJSONObject = (JSONObject) jsonArray.opt(i);
					currentItem = new HashMap<String, Object>();
					// Required fields use getInt or getString: a missing one throws, ending the
					// loop and keeping only the entries added so far. freight and freightfree use
					// optInt and default to 0.
					currentItem.put("addno", itemJSONObject.getInt("addno"));
					currentItem.put("citid", itemJSONObject.getInt("citid"));
					currentItem.put("address",
							itemJSONObject.getString("address"));
					currentItem.put("citmergername",
							itemJSONObject.getString("citmergername"));
					currentItem.put("receiver",
							itemJSONObject.getString("receiver"));
					currentItem.put("mobile",
							itemJSONObject.getString("mobile"));
					currentItem.put("tel", itemJSONObject.getString("tel"));
					currentItem.put("isdefault",
							itemJSONObject.getInt("isdefault"));
					currentItem.put("postcode",
							itemJSONObject.getString("postcode"));
					currentItem.put("freight", itemJSONObject.optInt("freight"));
					currentItem.put("freightfree",
							itemJSONObject.optInt("freightfree"));
					addressList.add(currentItem);
				}

			} else {
				// Shown on the main thread, because this parse is called from loadHandler.
				ToastUtils.showUniqueToast(itemJSONObject.getString("error"));
			}
		} catch (JSONException e) {
			System.out.println("Json解析异常");
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * *加载收货地址数据响应
	 * 
	 */
	final Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (response == null || response == "") {
				ToastUtils.showUniqueToast("网络请求失败，请稍后重试");
			} else {
				parseAddresses(response);
				// A new adapter on every load makes the list show the latest fetch.
				addressListView.setAdapter(new MyAdapter());
				addressListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, final int position, long id) {
								// Only the shown fields are copied; tel is always sent empty, and
								// addno, citid and isdefault are not passed back.
								Intent intent = new Intent();
								Address address = new Address();
								address.receiver = (String) addressList.get(
										position).get("receiver");
								address.mobile = (String) addressList.get(
										position).get("mobile");
								address.cityname = (String) addressList.get(
										position).get("citmergername");
								address.postcode = (String) addressList.get(
										position).get("postcode");
								address.tel = "";
								address.address = (String) addressList.get(
										position).get("address");
								// The cast works because parsing stored freight as a boxed int via
								// optInt.
								address.freight = (Integer) addressList.get(
										position).get("freight");
								address.freightfree = (Integer) addressList
										.get(position).get("freightfree");
								Bundle bundle = new Bundle();
								// The caller reads the result under the key "address".
								bundle.putParcelable("address", address);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
								finish();
							}
						});
			}
		}
	};

	/**
	 * 
	 * *响应事件
	 * 
	 */
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ivLabel:
				// Opens the management screen; when it returns, onStart reloads the list.
				intent.setClass(getApplication(), Address2Activity.class);
				startActivity(intent);
				break;
			case R.id.ivNavBack:
				finish();
				break;
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads each time the screen becomes visible, not just on first creation.
		new Thread() {
			public void run() {
				requestAddresses();
				loadHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * 
	 * *加载收货地址数据适配器
	 * 
	 */
	private class MyAdapter extends BaseAdapter {

		public int getCount() {

			// The adapter is set only after a parse, so addressList is never null here.
			return addressList.size();
		}

		@Override
		public View getView(final int position, View converView, ViewGroup parent) {
			// Reuses a recycled row when one is passed in and inflates a new one otherwise.
			if (converView == null) {
				converView = View.inflate(ChooseAddressActivity.this,
						R.layout.address_list_item, null);
			}
			CheckBox box = (CheckBox) converView
					.findViewById(R.id.loading_checkbox);
			TextView nameTextView = (TextView) converView
					.findViewById(R.id.myset_address_item_name);
			TextView phone = (TextView) converView
					.findViewById(R.id.myset_address_phone);
			TextView street = (TextView) converView
					.findViewById(R.id.myset_address_item_street);
			TextView mr = (TextView) converView.findViewById(R.id.mr);
			// The checkbox is only an indicator and cannot be toggled.
			box.setEnabled(false);
			// isdefault 7 checks the box and shows the mr view; 0 unchecks it and hides mr; any
			// other value leaves both as they were for the row's previous use.
			if ((int) addressList.get(position).get("isdefault") == 7) {
				box.setChecked(true);
				nameTextView.setText((String) addressList.get(position).get(
						"receiver"));
				mr.setVisibility(View.VISIBLE);
			} else if ((int) addressList.get(position).get("isdefault") == 0) {
				box.setChecked(false);
				nameTextView.setText((String) addressList.get(position).get(
						"receiver"));
				mr.setVisibility(View.GONE);
			}
			phone.setText((String) addressList.get(position).get("mobile"));
			street.setText((String) addressList.get(position).get("address"));
			return converView;
		}

		@Override
		public Object getItem(int position) {

			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The list position serves as the item id.
			return position;
		}

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}
}
