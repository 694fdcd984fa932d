/*
 * Shows the user's message list in a ListView fed by a NoticeListAdapter. The sort code passed to
 * the adapter comes from the user kind and, when tabs are shown, from the tab the user taps.
 * onCreate sets sortType and wires the views. onStart runs after onCreate and again whenever the
 * screen returns to the foreground; it hands sortType to the adapter and reloads it. ClickEvent
 * changes sortType, moves the tab indicator, swaps the text colours and reloads at once.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.NoticeListAdapter;

/**
 * Lists the user's messages. There are two sort tabs when BaseApp.getUserKind() is above 1, and one fixed
 * sort otherwise.
 */
public class NoticeListActivity extends BaseActivity {

	ImageView backButton;
	LinearLayout tabLayout;

    TextView titleView ;
    RelativeLayout orderLayout1,orderLayout2;
    View indicator1View,indicator2View;
    TextView textView01,textView02;

	ListView listView;

	private NoticeListAdapter adapter;

    /**
     * Sort code sent to the adapter, either "1" or "2", set in onCreate and by the tabs.
     */
    String sortType = "1";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list);
        titleView = (TextView)findViewById(R.id.tvNavTitle);
        backButton = (ImageView)findViewById(R.id.ivNavBack);
        tabLayout = (LinearLayout)findViewById(R.id.linearLayout1);

        titleView.setText("我的消息");

        // The two conditions are exclusive, so exactly one runs. A user kind of 1 or less hides
        // the tabs and fixes the sort at "2"; above 1 shows them and starts on "1".
        if(BaseApp.getUserKind()<=1) {
            tabLayout.setVisibility(View.GONE);
            sortType = "2";
        }
        if(BaseApp.getUserKind()>1) {
            tabLayout.setVisibility(View.VISIBLE);
            sortType = "1";
        }
        indicator1View = findViewById(R.id.indicator1);
        orderLayout1 = (RelativeLayout)findViewById(R.id.layout_order1);
        orderLayout1.setOnClickListener(new ClickEvent());
        indicator2View = findViewById(R.id.indicator2);
        orderLayout2 = (RelativeLayout)findViewById(R.id.layout_order2);
        orderLayout2.setOnClickListener(new ClickEvent());
        textView01 = (TextView)findViewById(R.id.TextView01);
        textView02 = (TextView)findViewById(R.id.TextView02);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView)findViewById(R.id.listnotice);

		adapter = new NoticeListAdapter(1);
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the last row, index getCount() - 1, opens nothing; with 5 rows,
                // position 4 returns here.
                if(position==adapter.getCount()-1){
                    return;
                }
                Intent i = new Intent(getApplicationContext(),
                        DetailActivity.class);
                // The row's no string is parsed to an int for the extra; a non-numeric value
                // throws NumberFormatException.
                i.putExtra("no", Integer.parseInt(adapter.getItemAt(position).no));
                startActivity(i);
            }
        });
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here also refreshes the list after returning from DetailActivity, keeping the
        // sort chosen before leaving.
        adapter.setRequestCode(sortType);
        adapter.restartLoad();
    }


    /**
     * Left empty; all setup for this screen is done in onCreate.
     */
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
                // Selecting a tab sets its sort code, shows only its indicator, darkens its label
                // and greys the other, then reloads with the new code.
                case R.id.layout_order1:
                    sortType = "1";
                    indicator1View.setVisibility(View.VISIBLE);
                    indicator2View.setVisibility(View.INVISIBLE);
                    textView01.setTextColor(getResources().getColor(R.color.black_333333));
                    textView02.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                    adapter.setRequestCode(sortType);
                    adapter.restartLoad();
                    break;
                case R.id.layout_order2:
                    sortType = "2";
                    indicator1View.setVisibility(View.INVISIBLE);
                    indicator2View.setVisibility(View.VISIBLE);
                    textView01.setTextColor(getResources().getColor(R.color.color_d1d1d1));
                    textView02.setTextColor(getResources().getColor(R.color.black_333333));
                    adapter.setRequestCode(sortType);
                    adapter.restartLoad();
                    break;

            }
        }
    }

}
