/*
 * Shows a full-screen list of standards for a search handed in by the caller. initView drops the
 * title bar, sets the layout and stretches the window. initData wraps the Intent's serialized
 * TopicalSearch2Request in a NewSearchListRequest. It gives that, the textSearchKey extra and
 * StandardsResponse as the response type to a NewSearch2ListAdapter for the list.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.NewSearch2ListAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NewSearchListRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.TopicalSearch2Request;
import cn.elvavel.www.smartstandard.bean.responsebean.StandardsResponse;

public class DigDigitalActivity extends BaseActivity{
    private ListView listView;

    @Override
    protected void initView() {
        // requestWindowFeature has to run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dig_digital);
        // Forces the window to match its parent in width and height after the content is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        listView = (ListView)findViewById(R.id.dig_list);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        TopicalSearch2Request request = (TopicalSearch2Request)intent.getSerializableExtra("request");
        NewSearchListRequest searchListRequest = new NewSearchListRequest(request);
        NewSearch2ListAdapter adapter = new NewSearch2ListAdapter(searchListRequest,StandardsResponse.class,intent.getStringExtra("textSearchKey"),false);
        listView.setAdapter(adapter);
    }
}
