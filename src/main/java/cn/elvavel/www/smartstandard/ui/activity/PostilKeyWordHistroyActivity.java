/*
 * Lists the annotation history for one keyword of a standard. onCreate does all the setup: it
 * reads the clause number and keyword from the intent, sets the title and back button, then builds
 * a paging adapter from a request on those two values and asks it for its first page. initView and
 * initData are left empty.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.HistoryPostilInMyPostilAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.PostilHistoryRequest;

public class PostilKeyWordHistroyActivity extends BaseActivity {
    String token;
    TextView titleView;
    ImageView backButton;
    ListView listView;
    int stdNo;
    int sdcNo;
    String keyword;
    String stdCaption;
    private HistoryPostilInMyPostilAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postilkeyword_list);
        token = BaseApp.getToken();
        Intent intent = getIntent();
        // Missing extras fall back to 0; keyword is null when absent.
        stdNo = intent.getIntExtra("stdno", 0);
        sdcNo = intent.getIntExtra("sdcno", 0);
        keyword = intent.getStringExtra("keyword");
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        titleView.setText("历史批注");
        backButton = (ImageView) findViewById(R.id.ivNavBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostilKeyWordHistroyActivity.this.finish();
            }
        });
        listView = (ListView) findViewById(R.id.listkeyword);

        // The application context is passed rather than the activity, so the adapter does not hold
        // a reference to this screen.
        adapter = new HistoryPostilInMyPostilAdapter(getApplicationContext(),new PostilHistoryRequest(sdcNo,keyword));
        listView.setAdapter(adapter);
        // The first page is requested after the adapter is attached, so the list is already bound
        // when the adapter's data arrives.
        adapter.loadNextPage();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

}
