/*
 * Shows one level of a standards category list and lets the user confirm a choice from it.
 * onCreate reads the category number and captions from the launching intent's extras and sets the
 * title. It then gives the category number to a StandardSelectAdapter, attaches the adapter to the
 * list and asks it to load. The back icon closes the screen, and the complete label passes the
 * confirmation on to the adapter.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.StandardSelectAdapter;

public class StandardSelection2Activity extends BaseActivity {

    TextView titleView;
    TextView completeView;
    ImageView backButton;

    ListView standardList;
    int categoryNo;
    String title;
    String token;
    String lastCaption;
    String pendingTitle;

    private StandardSelectAdapter standardAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newstandard_list);
        Bundle b = getIntent().getExtras();
        categoryNo = b.getInt("no");
        lastCaption = b.getString("lastcaption");
        // Category number 0 gets a fixed title. Any other number uses the "caption" extra sent by
        // the caller.
        if (categoryNo == 0) {
            title = "分类";
        } else {
            title = b.getString("caption");
        }
        token = BaseApp.getToken();

        titleView = (TextView) findViewById(R.id.tvNavTitle);
        titleView.setText(title);
        completeView = (TextView)findViewById(R.id.tvcomplete);
        backButton = (ImageView) findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new ClickEvent());
        completeView.setOnClickListener(new ClickEvent());


        standardList = (ListView) findViewById(R.id.liststandard);
        standardAdapter = new StandardSelectAdapter(this);
        // The adapter gets the category number and is attached to the list before loadData is
        // called, so whatever it loads appears in this list.
        standardAdapter.setParentNo(categoryNo);
        standardList.setAdapter(standardAdapter);
        standardAdapter.loadData();

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * One listener class serves both views and picks the action by view id. Clicks from views with
     * any other id are ignored.
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ivNavBack:
                    StandardSelection2Activity.this.finish();
                    break;
                case R.id.tvcomplete:
                    standardAdapter.confirmSelection();
                    break;
            }
        }
    }

}
