/*
 * Shows the user's virtual coin orders in one list with two tabs. The left tab uses
 * CoinOrderListAdapter, filtered by one of four status rows; the right tab uses
 * DianCoinOrderListAdapter and hides the status row bar. Every clickable view gets a ClickEvent,
 * which routes by view id. selectedStatus is the shared filter: status clicks set it, and onStart
 * and showCoinOrders pass it to the adapter as its request code. The visibility of
 * orderListContainer doubles as the tab state, where VISIBLE means the left tab is active.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.CoinOrderListAdapter;
import cn.elvavel.www.smartstandard.adapter.DianCoinOrderListAdapter;

/*
 虚拟币列表
 **/
public class CoinsActivity extends BaseActivity {

    /**
     * Left-tab adapter, created in onCreate before onStart first uses it and replaced by a new
     * instance each time showCoinOrders runs; status clicks and onStart call it directly.
     */
    private CoinOrderListAdapter coinOrderAdapter;

    /**
     * Right-tab adapter, null until the right tab is first shown, then rebuilt on every switch to
     * that tab.
     */
    private DianCoinOrderListAdapter dianCoinOrderAdapter;

    /**
     * Returns the current status filter code, for example "4" after the third status row was
     * tapped.
     */
    public String getSelectedStatus() {
        return selectedStatus;
    }

    /**
     * Status code sent to coinOrderAdapter; it starts at "0" to match the first row, which is
     * shown as selected by default, and only the status-row clicks change it, to "0", "1", "4" or
     * "6".
     */
    private String selectedStatus = "0";
    ListView orderListView;
    /**
     * The four status rows share a numbering: row n pairs with orderTextn and orderIndicatorn.
     */
    RelativeLayout orderLayout1, orderLayout2, orderLayout3, orderLayout4;//订单状态布局
    TextView orderText1, orderText2, orderText3, orderText4;//订单状态文字
    View orderIndicator1, orderIndicator2, orderIndicator3, orderIndicator4;//指示条

    RelativeLayout tab1Layout;//左tab布局
    RelativeLayout tab2Layout;//右tab布局
    TextView tab1Text, tab2Text;//tab文字
    ImageView backButton;
    String userToken;//用户标识
    /**
     * Parent of both tab layouts; the active tab is raised with bringChildToFront so it draws over
     * the other.
     */
    FrameLayout listContainer;//tab外层容器
    /**
     * Its visibility is read in onClick to tell which tab is active, so it must only be changed
     * through showCoinOrders and showDianCoinOrders.
     */
    LinearLayout orderListContainer;//订单状态栏容器
    String secondaryText;
    LinearLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_list);
        orderListView = (ListView) findViewById(R.id.listorder);
        userToken = BaseApp.getUserToken();
        backButton = (ImageView) findViewById(R.id.ivNavBack);
        // Each listener is a fresh stateless ClickEvent; all of them read and write the activity's
        // fields, so one instance would behave the same.
        backButton.setOnClickListener(new ClickEvent());
        orderListContainer = (LinearLayout) findViewById(R.id.linearLayout1);
        headerLayout = (LinearLayout) findViewById(R.id.linearLayout);
        //四个订单状态
        orderIndicator1 = findViewById(R.id.indicator1);
        orderLayout1 = (RelativeLayout) findViewById(R.id.layout_order1);
        orderLayout1.setOnClickListener(new ClickEvent());
        orderIndicator2 = findViewById(R.id.indicator2);
        orderLayout2 = (RelativeLayout) findViewById(R.id.layout_order2);
        orderLayout2.setOnClickListener(new ClickEvent());
        orderIndicator3 = findViewById(R.id.indicator3);
        orderLayout3 = (RelativeLayout) findViewById(R.id.layout_order3);
        orderLayout3.setOnClickListener(new ClickEvent());
        orderIndicator4 = findViewById(R.id.indicator4);
        orderLayout4 = (RelativeLayout) findViewById(R.id.layout_order4);
        orderLayout4.setOnClickListener(new ClickEvent());
        orderText1 = (TextView) findViewById(R.id.TextView01);
        orderText2 = (TextView) findViewById(R.id.TextView02);
        orderText3 = (TextView) findViewById(R.id.TextView03);
        orderText4 = (TextView) findViewById(R.id.TextView04);

        //两个tab切换
        tab1Text = (TextView) findViewById(R.id.tv1);
        tab2Text = (TextView) findViewById(R.id.tv2);
        tab1Layout = (RelativeLayout) findViewById(R.id.rtv1);
        // The left tab starts on top because the left tab, with the status bar visible, is the
        // default state.
        tab1Layout.bringToFront();
        tab2Layout = (RelativeLayout) findViewById(R.id.rtv2);
        tab1Layout.setOnClickListener(new ClickEvent());
        tab2Layout.setOnClickListener(new ClickEvent());
        listContainer = (FrameLayout) findViewById(R.id.lin1);

        // Uses the same constructor arguments as showCoinOrders, so switching back to the left tab
        // rebuilds an equivalent adapter.
        coinOrderAdapter = new CoinOrderListAdapter(this, 2);
        orderListView.setAdapter(coinOrderAdapter);


    }

    /**
     * Integer twin of selectedStatus with the same numbers; only selectedStatus reaches the
     * adapter.
     */
    int selectedOrder = 0;//选中的订单状态

    /**
     * 类描述 点击事件
     */
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Each status case shows only its own indicator, turns its own text red and the
                // other three dark, then sets the request code and calls restartLoad so the list
                // reloads with the new filter.
                case R.id.layout_order1:
                    selectedOrder = 0;
                    selectedStatus = "0";
                    orderIndicator1.setVisibility(View.VISIBLE);
                    orderIndicator2.setVisibility(View.INVISIBLE);
                    orderIndicator3.setVisibility(View.INVISIBLE);
                    orderIndicator4.setVisibility(View.INVISIBLE);
                    orderText1.setTextColor(Color.RED);
                    orderText2.setTextColor(getResources().getColor(R.color.dark));
                    orderText3.setTextColor(getResources().getColor(R.color.dark));
                    orderText4.setTextColor(getResources().getColor(R.color.dark));
                    coinOrderAdapter.setRequestCode(selectedStatus);
                    coinOrderAdapter.restartLoad();
                    break;

                case R.id.layout_order2:
                    selectedOrder = 1;
                    selectedStatus = "1";
                    orderIndicator1.setVisibility(View.INVISIBLE);
                    orderIndicator2.setVisibility(View.VISIBLE);
                    orderIndicator3.setVisibility(View.INVISIBLE);
                    orderIndicator4.setVisibility(View.INVISIBLE);
                    orderText1.setTextColor(getResources().getColor(R.color.dark));
                    orderText2.setTextColor(Color.RED);
                    orderText3.setTextColor(getResources().getColor(R.color.dark));
                    orderText4.setTextColor(getResources().getColor(R.color.dark));
                    coinOrderAdapter.setRequestCode(selectedStatus);
                    coinOrderAdapter.restartLoad();
                    break;
                case R.id.layout_order3:
                    // The third row maps to code "4", not "2"; the fourth maps to "6".
                    selectedOrder = 4;
                    selectedStatus = "4";
                    orderIndicator1.setVisibility(View.INVISIBLE);
                    orderIndicator3.setVisibility(View.VISIBLE);
                    orderIndicator2.setVisibility(View.INVISIBLE);
                    orderIndicator4.setVisibility(View.INVISIBLE);
                    orderText1.setTextColor(getResources().getColor(R.color.dark));
                    orderText3.setTextColor(Color.RED);
                    orderText2.setTextColor(getResources().getColor(R.color.dark));
                    orderText4.setTextColor(getResources().getColor(R.color.dark));
                    coinOrderAdapter.setRequestCode(selectedStatus);
                    coinOrderAdapter.restartLoad();
                    break;
                case R.id.layout_order4:
                    selectedOrder = 6;
                    selectedStatus = "6";
                    orderIndicator1.setVisibility(View.INVISIBLE);
                    orderIndicator4.setVisibility(View.VISIBLE);
                    orderIndicator3.setVisibility(View.INVISIBLE);
                    orderIndicator2.setVisibility(View.INVISIBLE);
                    orderText1.setTextColor(getResources().getColor(R.color.dark));
                    orderText4.setTextColor(Color.RED);
                    orderText3.setTextColor(getResources().getColor(R.color.dark));
                    orderText2.setTextColor(getResources().getColor(R.color.dark));
                    coinOrderAdapter.setRequestCode(selectedStatus);
                    coinOrderAdapter.restartLoad();
                    break;
                case R.id.ivNavBack://返回按钮
                    finish();
                    break;
                // Acts only when the status bar is GONE, meaning the right tab is active, so
                // tapping the already active left tab does not rebuild its adapter.
                case R.id.rtv1:
                    if (orderListContainer.getVisibility() == View.GONE) {
                        showCoinOrders();
                    }
                    break;
                case R.id.rtv2:
                    // Acts only while the left tab is active, so repeated taps on the right tab
                    // are ignored.
                    if (orderListContainer.getVisibility() == View.VISIBLE) {
                        showDianCoinOrders();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Switches to the left tab: it shows the status bar, swaps tab colours and backgrounds, raises
     * the left tab, and attaches a new adapter carrying the current selectedStatus. The filter
     * chosen before leaving the tab is kept. Unlike the status clicks, no restartLoad is called
     * here.
     */
    private void showCoinOrders() {
        orderListContainer.setVisibility(View.VISIBLE);
        tab1Text.setTextColor(getResources().getColor(R.color.blue_214f81));
        tab2Text.setTextColor(getResources().getColor(R.color.white));
        tab1Layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftwhite_bg));
        listContainer.bringChildToFront(tab1Layout);
        // Re-applies the tab's own layout params so the container lays it out again after the
        // reorder.
        listContainer.updateViewLayout(tab1Layout, tab1Layout.getLayoutParams());
        tab2Layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bg));
        // Detaches the old adapter from the list before a new one is built and attached.
        orderListView.setAdapter(null);
        coinOrderAdapter = new CoinOrderListAdapter(CoinsActivity.this, 2);
        coinOrderAdapter.setRequestCode(selectedStatus);
        orderListView.setAdapter(coinOrderAdapter);
    }

    /**
     * Switches to the right tab. Hiding orderListContainer also records the tab state checked in
     * onClick. The new adapter always gets request code "0", whatever selectedStatus holds.
     */
    private void showDianCoinOrders() {
        orderListContainer.setVisibility(View.GONE);
        tab1Text.setTextColor(getResources().getColor(R.color.white));
        tab2Text.setTextColor(getResources().getColor(R.color.blue_214f81));
        tab1Layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_bg));
        tab2Layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightwhite_bg));
        listContainer.bringChildToFront(tab2Layout);
        orderListView.setAdapter(null);
        listContainer.updateViewLayout(tab2Layout, tab2Layout.getLayoutParams());
        dianCoinOrderAdapter = new DianCoinOrderListAdapter(CoinsActivity.this, 1);
        dianCoinOrderAdapter.setReqcode("0");
        orderListView.setAdapter(dianCoinOrderAdapter);

    }

    /**
     * Runs after onCreate and on each return to this screen, reloading the left-tab adapter with
     * the current filter; this happens even while the right tab is showing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        coinOrderAdapter.setRequestCode(selectedStatus);
        coinOrderAdapter.restartLoad();
    }

    /**
     * Left empty; all view setup happens in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
