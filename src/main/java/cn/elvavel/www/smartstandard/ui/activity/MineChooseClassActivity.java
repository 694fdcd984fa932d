/*
 * Lets the user choose the industries they follow as tags and then submit the choice. onCreate
 * starts a thread that fetches the current follow list ("trade_focuslist") and posts message 2.
 * That message parses the list, shows a progress dialog and starts a second thread, which fetches
 * every industry ("trade") and posts message 0. Message 0 parses the industries and shows them as
 * tags, preselecting the ones already followed. Tag taps rewrite selectedTrdnos, and the done
 * label submits it as "trade_focus" on a thread that posts message 1 with the result. The reply
 * strings are written by worker threads and read on the main thread only after the matching
 * message arrives.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.view.FlowLayout;
import cn.elvavel.www.smartstandard.view.TagAdapter;
import cn.elvavel.www.smartstandard.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineChooseClassActivity extends BaseActivity {
	TextView titleView;
	TextView doneView;
	String token;
	ImageView backButton;

	EditText searchInput;
	String title;

	private TagFlowLayout tagLayout;
	private TagAdapter<String> tagAdapter;
	String focusListJson;
	String tradeListJson;
	String focusSubmitJson;

	int errorCode;

	String[] classNos;
	String[] classCaptions;
	String[] selectedNos;
	String[] selectedCaptions;
	String selectedTrdnos;

	int[] selectedIndexes;

	private ProgressDialog progressDialog;

	List<String> captions;
	List<String> selectedCaptionList;

	/**
	 * Created during field setup on the main thread, so the no-argument Handler runs handleMessage
	 * there and may touch views.
	 */
	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				// Parsing happens before the network checks, so classCaptions and classNos are
				// filled even when the checks below return early without showing any tags.
				parseCaptions(tradeListJson);
				//对网络请求进行判断
				if (!TDevice.isNetworkConnected()) {
					ToastUtils.showUniqueToast("网络异常");
					return;
				}
				// Tags are shown only when HttpUtils.loginState equals 2; any other value ends
				// with the server-error toast.
				if (HttpUtils.loginState != 2) {
					ToastUtils.showUniqueToastResId(R.string.server_error);
					return;
				}
				// Either parse may have failed on an empty or malformed reply, which leaves its
				// array null.
				if (selectedCaptions == null || classCaptions == null)
					return;
				// Maps each followed caption to its position among all captions. For example,
				// selected ["B"] against classCaptions ["A","B","C"] gives [1]. A caption with no
				// match keeps the int default of 0.
				selectedIndexes = new int[selectedCaptions.length];
				for (int i = 0; i < selectedCaptions.length; i++) {
					for (int j = 0; j < classCaptions.length; j++) {
						if (selectedCaptions[i].equals(classCaptions[j])) {
							selectedIndexes[i] = j;
						}
					}
				}
				//显示选中标签，0为初始化时请求的数据
				showTags(0, selectedIndexes);

			}
			if (msg.what == 1) {
				// errorCode is a field; an unparsable reply sets it to -1, reported as a failure.
				parseErrorCode(focusSubmitJson);
				if (errorCode == 0) {
					ToastUtils.showUniqueToast("行业选择成功");
					finish();
				}
				else
					ToastUtils.showUniqueToast("行业选择失败");
			}
			if (msg.what == 2) {
				parseSelected(focusListJson);
				showProgress();
				// The while loop runs only once because of the return. The industry list is loaded
				// only if the dialog is still showing, so cancelling the dialog first skips the
				// load and the tags are never shown.
				new Thread() {
					public void run() {
						while (true) {
							if (progressDialog.isShowing()) {
								loadTrade();
								messageHandler.sendEmptyMessage(0);
								progressDialog.dismiss();
							}
							return;
						}
					}
				}.start();
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minechoose_class);

		BaseApp baseApp = (BaseApp) getApplicationContext();
		token = BaseApp.getToken();
		titleView = (TextView) findViewById(R.id.tvNavTitle);

		titleView.setText("我的关注");
		backButton = (ImageView) findViewById(R.id.ivNavBack);
		doneView = (TextView) findViewById(R.id.ivLabel);

		doneView.setText("完成");
		doneView.setVisibility(View.VISIBLE);

		searchInput = (EditText) findViewById(R.id.etSearch);
		backButton.setOnClickListener(new ClickEvent());
		doneView.setOnClickListener(new ClickEvent());

		// The first step of the chain; loadFocusList stores its reply in focusListJson before
		// message 2 is sent.
		new Thread() {
			public void run() {
				loadFocusList();
				messageHandler.sendEmptyMessage(2);
			}
		}.start();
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
				case R.id.ivNavBack:
					finish();
					break;

				case R.id.ivLabel:
					// The screen closes right away. The submit runs in the background, and its
					// success or failure toast appears after the activity has finished.
					new Thread() {
						public void run() {
							submitFocus();
							messageHandler.sendEmptyMessage(1);
						}
					}.start();
					finish();
					break;
			}
		}
	}


	/**
	 * Any failure stores "", which makes parseCaptions hit a JSONException and leave the arrays as
	 * they were.
	 */
	private void loadTrade() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "trade");
			jsonObject.put("token", token);

			tradeListJson = HttpUtils.postJson(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			tradeListJson = "";
		}
	}

	private void submitFocus() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "trade_focus");
			jsonObject.put("token", token);
			// selectedTrdnos is null after every tag is deselected; org.json put with a null value
			// removes the key, so the request then carries no "trdnos".
			jsonObject.put("trdnos", selectedTrdnos);

			focusSubmitJson = HttpUtils.postJson(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			focusSubmitJson = "";
		}

	}

	/**
	 * Always returns ""; the result is passed back through the errorCode field.
	 */
	private String parseErrorCode(String input) {
		try {
			JSONObject result = new JSONObject(input);
			errorCode = result.getInt("err");
		} catch (JSONException e) {
			System.out.println("Json解析异常");
			e.printStackTrace();
			errorCode = -1;
		}
		return "";
	}

	private void parseCaptions(String input) {
		try {
			JSONObject result = new JSONObject(input);
			JSONArray tasks = result.getJSONArray("records");
			List arrTrdnos = new ArrayList();
			List arrCaptions = new ArrayList();
			JSONObject task;
			for (int i = 0; i < tasks.length(); i++) {
				task = (JSONObject) tasks.opt(i);
				arrTrdnos.add(task.getString("no"));
				String paddedCaption = String.format("%-100s", task.getString("caption"));
				arrCaptions.add(task.getString("caption"));
			}

			// Both arrays are filled in the same loop order, so classCaptions[i] belongs to
			// classNos[i]; onSelected relies on that pairing to turn tag positions into numbers.
			classCaptions = (String[]) arrCaptions.toArray(new String[arrCaptions.size()]);
			classNos = (String[]) arrTrdnos.toArray(new String[arrTrdnos.size()]);
		} catch (JSONException e) {
			System.out.println("Json解析异常");
			e.printStackTrace();
		}
	}

	private void parseSelected(String input) {
		try {
			JSONObject result = new JSONObject(input);
			JSONArray tasks = result.getJSONArray("records");
			selectedCaptionList = new ArrayList();
			List arrTrdnos = new ArrayList();
			JSONObject task;
			for (int i = 0; i < tasks.length(); i++) {
				task = (JSONObject) tasks.opt(i);
				selectedCaptionList.add(task.getString("caption"));
				arrTrdnos.add(task.getString("no"));
			}

			selectedCaptions = selectedCaptionList.toArray(new String[selectedCaptionList.size()]);
			selectedNos = (String[]) arrTrdnos.toArray(new String[arrTrdnos.size()]);
			// Joins the numbers with commas. For ["a","b","c"], the loop gives "a," and then
			// "b,a,", and appending the last item gives "b,a,c". An empty list leaves "".
			selectedTrdnos = "";
			if (selectedNos.length > 0) {
				for (int i = 0; i < selectedNos.length - 1; i++)
					selectedTrdnos = selectedNos[i] + "," + selectedTrdnos;
				selectedTrdnos = selectedTrdnos + selectedNos[selectedNos.length - 1];
			}

		} catch (JSONException e) {
			System.out.println("Json解析异常");
			e.printStackTrace();
		}
	}

	private void loadFocusList() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "trade_focuslist");
			jsonObject.put("token", token);

			focusListJson = HttpUtils.postJson(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			focusListJson = "";
		}
	}

	/**
	 * Only type 0 applies the preselection; selectedIndexes gives tag positions into
	 * classCaptions.
	 */
	private void showTags(int type, final int[] selectedIndexes) {
		final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		tagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
		// No tags are shown when the industry list could not be parsed.
		if (classCaptions == null)
			return;
		tagLayout.setAdapter(tagAdapter = new TagAdapter<String>(classCaptions) {
			@Override
			public View getView(FlowLayout parent, int position, String o) {
				final TextView tv = (TextView) inflater.inflate(R.layout.tradetv, tagLayout,
						false);
				tv.setTextSize(15);
				tv.setText(o);

				return tv;
			}
		});

		if (type == 0 && selectedIndexes != null) {
			for (int i = 0; i < selectedIndexes.length; i++)
				tagAdapter.setSelectedList(selectedIndexes[i]);
		}

		tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				return true;
			}
		});

		tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				// Turns the selected positions into industry numbers through classNos and joins
				// them the same way parseSelected does; order follows the set's iteration. An
				// empty selection stores null.
				String[] selectCodes = new String[selectPosSet.size()];
				if (selectCodes.length > 0) {
					int i = 0;
					for (int posItem : selectPosSet) {
						selectCodes[i] = classNos[posItem];
						i++;
					}
					selectedTrdnos = "";
					for (int j = 0; j < selectCodes.length - 1; j++)
						selectedTrdnos = selectCodes[j] + "," + selectedTrdnos;
					selectedTrdnos = selectedTrdnos + selectCodes[selectCodes.length - 1];
				} else {
					selectedTrdnos = null;
				}
			}
		});
	}

	private void showProgress() {
		progressDialog = new ProgressDialog(MineChooseClassActivity.this);
		progressDialog.setTitle("加载中");
		progressDialog.setMessage("请稍等");
		progressDialog.setIndeterminate(true);
		// Being cancelable lets the back key close the dialog, and the message-2 thread checks for
		// that before loading.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		// the dialog only exists once the focus list has been loaded
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
