/*
 * Lists applications filtered by one of four status tabs. A tab click records a filter code, shows
 * that tab's indicator and red label, and resets the other tabs. It then passes the code to the
 * ApplyAdapter and restarts its load. onStart re-sends the current code, so each time the screen
 * returns to the foreground the list reloads with the last chosen tab. The adapter is created once
 * in onCreate with this activity and attached to the list.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.ApplyAdapter;

public class ApplyActivity extends BaseActivity {

    TextView titleText; // 标题文字
    TextView firstOrderLabel; //头部按钮的分类文字
    TextView secondOrderLabel;
    TextView thirdOrderLabel;
    TextView fourthOrderLabel;
    RelativeLayout firstOrderLayout; //布局
    RelativeLayout secondOrderLayout;
    RelativeLayout thirdOrderLayout;
    RelativeLayout fourthOrderLayout;
    View firstIndicator; // 选中指示
    View secondIndicator;
    View thirdIndicator;
    View fourthIndicator;
    ImageView backButton; // 返回按钮
    LinearLayout orderBar;
    ListView orderList; // 列表
    private ApplyAdapter adapter;  // 适配器
    String token;
    String spareText; // 备用文本
    /**
     * Starts at "0", the same code the first tab sets; getStatusFilter exposes the current value.
     */
    private String statusFilter = "0";
    /**
     * Numeric copy of statusFilter, set together with it in each tab case; for example the third
     * tab sets 13 and "13".
     */
    int selectedIndex = 0;
    public String getStatusFilter() {
        return statusFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_list);

        titleText = (TextView) findViewById(R.id.tvNavTitle);//头部标题
        titleText.setText("申请管理");
        orderList = (ListView) findViewById(R.id.listorder);
        token = BaseApp.getToken();
        backButton = (ImageView) findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new ClickEvent());

        firstIndicator = findViewById(R.id.indicator1);
        firstOrderLayout = (RelativeLayout) findViewById(R.id.layout_order1);
        firstOrderLayout.setOnClickListener(new ClickEvent());
        secondIndicator = findViewById(R.id.indicator2);
        secondOrderLayout = (RelativeLayout) findViewById(R.id.layout_order2);
        secondOrderLayout.setOnClickListener(new ClickEvent());
        thirdIndicator = findViewById(R.id.indicator3);
        thirdOrderLayout = (RelativeLayout) findViewById(R.id.layout_order3);
        thirdOrderLayout.setOnClickListener(new ClickEvent());
        fourthIndicator = findViewById(R.id.indicator4);
        fourthOrderLayout = (RelativeLayout) findViewById(R.id.layout_order4);
        fourthOrderLayout.setOnClickListener(new ClickEvent());
        firstOrderLabel = (TextView)findViewById(R.id.TextView01);
        secondOrderLabel = (TextView)findViewById(R.id.TextView02);
        thirdOrderLabel = (TextView)findViewById(R.id.TextView03);
        fourthOrderLabel = (TextView)findViewById(R.id.TextView04);

        // Created once here; onStart and the tab clicks only change its request code and reload
        // it.
        adapter = new ApplyAdapter(this);
        orderList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart follows onCreate, so this performs the first load; later calls reload with the
        // last selected tab's code.
        adapter.setReqcode(statusFilter);
        adapter.restartLoad();
    }

    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivNavBack:
                    finish(); // 关闭活动
                    break;
                case R.id.layout_order1:
                    // Every tab case follows the same steps. It stores its code, shows only its
                    // own indicator, and colours its label 0xffff0000 (opaque red in ARGB) and the
                    // others R.color.dark. Last, it calls setReqcode before restartLoad so the
                    // reload uses the new code.
                    selectedIndex = 0;
                    statusFilter = "0";
                    firstIndicator.setVisibility(View.VISIBLE);
                    secondIndicator.setVisibility(View.INVISIBLE);
                    thirdIndicator.setVisibility(View.INVISIBLE);
                    fourthIndicator.setVisibility(View.INVISIBLE);

                    firstOrderLabel.setTextColor(0xffff0000);
                    secondOrderLabel.setTextColor(getResources().getColor(R.color.dark));
                    thirdOrderLabel.setTextColor(getResources().getColor(R.color.dark));
                    fourthOrderLabel.setTextColor(getResources().getColor(R.color.dark));
                    adapter.setReqcode(statusFilter);
                    adapter.restartLoad();
                    break;
                case R.id.layout_order2:
                    // In tab order the codes are 0, 8, 13 and 9, and the adapter receives them as
                    // strings.
                    selectedIndex = 8;
                    statusFilter = "8";
                    firstIndicator.setVisibility(View.INVISIBLE);
                    secondIndicator.setVisibility(View.VISIBLE);
                    thirdIndicator.setVisibility(View.INVISIBLE);
                    fourthIndicator.setVisibility(View.INVISIBLE);

                    firstOrderLabel.setTextColor(getResources().getColor(R.color.dark));
                    secondOrderLabel.setTextColor(0xffff0000);
                    thirdOrderLabel.setTextColor(getResources().getColor(R.color.dark));
                    fourthOrderLabel.setTextColor(getResources().getColor(R.color.dark));

                    adapter.setReqcode(statusFilter);
                    adapter.restartLoad();
                    break;
                case R.id.layout_order3:
                    selectedIndex = 13;
                    statusFilter = "13";
                    firstIndicator.setVisibility(View.INVISIBLE);
                    // The visibility calls come in a different order here and in the fourth case,
                    // but each case still leaves only one indicator visible.
                    thirdIndicator.setVisibility(View.VISIBLE);
                    secondIndicator.setVisibility(View.INVISIBLE);
                    fourthIndicator.setVisibility(View.INVISIBLE);

                    firstOrderLabel.setTextColor(getResources().getColor(R.color.dark));
                    thirdOrderLabel.setTextColor(0xffff0000);
                    secondOrderLabel.setTextColor(getResources().getColor(R.color.dark));
                    fourthOrderLabel.setTextColor(getResources().getColor(R.color.dark));

                    adapter.setReqcode(statusFilter);
                    adapter.restartLoad();
                    break;
                case R.id.layout_order4:
                    selectedIndex = 9;
                    statusFilter = "9";
                    firstIndicator.setVisibility(View.INVISIBLE);
                    fourthIndicator.setVisibility(View.VISIBLE);
                    thirdIndicator.setVisibility(View.INVISIBLE);
                    secondIndicator.setVisibility(View.INVISIBLE);

                    firstOrderLabel.setTextColor(getResources().getColor(R.color.dark));
                    // Only the chosen tab's label gets the red colour; the other three are set
                    // back to R.color.dark, the same as in the other cases.
                    fourthOrderLabel.setTextColor(0xffff0000);
                    thirdOrderLabel.setTextColor(getResources().getColor(R.color.dark));
                    secondOrderLabel.setTextColor(getResources().getColor(R.color.dark));

                    adapter.setReqcode(statusFilter);
                    adapter.restartLoad();
                    break;
            }
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
