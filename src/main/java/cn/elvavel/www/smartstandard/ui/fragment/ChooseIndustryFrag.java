/*
 * Shows two tag clouds of industries, the ones the user follows and the ones they don't, loaded
 * from the server with the session token. Each request runs on a new background thread, stores the
 * raw reply in a field and posts a numbered message; the handler then parses on the main thread
 * and rebuilds the tags. Message 2 (followed list) always chains a fetch of the unfollowed list,
 * which posts 0, so the followed cloud is refreshed first. Tapping an unfollowed tag sends a
 * follow request (message 1) and tapping a followed tag sends a cancel request (message 3); on
 * success either one reloads both lists. The search button, or clearing the search box, reloads
 * only the unfollowed list.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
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

public class ChooseIndustryFrag extends BaseFragment {
    private TagFlowLayout focusLayout;

    /**
     * focusNames and focusNos are parallel arrays built together in parseFocusList: index i of one
     * matches index i of the other, and tag click positions index into focusNos.
     */
    String[] focusNames;//存储已关注列表
    String[] focusNos;//存储已关注编号列表
    /**
     * Parallel arrays like the followed pair, built together in parseNoFocusList and indexed by
     * the unfollowed tag position.
     */
    String[] noFocusNames;//存储未关注列表
    String[] noFocusNos;//存储未关注编号列表
    String token;//令牌
    ScrollView scrollView;//控制可滚动的layout对象
    EditText searchEdit;//搜索框
    TextView searchButton;//搜索按钮

    /**
     * Raw replies and error texts written by background threads and read by the handler on the
     * main thread; a request that throws stores "", which then fails JSON parsing.
     */
    String focusJson,noFocusJson,focusResponse,focusError,cancelJson,cancelError,searchConditions;

    List<String> focusList;

    /**
     * Error codes of the last follow and cancel replies: 0 means success, -1 is set when the reply
     * can't be parsed.
     */
    int focusErr,cancelErr;
    private TagFlowLayout noFocusLayout;
    /**
     * Incremented under the fragment's lock by every unfollowed-list request, so an older reply
     * that arrives late can be told apart from the newest one.
     */
    private int noFocusSeq;//最近一次未关注列表请求序号

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.frag_choose_industry,container,false);
        return linearLayout;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        focusLayout = (TagFlowLayout) contentView.findViewById(R.id.id_flowlayout);
        scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
        searchEdit = (EditText) contentView.findViewById(R.id.etSearch);
        // The watcher reloads the unfollowed list only when the box becomes empty; other text
        // waits for the search button.
        searchEdit.addTextChangedListener(searchWatcher);
        searchButton = (TextView) contentView.findViewById(R.id.tvSearch);
        searchButton.setOnClickListener(new ClickEvent());
        token = BaseApp.getToken();
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    searchEdit.clearFocus();

                }
                // Returning false lets the EditText still handle the touch itself after focus is
                // cleared.
                return false;
            }
        });

        // First load: handler message 2 parses this reply and then chains the unfollowed-list
        // fetch.
        new Thread(){
            @Override
            public void run() {
                fetchFocusList();
                handler.sendEmptyMessage(2);
            }
        }.start();

        // Setting this after the thread starts still works: handler messages run on the main
        // thread, which can't process them until initViews returns.
        noFocusLayout = (TagFlowLayout) contentView.findViewById(R.id.nominate_flowlayout);
    }

    /**
     * 已关注行业
     */
    private void fetchFocusList() {
        try{
            //已关注列表
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "trade_focuslist");
            jsonObject.put("token", token);
            focusJson = HttpUtils.postJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty reply makes parseFocusList throw, so the previous arrays and tags stay as
            // they were.
            focusJson = "";
        }
    }

    /*解析设置已关注行业列表*/
    private void parseFocusList(String json) {
        try{
            JSONObject enu = new JSONObject(json);
            // getJSONArray throws when "records" is missing, which also leaves both arrays
            // unchanged.
            JSONArray records = enu.getJSONArray("records");
            focusList = new ArrayList<>();
            List<String> focusNoList = new ArrayList<>();

            for(int i = 0;i < records.length();i++){
                JSONObject object = (JSONObject) records.opt(i);
                focusList.add(object.getString("caption"));
                focusNoList.add(object.getString("no"));
            }
            focusNames = focusList.toArray(new String[focusList.size()]);
            focusNos = focusNoList.toArray(new String[focusNoList.size()]);

            // More than 8 followed tags caps the scroll view at a fixed 280 (layout params are in
            // pixels); 8 or fewer lets it wrap its content, e.g. 9 tags give 280 and 8 give wrap.
            if(focusNames.length > 8) ((LinearLayout.LayoutParams) scrollView.getLayoutParams()).height = 280;
            else ((LinearLayout.LayoutParams) scrollView.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    /**
     * 加载未关注行业
     * @param conditions
     */
    private void fetchNoFocusList(String conditions){
        int seq;
        // The number is taken before the request starts: if searches 3 and 4 overlap and 3 answers
        // last, its reply is not stored.
        synchronized (this) { seq = ++noFocusSeq; }
        String result;
        try{
            //未关注列表
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "trade_nofocuslist");
            jsonObject.put("token", token);
            jsonObject.put("conditions", conditions);
            result = HttpUtils.postJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        synchronized (this) {
            // Only the response of the latest request is kept.
            if(seq == noFocusSeq) noFocusJson = result;
            else if(noFocusJson == null) noFocusJson = "";
        }
    }

    /**
     * 解析设置未关注行业列表
     * @param json
     */
    private void parseNoFocusList(String json){
        try{
            // On a parse failure neither array is replaced, so the old unfollowed tags are shown
            // again.
            List<String> captionList = new ArrayList<>();
            List<String> noList = new ArrayList<>();
            JSONObject enu = new JSONObject(json);
            JSONArray records = enu.getJSONArray("records");
            for(int i = 0;i < records.length();i++){
                JSONObject object = (JSONObject) records.opt(i);
                noList.add(object.getString("no"));
                captionList.add(object.getString("caption"));
            }
            noFocusNames = captionList.toArray(new String[captionList.size()]);
            noFocusNos = noList.toArray(new String[noList.size()]);
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    /**
     * 显示已关注行业标签
     */
    private void showFocusTags(){
        // Null until the first successful parse, so no followed tags are shown before then.
        if(focusNames != null){
            // A new adapter is built on each call so the tags follow the arrays' current contents.
            TagAdapter<String> tagAdapter = new TagAdapter<String>(focusNames) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.labeltv, focusLayout, false);
                    tv.setText(s);
                    tv.setTextSize(13);
                    return tv;
                }
            };

            focusLayout.setAdapter(tagAdapter);
            focusLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, final int position, FlowLayout parent) {
                    final String trdNo = focusNos[position];
                    // The request runs on its own thread; message 3 hands its reply to the
                    // handler.
                    new Thread(){
                        @Override
                        public void run() {
                            // This uses the number read from focusNos at click time.
                            cancelFocus(trdNo);
                            handler.sendEmptyMessage(3);
                        }
                    }.start();
                    return true;
                }
            });
            focusLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                }
            });
        }
    }

    /**
     * 选择一个未关注行业后，将其作为已关注行业
     * @param trdNos
     */
    private void submitFocus(String trdNos){
        // trdNos is the single number of the tapped tag; an exception leaves "", which
        // parseFocusResult turns into err -1.
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "trade_focus2");
            jsonObject.put("token", token);
            jsonObject.put("trdnos", trdNos);
            focusResponse = HttpUtils.postJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            focusResponse = "";
        }
    }

    /**
     * 解析服务器返回的关注操作响应结果
     * @param json
     * @return
     */
    private String parseFocusResult(String json){
        try{
            JSONObject enu = new JSONObject(json);
            // getInt throws when "err" is missing, which is also handled by the catch below.
            focusErr = enu.getInt("err");
            // focusError is only updated on a non-zero err. If the JSON can't be parsed, focusErr
            // is set non-zero and the parse error is reported.
            if(focusErr != 0){
                focusError = enu.getString("error");
            }
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
            focusErr = -1;
            focusError = "网络异常";
        }
        return "";
    }

    /**
     * 从已关注行业列表中减少一个行业
     * @param trdNo
     */
    private void cancelFocus(String trdNo){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "trade_nofocus");
            jsonObject.put("token", token);
            // The number is sent as an int; a non-numeric value throws NumberFormatException,
            // caught below, so cancelJson is "" and the handler shows the parse-failure message.
            jsonObject.put("trdno", Integer.parseInt(trdNo));
            cancelJson = HttpUtils.postJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            cancelJson = "";
        }
    }

    /**
     * 解析取消操作响应消息
     * @param json
     * @return
     */
    private String parseCancelResult(String json){
        // Mirrors parseFocusResult: err 0 is success, another err keeps the server's "error" text,
        // and an unparseable reply sets -1 with a fixed message.
        try{
            JSONObject enu = new JSONObject(json);
            cancelErr = enu.getInt("err");
            if(cancelErr != 0){
                cancelError = enu.getString("error");
            }
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
            cancelErr = -1;
            cancelError = "网络异常";
        }
        return "";
    }

    /**
     * 显示未关注行业标签
     */
    private void showNoFocusTags() {
        if(noFocusNames != null){
            TagAdapter<String> tagAdapter = new TagAdapter<String>(noFocusNames) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.labeltv, noFocusLayout, false);
                    tv.setText(s);
                    tv.setTextSize(13);
                    return tv;
                }
            };

            noFocusLayout.setAdapter(tagAdapter);
            noFocusLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, final int position, FlowLayout parent) {
                    // position indexes noFocusNos, the array paired with the noFocusNames given to
                    // this adapter.
                    final String trdNos = noFocusNos[position];
                    new Thread(){
                        @Override
                        public void run() {
                            submitFocus(trdNos);
                            handler.sendEmptyMessage(1);
                        }
                    }.start();
                    return true;
                }
            });
            noFocusLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                }
            });
        }

    }

    /*handler消息处理类*/
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                parseNoFocusList(noFocusJson);
                showNoFocusTags();
            }
            if (msg.what == 1) {//点击添加未关注的行业
                parseFocusResult(focusResponse);
                // Success reloads the followed list, and message 2 then reloads the unfollowed
                // list, so both clouds are rebuilt from fresh replies.
                if(focusErr == 0){
                    new Thread(){
                        @Override
                        public void run() {
                            fetchFocusList();
                            handler.sendEmptyMessage(2);
                        }
                    }.start();
                }else{
                    ToastUtils.showUniqueToast(focusError);
                }
            }
            if (msg.what == 2) {//已关注行业
                parseFocusList(focusJson);
                showFocusTags();
                // Every message 2 refreshes the unfollowed list with the current search text;
                // before any typing it is null, and JSONObject.put with a null value leaves the
                // "conditions" key out.
                new Thread(){
                    @Override
                    public void run() {
                        fetchNoFocusList(searchConditions);
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
            if (msg.what == 3) {//点击取消已关注行业
                parseCancelResult(cancelJson);
                // On failure nothing is reloaded; the toast shows the server's error or the fixed
                // parse-failure text.
                if(cancelErr == 0){
                    new Thread(){
                        @Override
                        public void run() {
                            fetchFocusList();
                            handler.sendEmptyMessage(2);
                        }
                    }.start();
                }else{
                    ToastUtils.showUniqueToast(cancelError);
                }
            }
        }
    };

    /**
     * 事件处理类
     */
    class ClickEvent implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Read before the switch, so the background fetch uses the text as it was at click
            // time.
            searchConditions = searchEdit.getText().toString().trim();
            switch(view.getId()){
                case R.id.tvSearch :
                    // The soft keyboard is hidden before the search runs.
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//设置键盘隐藏
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    new Thread(){
                        @Override
                        public void run() {
                            fetchNoFocusList(searchConditions);
                            handler.sendEmptyMessage(0);
                        }
                    }.start();
                    break;
            }
        }
    }

    /**
     * 搜索内容改变监听器
     */
    private TextWatcher searchWatcher  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            searchConditions = searchEdit.getText().toString().trim();
            // Only an empty box triggers an automatic reload, sending "" as the conditions so the
            // unfiltered list returns.
            if(searchConditions.equals("")){
                new Thread(){
                    @Override
                    public void run() {
                        fetchNoFocusList(searchConditions);
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

}
