/*
 * Shows one level of a drill-down city picker; each deeper level is a new instance of this class
 * pushed onto the back stack. The list is filled by CitySelectAdapter filtered by the parent
 * number, while a tap fetches the tapped city's children on a background thread. The handler then
 * pushes a new level when children exist, or posts a SelectCityEvent with the joined caption and
 * number and finishes the activity when there are none. lastCaption collects the chosen names from
 * level to level; addno, isdefault, state and keys are passed on unchanged.
 */
package cn.elvavel.www.smartstandard.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.CitySelectAdapter;
import cn.elvavel.www.smartstandard.bean.EventBean.SelectCityEvent;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectionFrag extends BaseFragment implements View.OnClickListener{
    /**
     * Static, so all levels share one list, replaced on each parse; it only decides whether to go
     * deeper, the visible items come from the adapter.
     */
    private static List<HashMap<String, Object>> cityRecords;
    private HashMap<String, Object> cityRecord;
    private String[] keys = null;
    private CitySelectAdapter adapter;

    TextView tvCaption;
    ImageView ivBack;
    ListView listview;
    String token;
    int parentNo;  //对应上一个界面选中的地址编号
    int selectedNo; //对应更下一个界面选中的地址编号
    String caption;  //对应当前界面的标题名字
    String selectedCaption;   // 对应更下一级界面显示的地址名字
    String lastCaption;   // 显示三级类别地址名字（初始可能为空）
    String cityJson, state;
    int addNo, isDefault;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.city_list,container,false);
        // Views are found here so setupListeners can reach listview.
        tvCaption = (TextView) linearLayout.findViewById(R.id.tvNavTitle);
        ivBack = (ImageView) linearLayout.findViewById(R.id.ivNavBack);
        listview = (ListView) linearLayout.findViewById(R.id.listcity);
        setupListeners();
        return linearLayout;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        parentNo = arguments.getInt("no");
        addNo = arguments.getInt("addno", 0);
        isDefault = arguments.getInt("isdefault", 0);
        lastCaption = arguments.getString("lastcaption");
        // parentNo 100000 marks the top level: it gets a fixed title and its back button also
        // finishes the activity.
        if(parentNo == 100000){
            caption = "选择城市";
        }else{
            caption = arguments.getString("caption");
        }
        state = arguments.getString("state");
        keys = arguments.getStringArray("keys");
        token = BaseApp.getToken();
        
        tvCaption.setText(caption);
        ivBack.setOnClickListener(this);
        adapter = new CitySelectAdapter(getActivity());
        adapter.setParentFilter(parentNo,1);//添加父类Filter，级别为1
        listview.setAdapter(adapter);
        adapter.loadData();
    }

    private void setupListeners(){
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onCityPicked(i);
            }
        });
    }

    private void onCityPicked(int index) {
        // Number and caption of the tapped city go into fields read later by the background thread
        // and the handler.
        selectedNo = adapter.getItem(index).no;
        selectedCaption = adapter.getItem(index).caption;
        // Further taps wait until this load is handled, so they can't change the fields it reads.
        listview.setEnabled(false);

        new Thread(){
            @Override
            public void run() {
                loadChildCities();
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private void loadChildCities() {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "city_loadby");
            jsonObject.put("token", token);
            jsonObject.put("parentno", selectedNo);
            jsonObject.put("keep", 1);
            cityJson = HttpUtils.postJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty reply makes the handler skip the result, so the user stays on this level.
            cityJson = "";
        }
    }

    private void parseCities(String json) {
        try{
            // The list is cleared before parsing, so a failed parse or an error reply leaves it
            // null.
            cityRecords = null;
            JSONObject enu = new JSONObject(json);
            int err = enu.getInt("err");
            if(err == 0){
                JSONArray records = enu.getJSONArray("records");
                cityRecords = new ArrayList<>();
                for(int i = 0;i < records.length();i++){
                    JSONObject object = (JSONObject) records.opt(i);
                    cityRecord = new HashMap<String, Object>();
                    cityRecord.put("no", object.getInt("no"));
                    cityRecord.put("parentno", object.getString("parentno"));
                    cityRecord.put("caption", object.getString("caption"));
                    cityRecords.add(cityRecord);
                }
            }else{
                // parseCities is called from the handler, so the toast is shown on the main
                // thread.
                ToastUtils.showUniqueToast(enu.getString("error"));
            }
        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
    }

    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Re-enabled first, so the list works again even if the load failed or the screen was
            // left.
            listview.setEnabled(true);
            // The load may end after the user has left the screen.
            if (getActivity() == null) return;
            if(cityJson != null && cityJson != ""){
                parseCities(cityJson);
                // An empty child list is taken as the final choice; a failed load keeps this level.
                if(cityRecords != null && cityRecords.size() > 0){
                    // Caption joining: with parentNo 0 the name is put in front, e.g. "B" and "X"
                    // give "B X"; otherwise it is appended with a trailing space, e.g. "A " and
                    // "B" give "A B ".
                    if (parentNo == 0) {
                        lastCaption = selectedCaption + " " + lastCaption;
                    }else{
                        lastCaption = lastCaption + selectedCaption + " ";
                    }
                    // The next level gets the tapped city as its parent plus every value this
                    // level received, so they reach the final level.
                    Bundle bundle = new Bundle();
                    bundle.putInt("no",selectedNo);
                    bundle.putString("caption",selectedCaption);
                    bundle.putString("lastcaption",lastCaption);
                    bundle.putInt("addno",addNo);
                    bundle.putInt("isdefault",isDefault);
                    bundle.putString("state",state);
                    bundle.putStringArray("keys",keys);
                    Fragment fragment = Fragment.instantiate(getContext(), CitySelectionFrag.class.getName(), bundle);
                    // The tag is the selected number as a string, e.g. 3201 gives "3201".
                    String tagFirst = TextUtils.isEmpty(String.valueOf(selectedNo)) ? "first" : String.valueOf(selectedNo);
                    // This level is hidden, not removed, and the transaction goes on the back
                    // stack, so popping it shows this list again.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .hide(CitySelectionFrag.this)
                            .add(R.id.empty_page_frame, fragment, tagFirst)
                            .addToBackStack("stack")
                            .commit();
                }else if(cityRecords != null){
                    // No children means the final choice, e.g. "A B " and "C" give "A B C", posted
                    // with the selected number before the picker activity closes.
                    lastCaption += selectedCaption;
                    EventBus.getDefault().post(new SelectCityEvent(lastCaption, selectedNo));
                    getActivity().finish();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ivNavBack:
                // Back pops one level; at the top level the activity is also finished.
                getActivity().getSupportFragmentManager().popBackStack();
                if(parentNo == 100000)  getActivity().finish();
                break;
        }
    }

}
