/*
 * Lets the user add, edit or delete one label for a record described by the intent extras, then
 * reports the outcome and closes. onCreate reads label, labeldesc, breed and no from the extras
 * and picks add or edit mode, and a colour tag picker changes breed. Each save or delete runs its
 * HTTP call on a new thread and stores the raw reply in a field. It then posts a message code (0
 * append, 1 delete, 2 change) to messageHandler, which parses that field on the main thread, shows
 * a toast and on success broadcasts action.update_label before finishing.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.view.FlowLayout;
import cn.elvavel.www.smartstandard.view.TagAdapter;
import cn.elvavel.www.smartstandard.view.TagFlowLayout;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EditLabel2Activity extends BaseActivity {

    /**
     * Colour codes shown by the tag picker; position 0 holds "1", position 1 holds "2", and so on,
     * and a click sets breed to the clicked value's number.
     */
    String[] tagValues = {"1", "2", "3", "4", "5", "6"};
    /**
     * Holds the view last inflated by the adapter's getView, which returns whatever its matching
     * switch case stored here.
     */
    TextView tagView;
    private TagFlowLayout tagFlowLayout;
    private TagAdapter<String> tagAdapter;

    TextView saveButton, navTitle, deleteButton; // 删除按钮和保存按钮
    ImageView navBack;
    /**
     * responseText holds the raw reply to append and delete requests, and changeResponse the reply
     * to change requests; both are written on a worker thread and read by messageHandler after the
     * matching message is posted.
     */
    String token, label, responseText, errorMessage, labelDesc, changeResponse;
    /**
     * appendErr and changeErr hold the err code parsed from a reply, 0 meaning success; breed is
     * the colour code 1 to 6 sent with append and change; stdno comes from the no extra and is
     * sent with append and delete.
     */
    int stdno, appendErr, breed, changeErr;

    EditText labelInput;
    EditText describeInput;
    LinearLayout labelLayout;


    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_label2);
        navTitle = (TextView) findViewById(R.id.tvNavTitle);
        navBack = (ImageView) findViewById(R.id.ivNavBack);
        navBack.setOnClickListener(new ClickEvent());
        saveButton = (TextView) findViewById(R.id.ivLabel);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new ClickEvent());
        saveButton.setText("保存");
        token = BaseApp.getToken();
        labelLayout = (LinearLayout) findViewById(R.id.linearLayout);
        deleteButton = (TextView) findViewById(R.id.tvdelete);
        deleteButton.setOnClickListener(new ClickEvent());

        // 获取传递过来的参数
        Bundle mbundle = getIntent().getExtras();
        // label decides the mode: non-empty means edit, empty means add; it is also the old name
        // sent in change and delete requests.
        label = mbundle.getString("label");
        labelDesc = mbundle.getString("labeldesc");
        breed = mbundle.getInt("breed", 0);
        // Only breed values 1 to 6 set coloured backgrounds; 0, the default when the extra is
        // missing, or any other value keeps the layout's own backgrounds.
        switch (breed) {
            case 1:
                labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_yellowbig);
                deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_yellowbig);
                break;
            case 2:
                labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_greenbig);
                deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_greenbig);
                break;
            case 3:
                labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_redbig);
                deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_redbig);
                break;
            case 4:
                labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_bluebig);
                deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_bluebig);
                break;
            case 5:
                labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_pinkbig);
                deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_pinkbig);
                break;
            case 6:
                labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_violetbig);
                deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_violetbig);
                break;
        }
        stdno = mbundle.getInt("no", 0);
        // 如果传入的标签有内容, 则为编辑标签
        if (label != null) {
            if (label.length() > 0) {
                navTitle.setText("编辑标签");
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                navTitle.setText("添加标签");
                deleteButton.setVisibility(View.GONE);
            }
        }
        labelInput = (EditText) findViewById(R.id.etlabel);
        describeInput = (EditText) findViewById(R.id.etdescribe);
        labelInput.setText(label);
        describeInput.setText(labelDesc);
        initTagFlow();

    }


    /**
     * One listener serves back, delete and save, dispatching on the clicked view's id.
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivNavBack: {
                    finish();
                    break;
                }
                case R.id.tvdelete: {
                    DialogUtils.showConfirmDialog(EditLabel2Activity.this, "是否删除标签?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request runs off the main thread; message 1 is posted only after
                            // deleteLabel has stored its reply in responseText, so the handler
                            // reads a finished value.
                            new Thread() {
                                @Override
                                public void run() {
                                    deleteLabel(label);
                                    messageHandler.sendEmptyMessage(1);
                                }
                            }.start();
                        }
                    });
                    break;
                }
                case R.id.ivLabel: {
                    // Reuses the mode chosen in onCreate: a non-empty original label sends a
                    // change request, an empty one an append request.
                    if (label.length() > 0) {
                        saveLabelChange();
                    } else {
                        saveNewLabel();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 修改标签
     */
    private void saveLabelChange() {
        String labelTemp = labelInput.getText().toString().trim();
        final String labelText;
        // Blank input only shows a toast and sends nothing.
        if (labelTemp.equals("")) {
            ToastUtils.showMessage("请输入新的标签");
        } else {
            labelDesc = describeInput.getText().toString().trim();
            // All spaces are stripped before splitting on commas, so "a, b" becomes the labels "a"
            // and "b".
            String labelTemp2 = labelTemp.replaceAll(" ", "");
            labelText = labelTemp2;
            String[] labels = labelText.split(",");
            int len;
            // Each comma-separated part must weigh at most 12 by getLabelLength; six Chinese
            // characters weigh 12 and pass, seven weigh 14 and stop the save before any request is
            // made.
            for (int i = 0; i < labels.length; i++) {
                len = getLabelLength(labels[i]);
                if (len > 12) {
                    ToastUtils.showMessage("输入内容过长");
                    return;
                }
            }
            // The stripped text is sent, and message 2 makes the handler read changeResponse.
            new Thread() {
                @Override
                public void run() {
                    requestLabelChange(labelText);
                    messageHandler.sendEmptyMessage(2);
                }
            }.start();
        }
    }

    /**
     * 保存新增加的标签
     */
    private void saveNewLabel() {
        String labelTemp = labelInput.getText().toString().trim();
        final String labelText;
        if (labelTemp.equals("")) {
            ToastUtils.showMessage("请输入标签");
        } else {
            labelDesc = describeInput.getText().toString().trim();
            String labelTemp2 = labelTemp.replaceAll(" ", "");
            labelText = labelTemp2;
            // Same checks as saveLabelChange; only the request and the message code differ.
            String[] labels = labelText.split(",");
            int len;//标签长度
            for (int i = 0; i < labels.length; i++) {
                len = getLabelLength(labels[i]);
                if (len > 12) {
                    ToastUtils.showMessage("输入内容过长");
                    return;
                }
            }
            // Message 0 makes the handler parse responseText and report the save.
            new Thread() {
                @Override
                public void run() {
                    requestLabelAppend(labelText);
                    messageHandler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    /**
     * 删除标签
     */
    private void deleteLabel(String labelInput) {
        // Any failure while building or posting leaves responseText empty, which parseSimpleResult
        // then treats as a parse error and reports with the server_error text.
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", "label_delete");
            obj.put("stdno", stdno);
            obj.put("label", labelInput);
            obj.put("token", token);
            responseText = HttpUtils.postJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            responseText = "";
        }
    }

    /**
     * Sends the original label as labelold together with the edited text, the description and the
     * current breed; an exception leaves changeResponse empty, which parseChangeResult reports as
     * a failure.
     */
    private void requestLabelChange(String labelInput) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", "label_change2");
            obj.put("token", token);
            obj.put("labelold", label);
            obj.put("labelnew", labelInput);
            obj.put("labeldescnew", labelDesc);
            obj.put("breednew", breed);
            changeResponse = HttpUtils.postJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            changeResponse = "";
        }
    }

    /**
     * Builds the label_append2 request from the edited text plus stdno, description and breed; an
     * exception leaves responseText empty.
     */
    private void requestLabelAppend(String labelInput) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("cmd", "label_append2");
            obj.put("token", token);
            obj.put("label", labelInput);
            obj.put("stdno", stdno);
            obj.put("labeldesc", labelDesc);
            obj.put("breed", breed);
            responseText = HttpUtils.postJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
            responseText = "";
        }
    }

    /**
     * 解析返回结果
     */
    private String parseSimpleResult(String responseText) {
        // The result is carried in appendErr and errorMessage; the return value is always "".
        // errorMessage is read only when err is non-zero. If parsing fails, appendErr is set to a
        // non-zero value.
        try {
            JSONObject obj = new JSONObject(responseText);
            appendErr = obj.getInt("err");
            if (appendErr != 0) {
                errorMessage = obj.getString("error");
            }
        } catch (JSONException e) {
            appendErr = -1;
            errorMessage = getString(R.string.server_error);
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sets changeErr from the reply's err field; the handler reads that field, not the return
     * value.
     */
    private String parseChangeResult(String responseText) {
        try {
            JSONObject obj = new JSONObject(responseText);
            // Only err is read, so a failure always shows the fixed failure text. If parsing
            // fails, changeErr is set to a non-zero value.
            changeErr = obj.getInt("err");
        } catch (JSONException e) {
            changeErr = -1;
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on the main thread, where the toasts, broadcasts and finish take place. Codes 0 and 1
     * first check connectivity and HttpUtils.loginState and parse the reply only when loginState
     * is 2; code 2 parses changeResponse without those checks.
     */
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!TDevice.hasInternet()) {
                    ToastUtils.showMessage("网络异常");
                } else {
                    if (HttpUtils.loginState == 2) {
                        parseSimpleResult(responseText);
                        if (appendErr == 0) {
                            ToastUtils.showMessage("保存成功");
                            // Tells action.update_label listeners to refresh before this screen
                            // closes.
                            LocalBroadcastManager.getInstance(EditLabel2Activity.this).sendBroadcast(new Intent("action.update_label"));
                            finish();
                        } else {
                            // errorMessage is the server's error text, or the server_error string
                            // when the reply could not be parsed.
                            ToastUtils.showMessage(errorMessage);
                        }
                    } else {
                        ToastUtils.showMessageRes(R.string.server_error);
                    }
                }
            }
            if (msg.what == 1) {
                if (!TDevice.hasInternet()) {
                    ToastUtils.showMessage("网络异常");
                } else {
                    if (HttpUtils.loginState == 2) {
                        parseSimpleResult(responseText);
                        if (appendErr == 0) {
                            ToastUtils.showMessage("删除标签成功");
                            LocalBroadcastManager.getInstance(EditLabel2Activity.this).sendBroadcast(new Intent("action.update_label"));
                            finish();
                        } else {
                            ToastUtils.showMessage(errorMessage);
                        }
                    } else {
                        ToastUtils.showMessageRes(R.string.server_error);
                    }
                }
            }
            if (msg.what == 2) {
                parseChangeResult(changeResponse);
                if (changeErr == 0) {
                    ToastUtils.showMessage("修改标签成功");
                    LocalBroadcastManager.getInstance(EditLabel2Activity.this).sendBroadcast(new Intent("action.update_label"));
                    finish();
                } else {
                    ToastUtils.showMessage("修改标签失败");
                }
            }
        }
    };

    /**
     * 计算长度
     */
    private int getLabelLength(String input) {
        int len = 0;
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 0x00 && chars[i] <= 0x80) {
                len += 1; // 半角
            } else {
                len += 2; // 全角
            }
        }
        return len;
    }

    /**
     * Builds the single-choice colour picker from tagValues: each value inflates its own coloured
     * TextView layout. A click recolours the label and delete backgrounds and sets breed, which
     * the next save sends.
     */
    private void initTagFlow() {
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        // At most one colour can be selected at a time.
        tagFlowLayout.setMaxSelectCount(1);
        if (tagValues != null) {
            tagAdapter = new TagAdapter<String>(tagValues) {
                @Override
                public View getView(FlowLayout parent, int position, String tagValues) {
                    switch (tagValues) {
                        case "1":
                            tagView = (TextView) inflater.inflate(R.layout.yellowtv,
                                    tagFlowLayout, false);
                            break;
                        case "2":
                            tagView = (TextView) inflater.inflate(R.layout.greentv,
                                    tagFlowLayout, false);
                            break;
                        case "3":
                            tagView = (TextView) inflater.inflate(R.layout.redtv,
                                    tagFlowLayout, false);
                            break;
                        case "4":
                            tagView = (TextView) inflater.inflate(R.layout.bluetv,
                                    tagFlowLayout, false);
                            break;
                        case "5":
                            tagView = (TextView) inflater.inflate(R.layout.pinktv,
                                    tagFlowLayout, false);
                            break;
                        case "6":
                            tagView = (TextView) inflater.inflate(R.layout.violetv,
                                    tagFlowLayout, false);
                            break;
                    }
                    return tagView;
                }

            };
            tagFlowLayout.setAdapter(tagAdapter);
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Uses the field tagValues by position; inside getView a parameter of the same
                    // name shadows it and holds only that item's value.
                    switch (tagValues[position]) {
                        case "1":
                            labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_yellowbig);
                            deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_yellowbig);
                            breed = 1;
                            break;
                        case "2":
                            labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_greenbig);
                            deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_greenbig);
                            breed = 2;
                            break;
                        case "3":
                            labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_redbig);
                            deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_redbig);
                            breed = 3;
                            break;
                        case "4":
                            labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_bluebig);
                            deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_bluebig);
                            breed = 4;
                            break;
                        case "5":
                            labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_pinkbig);
                            deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_pinkbig);
                            breed = 5;
                            break;
                        case "6":
                            labelLayout.setBackgroundResource(R.mipmap.btn_biaoqian_violetbig);
                            deleteButton.setBackgroundResource(R.mipmap.btn_shanchu_violetbig);
                            breed = 6;
                            break;
                    }
                    return true;
                }
            });
            tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                }
            });
        }
    }

    @Override
    public void finish() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.close_receiver"));
        super.finish();
    }
}
