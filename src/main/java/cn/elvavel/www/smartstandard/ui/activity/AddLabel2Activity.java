/*
 * Manages the labels attached to one item, identified by the "no" extra, and lets the user attach
 * labels from the full catalogue or a short suggested list, or detach them. Every server call runs
 * on a new background thread that stores the raw reply in a field and then posts a message code to
 * the handler, which parses the reply on the UI thread. A full refresh is a chain: load my labels
 * (2), then all labels (1), then suggestions (0), and only at step 0 are the three list views
 * rebound and resized. Appends report through code 3 and deletes through code 5; both check the
 * result and then restart a reload. The three label lists are static fields, replaced wholesale by
 * the parse methods and read by the paired-row adapters.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLabel2Activity extends BaseActivity {
    /**
     * Labels already attached to stdNo, parsed from the label_loadby reply. Each map holds
     * "content", "breed" and "labeldesc". Being static, the list is shared by every instance and
     * outlives the activity; parseMyLabels swaps in a new list rather than clearing this one.
     */
    private static List<HashMap<String,Object>> myLabelList = new ArrayList<>();
    /**
     * Catalogue of labels returned by label_alload2 for the current search text, with the same
     * three keys per map as myLabelList.
     */
    private static List<HashMap<String,Object>> totalLabelList = new ArrayList<>();
    /**
     * Scratch map reused by every parse method while it builds a row; it holds nothing once that
     * row has been added to its list.
     */
    private HashMap<String,Object> tempRow;
    ListView  myListView;
    ListView totalListView;
    ListView  presetListView;
    /**
     * Number read from the launching intent and sent as "stdno" or "no" in every request, so every
     * list and change is scoped to it.
     */
    int stdNo;
    TextView titleView;
    TextView searchView;
    ImageView backView;
    EditText contentEdit;
    /**
     * Set by parseAppendResult and read by the handler for codes 3 and 5. errorMessage is only
     * overwritten when errorCode is nonzero.
     */
    int errorCode;
    String errorMessage;
    /**
     * Raw replies written by the loader methods on worker threads and read later by the handler;
     * on a request exception each is set to "", which later fails JSON parsing. lastResponse is
     * shared by appendLabel and deleteLabel.
     */
    String loadByResponse;
    String allLabelsResponse;
    String nominateResponse;
    String lastResponse;
    /**
     * Trimmed text of the search field, sent as "conditions" when loading the catalogue and the
     * suggestions. It stays null until the user types or searches.
     */
    String searchText;
    String token;
    /**
     * Suggested labels, at most five, each map holding only "content".
     */
    private static List<HashMap<String,Object>> nominateLabelList = new ArrayList<>();

    /**
     * The no-arg Handler binds to the thread that creates the activity, so handleMessage runs on
     * the UI thread and may touch views. Worker threads post one of six codes (0 to 5), and each
     * block below is one step of a load or update chain.
     */
    final Handler handler = new Handler( ) {

        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Last step of a full refresh and the only place where all three list views get new
            // adapters. Each height is recomputed right after setAdapter because setListViewHeight
            // measures the rows of the adapter now attached.
            if (message.what == 0) { //更新推荐标签
                parseNominateLabels(nominateResponse);
                myListView.setAdapter(new AddLabel2Activity.MyAdapter());
                setListViewHeight(myListView);
                totalListView.setAdapter(new AddLabel2Activity.TotalAdapter());
                setListViewHeight(totalListView);
                presetListView.setAdapter(new AddLabel2Activity.NominateAdapter());
                setListViewHeight(presetListView);
            }
            // The suggestions are loaded only after the catalogue has been parsed, and both use
            // the same searchText, so the two lists match one search.
            if (message.what == 1) { //更新所有标签
                parseTotalLabels(allLabelsResponse);
                new Thread() {
                    public void run() {
                        loadNominateLabels();
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
            // First step of a full refresh. My labels are parsed here but not displayed until code
            // 0. If loginState is not 2, the chain stops with a toast, and none of the three views
            // is rebound.
            if (message.what == 2) { //更新我的标签
                parseMyLabels(loadByResponse);
                if (HttpUtils.loginState != 2) {
                    ToastUtils.showUniqueToastResId(R.string.server_error);
                } else {
                    new Thread() {
                        public void run() {
                            loadAllLabels();
                            handler.sendEmptyMessage(1);
                        }
                    }.start();
                }
            }
            // Result of appendLabel. The network and login checks come before parsing, so on
            // failure neither a success toast nor a reload happens.
            if(message.what == 3) {  //更新添加标签
                if(!TDevice.isNetworkAvailable()){
                    ToastUtils.showUniqueToast("网络异常");
                    return;
                }
                if (HttpUtils.loginState != 2) {
                    ToastUtils.showUniqueToastResId(R.string.server_error);
                    return;
                }
                // If the reply is not valid JSON, including the "" set after a failed request,
                // it is treated as a failure and the server error text is shown.
                parseAppendResult(lastResponse);
                if(errorCode==0){
                    ToastUtils.showUniqueToast("插入标签成功");
                    // Local broadcast so other screens listening for "action.update_label" can
                    // refresh their labels.
                    LocalBroadcastManager.getInstance(AddLabel2Activity.this).sendBroadcast(new Intent("action.update_label"));
                    // Reloading through code 2 reruns the whole chain, so the new label appears in
                    // my list and all three views are rebound.
                    new Thread() {
                        public void run() {
                            loadLabels();
                            handler.sendEmptyMessage(2);
                        }
                    }.start();
                }else{
                    ToastUtils.showUniqueToast(errorMessage);
                }
            }
            // Short refresh used after a delete: only my list is reparsed and rebound, and the
            // catalogue and suggestions keep their current contents.
            if (message.what == 4) { //更新我的标签
                parseMyLabels(loadByResponse);
                myListView.setAdapter(new AddLabel2Activity.MyAdapter());
                setListViewHeight(myListView);
            }
            // Result of deleteLabel, handled like code 3 except that the follow-up reload goes
            // through code 4 instead of 2.
            if(message.what == 5) {  //更新删除标签
                if(!TDevice.isNetworkAvailable()){
                    ToastUtils.showUniqueToast("网络异常");
                    return;
                }
                if (HttpUtils.loginState != 2) {
                    ToastUtils.showUniqueToastResId(R.string.server_error);
                    return;
                }
                parseAppendResult(lastResponse);
                if(errorCode==0){
                    ToastUtils.showUniqueToast("删除标签成功");
                    LocalBroadcastManager.getInstance(AddLabel2Activity.this).sendBroadcast(new Intent("action.update_label"));
                    new Thread() {
                        public void run() {
                            loadLabels();
                            handler.sendEmptyMessage(4);
                        }
                    }.start();
                }else{
                    ToastUtils.showUniqueToast(errorMessage);
                }
            }
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_label2);

        // Session token sent with every request this screen makes.
        token = BaseApp.getToken();

        // Defaults to 0 when the "no" extra is absent.
        stdNo = getIntent().getExtras().getInt("no",0);
        // Starts the refresh chain. onStart starts another one whenever the screen becomes
        // visible.
        new Thread() {
            public void run() {
                loadLabels();
                handler.sendEmptyMessage(2);
            }
        }.start();
        // The title takes focus when the screen opens, so the search field does not start out
        // focused.
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        titleView.setText("添加标签");
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.requestFocusFromTouch();
        searchView = (TextView) findViewById(R.id.tvSearch);
        searchView.setOnClickListener(new ClickEvent());
        backView = (ImageView) findViewById(R.id.ivNavBack);
        backView.setOnClickListener(new ClickEvent());
        myListView = (ListView)findViewById(R.id.listlocal);
        totalListView = (ListView)findViewById(R.id.listtotal);
        presetListView = (ListView)findViewById(R.id.listpreset);
        contentEdit = (EditText)findViewById(R.id.etcontent);
        // Emptying the field triggers a refresh through textWatcher.
        contentEdit.addTextChangedListener(textWatcher);
        // A search key on the soft keyboard hides the keyboard, stores the trimmed text in
        // searchText and starts a full refresh. Returning true marks the action as handled; other
        // actions return false and get default handling.
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            public boolean onEditorAction(TextView v, int actionId,  KeyEvent event) {

                if ( actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ( (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE) ).hideSoftInputFromWindow( v.getWindowToken(), 0 );
                    searchText = contentEdit.getText().toString().trim();
                    new Thread() {
                        public void run() {
                            loadLabels();
                            handler.sendEmptyMessage(2);
                        }
                    }.start();
                    return true;
                }
                else {
                    return false;
                }
            }
        });
    }
    /**
     * Fetches the labels attached to stdNo. Its reply is always parsed by message code 2 or 4.
     */
    private void loadLabels(){
        try {
            JSONObject jloaded;
            jloaded = new JSONObject();
            jloaded.put("cmd","label_loadby");
            jloaded.put("token",token);
            jloaded.put("stdno",stdNo);
            loadByResponse = HttpUtils.postJson(jloaded);
        }  catch (Exception e) {
            e.printStackTrace();
            // "" makes parseMyLabels fail and keep the previous list.
            loadByResponse = "";
        }
    }
    /**
     * Fetches suggested labels for stdNo filtered by searchText. Its reply is parsed by message
     * code 0.
     */
    private void loadNominateLabels(){
        try {
            JSONObject jloaded;
            jloaded = new JSONObject();
            jloaded.put("cmd","label_nominate2");
            jloaded.put("token",token);
            jloaded.put("no",stdNo);
            // With org.json, putting a null value removes the key, so the "conditions" key is left
            // out until searchText has been set.
            jloaded.put("conditions",searchText);

            nominateResponse = HttpUtils.postJson(jloaded);
        }  catch (Exception e) {
            e.printStackTrace();
            nominateResponse = "";
        }
    }
    /**
     * Fetches the catalogue filtered by searchText. Its reply is parsed by message code 1.
     */
    private void loadAllLabels(){
        try {
            JSONObject jloaded;
            jloaded = new JSONObject();
            jloaded.put("cmd","label_alload2");
            jloaded.put("token",token);
            jloaded.put("conditions",searchText);
            allLabelsResponse = HttpUtils.postJson(jloaded);
        }  catch (Exception e) {
            e.printStackTrace();
            allLabelsResponse = "";
        }
    }
    /**
     * Rebuilds totalLabelList from the "records" array. The old list is replaced only after the
     * reply and its array parse. If a later row lacks a key, the new list keeps only the rows
     * before it.
     */
    private void parseTotalLabels(String response){

        try {
            JSONObject jrec = new JSONObject(response);
            JSONArray jarr = jrec.getJSONArray("records");
            totalLabelList = new ArrayList<HashMap<String,Object>>();
            for(int i=0;i<jarr.length();i++){
                JSONObject jrow = (JSONObject)jarr.opt(i);
                tempRow = new HashMap<String,Object>();
                tempRow.put("content", jrow.getString("label"));
								/*
									1――黄色标签 ；2――绿色标签 ；3――红色标签 ；4――蓝色标签 ；5――粉色标签 ；6――紫色标签 ；
								 */
                tempRow.put("breed",jrow.getInt("breed"));
                tempRow.put("labeldesc",jrow.getString("labeldesc"));
                totalLabelList.add(tempRow);
            }


        } catch (JSONException e) {
            // On any JSON error the list is not rebuilt further and no message is shown to the
            // user.
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }
    /**
     * Same parse as parseTotalLabels but into myLabelList. A reply of "" leaves the previous list
     * in place.
     */
    private void parseMyLabels(String response){

        try {
            JSONObject jrec = new JSONObject(response);
            JSONArray jarr = jrec.getJSONArray("records");
            myLabelList = new ArrayList<HashMap<String,Object>>();
            for(int i=0;i<jarr.length();i++){
                JSONObject jrow = (JSONObject)jarr.opt(i);
                tempRow = new HashMap<String,Object>();
                tempRow.put("content", jrow.getString("label"));
								/*
									1――黄色标签 ；2――绿色标签 ；3――红色标签 ；4――蓝色标签 ；5――粉色标签 ；6――紫色标签 ；
								 */
                tempRow.put("breed",jrow.getInt("breed"));
                tempRow.put("labeldesc",jrow.getString("labeldesc"));
                myLabelList.add(tempRow);
            }


        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }
    /**
     * Attaches a label to stdNo with the given description and breed number. The caller must then
     * post code 3 so the reply in lastResponse is checked.
     */
    private void appendLabel(String label,String remark,int breed){
        try {
            JSONObject jloaded;
            jloaded = new JSONObject();
            jloaded.put("cmd","label_append2");
            jloaded.put("token",token);
            jloaded.put("label",label);
            jloaded.put("stdno",stdNo);
            jloaded.put("labeldesc",remark);
            jloaded.put("breed",breed);

            lastResponse = HttpUtils.postJson(jloaded);
        }  catch (Exception e) {
            e.printStackTrace();
            lastResponse = "";
        }
    }
    /**
     * Reads "err" into errorCode, where 0 means success, and reads "error" into errorMessage for
     * any other code. A reply that is not JSON or lacks "err" gives -1 with the server error text.
     * The returned string is always empty.
     */
    private String parseAppendResult(String response){
        String msg="";

        try {
            JSONObject jobj = new JSONObject(response);
            errorCode = jobj.getInt("err");
            if(errorCode!=0){
                errorMessage = jobj.getString("error");
            }

        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
            errorCode = -1;
            errorMessage = getString(R.string.server_error);
        }
        return msg;
    }
    /**
     * Rebuilds nominateLabelList from the "labels" string array, keeping at most the first five
     * entries.
     */
    private void parseNominateLabels(String response){

        try {
            JSONObject jobj = new JSONObject(response);
            JSONArray jarr = jobj.getJSONArray("labels");
            nominateLabelList = new ArrayList<HashMap<String,Object>>();
            // With 3 labels the first loop copies all 3. With 7 labels the second loop copies
            // indices 0 to 4 and drops the rest.
            if(jarr.length()<5){
                for(int i=0;i<jarr.length();i++){
                    tempRow = new HashMap<String,Object>();
                    tempRow.put("content",jarr.getString(i));
                    nominateLabelList.add(tempRow);
                }
            }else{
                for(int i=0;i<5;i++){
                    tempRow = new HashMap<String,Object>();
                    tempRow.put("content",jarr.getString(i));
                    nominateLabelList.add(tempRow);
                }
            }


        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }

    }
    /**
     * Detaches a label from stdNo by its text. The caller must then post code 5 to check the reply
     * in lastResponse.
     */
    private void deleteLabel(String label){

        try {
            JSONObject jloaded;
            jloaded = new JSONObject();
            jloaded.put("cmd","label_delete");
            jloaded.put("token",token);
            jloaded.put("label",label);
            jloaded.put("stdno",stdNo);
            lastResponse = HttpUtils.postJson(jloaded);
        }  catch (Exception e) {
            e.printStackTrace();
            lastResponse = "";
        }
    }
    /**
     * Left empty: views are set up in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Handles the search text view and the back arrow, the only two views given this listener.
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            int id = arg0.getId();
            switch (id) {
                // Same path as the keyboard search action: stores the trimmed text and starts a
                // full refresh.
                case R.id.tvSearch:
                    searchText = contentEdit.getText().toString().trim();
                    new Thread() {
                        public void run() {
                            loadLabels();
                            handler.sendEmptyMessage(2);
                        }
                    }.start();
                    break;
                case R.id.ivNavBack:
                    finish();

                    break;
            }
        }

    }


    /**
     * Shows my labels two per row. Row p holds label indices 2p and 2p+1, and the first free slot
     * after the last label becomes an add button.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // There is always one row more than the number of full pairs, which leaves room for
            // the add slot. Example: 3 labels give 3/2+1 = 2 rows (labels 0 and 1, then label 2
            // beside the add button). 2 labels give 2 rows, the second holding only the add
            // button. 0 labels give 1 row with just the add button.
            return (myLabelList.size() / 2 + 1);
        }

        @Override
        public Object getItem(int position) {
            return myLabelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(AddLabel2Activity.this,
                        R.layout.labeltv2, null);
            } else {
                view = convertView;
            }
            // Row p starts at index 2p. Example: row 2 covers indices 4 and 5. For row 0 both
            // branches give 0.
            int index = position;
            if (position > 0) {
                index = 2 * position;
            }
            // One Intent per drawn row, shared by that row's click listeners; each click sets the
            // target class and overwrites the same extras before starting the activity.
            final Intent intent = new Intent();
            TextView label = (TextView) view.findViewById(R.id.tvlabel);
            TextView label1 = (TextView) view.findViewById(R.id.tvlabel1);
            TextView delete = (TextView) view.findViewById(R.id.tvdelete);
            TextView delete1 = (TextView) view.findViewById(R.id.tvdelete1);

            // When this row starts past the last label, the left slot becomes the add button (else
            // branch below).
            if(index < myLabelList.size()){
                label.setText((String)myLabelList.get(index).get("content"));
                // The breed number picks matching label and delete backgrounds. Any value outside
                // 1 to 6 sets neither background.
                switch ((Integer)myLabelList.get(index).get("breed")){
                    case 1:
                        label.setBackgroundResource(R.mipmap.btn_biaoqian_yellow);
                        delete.setBackgroundResource(R.mipmap.icon_delete_yellow);
                        break;
                    case 2:
                        label.setBackgroundResource(R.mipmap.btn_biaoqian_green);
                        delete.setBackgroundResource(R.mipmap.icon_delete_green);
                        break;
                    case 3:
                        label.setBackgroundResource(R.mipmap.btn_biaoqian_red);
                        delete.setBackgroundResource(R.mipmap.icon_delete_red);
                        break;
                    case 4:
                        label.setBackgroundResource(R.mipmap.btn_biaoqian_blue);
                        delete.setBackgroundResource(R.mipmap.icon_delete_blue);
                        break;
                    case 5:
                        label.setBackgroundResource(R.mipmap.btn_biaoqian_pink);
                        delete.setBackgroundResource(R.mipmap.icon_delete_pink);
                        break;
                    case 6:
                        label.setBackgroundResource(R.mipmap.btn_biaoqian_violet);
                        delete.setBackgroundResource(R.mipmap.icon_delete_violet);
                        break;
                }
                delete.setVisibility(View.VISIBLE);
                label.setVisibility(View.VISIBLE);
                // The index and label text are captured when the row is drawn, so a click acts on
                // the list position as it was then.
                final int rowIndex = index;
                final String rowLabel = (String)myLabelList.get(rowIndex).get("content");
                label.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        // Opens the edit screen with this label's text, breed, description and
                        // stdNo.
                        intent.setClass(AddLabel2Activity.this, EditLabel2Activity.class);
                        intent.putExtra("label",(String)myLabelList.get(rowIndex).get("content"));
                        intent.putExtra("breed",(Integer) myLabelList.get(rowIndex).get("breed"));
                        intent.putExtra("labeldesc",(String)myLabelList.get(rowIndex).get("labeldesc"));
                        intent.putExtra("no",stdNo);
                        startActivity(intent);
                    }
                });
                // Deleting asks for confirmation first. Only a confirmed dialog starts the
                // background delete, which reports through code 5.
                delete.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        DialogUtils.showConfirmDialog(AddLabel2Activity.this, "是否删除标签?", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new Thread() {
                                    public void run() {
                                        // The label is the one shown in this row when it was
                                        // drawn. The request identifies the label by its text
                                        // and stdNo.
                                        deleteLabel(rowLabel);
                                        handler.sendEmptyMessage(5);
                                    }
                                }.start();
                            }
                        });
                    }
                });
                // Moves to the right slot, index 2p+1.
                index++;
                if(index < myLabelList.size()){
                    label1.setText((String)myLabelList.get(index).get("content"));
                    final String rowLabel1 = (String)myLabelList.get(index).get("content");
                    switch ((Integer)myLabelList.get(index).get("breed")){
                        case 1:
                            label1.setBackgroundResource(R.mipmap.btn_biaoqian_yellow);
                            delete1.setBackgroundResource(R.mipmap.icon_delete_yellow);
                            break;
                        case 2:
                            label1.setBackgroundResource(R.mipmap.btn_biaoqian_green);
                            delete1.setBackgroundResource(R.mipmap.icon_delete_green);
                            break;
                        case 3:
                            label1.setBackgroundResource(R.mipmap.btn_biaoqian_red);
                            delete1.setBackgroundResource(R.mipmap.icon_delete_red);
                            break;
                        case 4:
                            label1.setBackgroundResource(R.mipmap.btn_biaoqian_blue);
                            delete1.setBackgroundResource(R.mipmap.icon_delete_blue);
                            break;
                        case 5:
                            label1.setBackgroundResource(R.mipmap.btn_biaoqian_pink);
                            delete1.setBackgroundResource(R.mipmap.icon_delete_pink);
                            break;
                        case 6:
                            label1.setBackgroundResource(R.mipmap.btn_biaoqian_violet);
                            delete1.setBackgroundResource(R.mipmap.icon_delete_violet);
                            break;
                    }
                    label1.setVisibility(View.VISIBLE);
                    delete1.setVisibility(View.VISIBLE);
                    label1.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v){
                            intent.setClass(AddLabel2Activity.this, EditLabel2Activity.class);
                            // rowIndex+1 is the right slot's index, since rowIndex was captured
                            // for the left slot before index was incremented.
                            intent.putExtra("label",(String)myLabelList.get(rowIndex+1).get("content"));
                            intent.putExtra("breed",(Integer)myLabelList.get(rowIndex+1).get("breed"));
                            intent.putExtra("labeldesc",(String)myLabelList.get(rowIndex+1).get("labeldesc"));
                            intent.putExtra("no",stdNo);
                            startActivity(intent);
                        }
                    });
                    delete1.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v){
                            DialogUtils.showConfirmDialog(AddLabel2Activity.this, "是否删除标签?", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new Thread() {
                                        public void run() {
                                            deleteLabel(rowLabel1);
                                            handler.sendEmptyMessage(5);
                                        }
                                    }.start();
                                }
                            });
                        }
                    });
                }else{
                    // There is no label for the right slot, so it becomes the add button. It opens
                    // the edit screen with an empty label and description and breed 4.
                    label1.setBackgroundResource(R.mipmap.btn_tianjia);
                    delete1.setVisibility(View.GONE);
                    label1.setVisibility(View.VISIBLE);
                    label1.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v){
                            intent.setClass(AddLabel2Activity.this, EditLabel2Activity.class);
                            intent.putExtra("label","");
                            intent.putExtra("no",stdNo);
                            intent.putExtra("breed",4);
                            intent.putExtra("labeldesc","");
                            startActivity(intent);
                        }
                    });
                }
            }else{
                // The whole row is past the list, which only happens for the last row when the
                // label count is even. The left slot becomes the add button and the right slot and
                // both delete icons are hidden.
                label.setBackgroundResource(R.mipmap.btn_tianjia);
                label.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                delete1.setVisibility(View.GONE);
                label1.setVisibility(View.GONE);
                label.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        intent.setClass(AddLabel2Activity.this, EditLabel2Activity.class);
                        intent.putExtra("label","");
                        intent.putExtra("breed",4);
                        intent.putExtra("labeldesc","");
                        intent.putExtra("no",stdNo);
                        startActivity(intent);
                    }
                });
            }

            return view;
        }

    }
    /**
     * Shows the suggestions two per row with a fixed blue background. Tapping one attaches it with
     * an empty description and breed 4.
     */
    private class NominateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows are the label count divided by two, rounded up. Example: 5 suggestions give 3
            // rows, the last with only a left slot.
            if (nominateLabelList.size() % 2 == 0) {
                return nominateLabelList.size() / 2;
            } else {
                return (nominateLabelList.size() / 2 + 1);
            }
        }

        @Override
        public Object getItem(int position) {
            return nominateLabelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(AddLabel2Activity.this,
                        R.layout.labeltvtotal2, null);
            } else {
                view = convertView;
            }
            int index = position;
            if (position > 0) {
                index = 2 * position;
            }
            TextView label = (TextView) view.findViewById(R.id.tvlabel);
            TextView label1 = (TextView) view.findViewById(R.id.tvlabel1);
            // The left slot needs no bounds check: with rows rounded up, 2p is always below the
            // list size.
            label.setText((String)nominateLabelList.get(index).get("content"));
            label.setBackgroundResource(R.mipmap.btn_biaoqian_blue);
            final int rowIndex = index;
            label.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){

                    new Thread() {
                        public void run() {
                            // The attach runs on a worker thread and reports through code 3, whose
                            // success path reloads every list.
                            appendLabel((String)nominateLabelList.get(rowIndex).get("content"),"",4);
                            handler.sendEmptyMessage(3);
                        }
                    }.start();
                }
            });
            index++;
            if(index < nominateLabelList.size()){
                label1.setText((String)nominateLabelList.get(index).get("content"));
                label1.setVisibility(View.VISIBLE);
                label1.setBackgroundResource(R.mipmap.btn_biaoqian_blue);
                label1.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        new Thread() {
                            public void run() {
                                appendLabel((String)nominateLabelList.get(rowIndex+1).get("content"),"",4);
                                handler.sendEmptyMessage(3);
                            }
                        }.start();
                    }
                });
            }else{
                // Odd count on the last row: the right slot is hidden.
                label1.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Shows the catalogue two per row, colored by breed. Tapping a label attaches it to stdNo with
     * its own description and breed.
     */
    private class TotalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (totalLabelList.size() % 2 == 0) {
                return totalLabelList.size() / 2;
            } else {
                return (totalLabelList.size() / 2 + 1);
            }
        }

        @Override
        public Object getItem(int position) {
            return totalLabelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(AddLabel2Activity.this,
                        R.layout.labeltvtotal2, null);
            } else {
                view = convertView;
            }
            int index = position;
            if (position > 0) {
                index = 2 * position;
            }
            TextView label = (TextView) view.findViewById(R.id.tvlabel);
            TextView label1 = (TextView) view.findViewById(R.id.tvlabel1);
            label.setText((String)totalLabelList.get(index).get("content"));
            // Same breed-to-background mapping as MyAdapter, but without delete icons.
            switch ((Integer)totalLabelList.get(index).get("breed")){
                case 1:
                    label.setBackgroundResource(R.mipmap.btn_biaoqian_yellow);
                    break;
                case 2:
                    label.setBackgroundResource(R.mipmap.btn_biaoqian_green);
                    break;
                case 3:
                    label.setBackgroundResource(R.mipmap.btn_biaoqian_red);
                    break;
                case 4:
                    label.setBackgroundResource(R.mipmap.btn_biaoqian_blue);
                    break;
                case 5:
                    label.setBackgroundResource(R.mipmap.btn_biaoqian_pink);
                    break;
                case 6:
                    label.setBackgroundResource(R.mipmap.btn_biaoqian_violet);
                    break;
            }
            final int rowIndex = index;
            label.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){

                    new Thread() {
                        public void run() {
                            // The text, description and breed are read from the list when the
                            // click happens, at the index captured when the row was drawn.
                            appendLabel((String)totalLabelList.get(rowIndex).get("content"),(String)totalLabelList.get(rowIndex).get("labeldesc"),(Integer)totalLabelList.get(rowIndex).get("breed"));
                            handler.sendEmptyMessage(3);
                        }
                    }.start();
                }
            });
            index++;
            if(index < totalLabelList.size()){
                label1.setText((String)totalLabelList.get(index).get("content"));
                label1.setVisibility(View.VISIBLE);
                switch ((Integer)totalLabelList.get(index).get("breed")){
                    case 1:
                        label1.setBackgroundResource(R.mipmap.btn_biaoqian_yellow);
                        break;
                    case 2:
                        label1.setBackgroundResource(R.mipmap.btn_biaoqian_green);
                        break;
                    case 3:
                        label1.setBackgroundResource(R.mipmap.btn_biaoqian_red);
                        break;
                    case 4:
                        label1.setBackgroundResource(R.mipmap.btn_biaoqian_blue);
                        break;
                    case 5:
                        label1.setBackgroundResource(R.mipmap.btn_biaoqian_pink);
                        break;
                    case 6:
                        label1.setBackgroundResource(R.mipmap.btn_biaoqian_violet);
                        break;
                }
                label1.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v){
                        new Thread() {
                            public void run() {
                                appendLabel((String)totalLabelList.get(rowIndex+1).get("content"),(String)totalLabelList.get(rowIndex+1).get("labeldesc"),(Integer)totalLabelList.get(rowIndex+1).get("breed"));
                                handler.sendEmptyMessage(3);
                            }
                        }.start();
                    }
                });
            }else{
                // An odd count leaves the last row with only its left slot.
                label1.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Sets the list view's height to the sum of all row heights plus the dividers between them, so
     * every row gets laid out without the list scrolling. It must run after setAdapter, because it
     * builds each row from the attached adapter.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs measures each row with no size limit, giving its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The count minus one gives the number of dividers between rows. Example: 3 rows of 40 px
        // with a 2 px divider give 120 + 2*2 = 124 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Watches the search field. Only clearing it triggers a load, while typing other text waits
     * for the search key or the search button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            searchText = contentEdit.getText().toString().trim();
            // An empty field starts a full refresh with an empty search text, which brings back
            // the unfiltered lists.
            if(searchText.equals("")){
                new Thread() {
                    public void run() {
                        loadLabels();
                        handler.sendEmptyMessage(2);
                    }
                }.start();
            }
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    /**
     * Reloads every time the screen becomes visible, for example after returning from the label
     * edit screen, so the lists reflect any edits made there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new Thread() {
            public void run() {
                loadLabels();
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * Sends "action.close_receiver" before the activity finishes, for whatever local receivers
     * listen for that action.
     */
    @Override
    public void finish() {

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.close_receiver"));
        super.finish();
    }
}
