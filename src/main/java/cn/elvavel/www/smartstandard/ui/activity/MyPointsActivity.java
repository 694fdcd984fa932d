/*
 * Shows the user's points total and a paged list of point records. initView binds the views with
 * ButterKnife, adds a header holding the total and a rules link, and attaches the adapter together
 * with an empty view. initData requests the total with "usr_getcoin" and, without waiting for it,
 * asks the adapter for its first page. Later pages are requested from the scroll listener.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.MyPointsAdapter;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.CoinsResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.utils.PageUtils;

import okhttp3.Request;
import okhttp3.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyPointsActivity extends BaseActivity {
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.my_points_list)
    StickyListHeadersListView listView;
    @BindView(R.id.my_points_list_empty)
    View viewEmpty;
    /**
     * This number sits inside the empty view, so the total is visible even when the list has no
     * rows.
     */
    @BindView(R.id.points_num)
    TextView pointsEmptyNum;
    private MyPointsAdapter pointsAdapter;
    TextView pointsNumView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_points);
        ButterKnife.bind(this);
        tvNavTitle.setText(R.string.my_points);
        // addHeader runs before initList sets the adapter, because older Android ListView versions
        // accept header views only before setAdapter.
        addHeader();
        initList();
    }

    private void initList() {
        listView.setEmptyView(viewEmpty);
        pointsAdapter = new MyPointsAdapter(this);
        listView.setAdapter(pointsAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastItem = view.getLastVisiblePosition();
                // A page is requested only when the adapter reports state 3; any other state skips
                // loading, even when the last row is visible.
                int status = pointsAdapter.getState();
                // load the next page once the last row becomes visible
                if (status == 3 && totalItemCount > 0 && lastItem == (totalItemCount -1)) {
                    pointsAdapter.loadData();
                }

            }
        });
    }

    private void addHeader() {
        // Inflating against the wrapped list with attach set to false gives the header the list's
        // layout params without adding it twice.
        View view = LayoutInflater.from(this).inflate(R.layout.my_points_view_list_head, listView.getWrappedList(), false);
        pointsNumView = (TextView) view.findViewById(R.id.points_num);
        view.findViewById(R.id.points_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageUtils.startWebViewActivity(v.getContext(), "http://www.points-rules.example/integralrule.html", MyPointsActivity.this.getString(R.string.points_rules));
            }
        });
        listView.addHeaderView(view);
    }

    @Override
    protected void initData() {
        HttpHelper.postAsync(new RequestBean("usr_getcoin"), this, new JsonCallBack<CoinsResponse>(CoinsResponse.class) {
            @Override
            public void onSuccess(boolean isFromCache, CoinsResponse result, Request request, @Nullable Response response) {
                // Both total views get the same value, which is cast to int so it is shown without
                // a decimal part.
                pointsNumView.setText(String.valueOf((int) result.integral));
                pointsEmptyNum.setText(String.valueOf((int) result.integral));
            }
        });
        // Runs at the same time as the total request, so the rows and the total can arrive in
        // either order.
        pointsAdapter.loadData();

    }

    public void backToHome(View view) {
        // Reports RESULT_OK to the activity that started this screen before it closes.
        setResult(RESULT_OK);
        finish();
    }
}
