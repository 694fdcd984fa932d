/*
 * Shows news for a strip of industry tabs above a paged list whose adapter is filtered by the
 * selected tab's industry number. initView binds views and sets up the list and the swipe
 * listener. initData fetches the industries; when they arrive, one tab is built per record and the
 * first is selected and loaded. A tap on a tab or a horizontal swipe on the list calls
 * selectIndustry, which alone switches the filter, moves the selected state and scrolls the strip.
 * Paging state comes back through the adapter's listener, and finishing posts a FreshHomeEvent.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.IndustryNewsAdapter;
import cn.elvavel.www.smartstandard.adapter.WebListAdapter;
import cn.elvavel.www.smartstandard.bean.EventBean.FreshHomeEvent;
import cn.elvavel.www.smartstandard.bean.Industry;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.IndustryNewsRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.RequestBean;
import cn.elvavel.www.smartstandard.bean.responsebean.FocusIndustryResponse;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.ui.SmoothListView.SmoothListView;
import cn.elvavel.www.smartstandard.ui.customview.SwipeListView;
import cn.elvavel.www.smartstandard.ui.customview.VisibleIndicatorView;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class IndustryListActivity extends BaseActivity implements View.OnClickListener,
        SmoothListView.ISmoothListViewListener {


    @BindView(R.id.list_view)
    SwipeListView listView;
    @BindView(R.id.industries)
    LinearLayout industries;
    @BindView(R.id.horizontal_scroll_view)
    HorizontalScrollView scrollView;
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;

    private IndustryNewsAdapter newsAdapter;
    /**
     * Number of tabs from the last non-empty response. It stays 0 until then, so both swipe checks
     * fail and swipes do nothing before the tabs exist.
     */
    private int industryCount;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_industry_list);
        ButterKnife.bind(this);
        tvNavTitle.setText(R.string.func_news);
        initListView();
        initSwipeListener();
    }

    private void initSwipeListener() {
        listView.setSwipeListener(new SwipeListView.OnSwipeListener() {
            @Override
            public void onSwipeRight() {
                // A right swipe moves to the previous tab. With 3 tabs and tab 1 selected, tab 0
                // is chosen; at tab 0, or with no tab selected (-1), nothing happens.
                int position = getSelectedIndex();
                if (position > 0 && position <= industryCount - 1)
                    selectIndustry((VisibleIndicatorView) industries.getChildAt(position - 1));
            }

            @Override
            public void onSwipeLeft() {
                // A left swipe moves to the next tab. With 3 tabs, index 2 fails 2 < 2, so the
                // last tab stays selected.
                int position = getSelectedIndex();
                if (position >= 0 && position < industryCount - 1)
                    selectIndustry((VisibleIndicatorView) industries.getChildAt(position + 1));
            }
        });
    }

    @Override
    protected void initData() {
        loadIndustries();
    }

    private void initListView() {
        // Only paging is offered; onLoadMore asks the adapter for the next page.
        listView.setRefreshEnable(false);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);

        // The adapter keeps this request; setTrdnos later sets which industry it asks for.
        newsAdapter = new IndustryNewsAdapter(this, new IndustryNewsRequest("", 2));
        listView.setAdapter(newsAdapter);
        newsAdapter.setOnWebListener(new WebListAdapter.OnWebListener() {
            @Override
            public void onStateChanged(int state) {
                // Passes the adapter's load state to the list footer and ends the load-more
                // animation, whether or not the page brought data.
                listView.getFootEditor().setState(state);
                listView.stopLoadMore();
            }

            @Override
            public void onRequest(int from, RequestBean request) {

            }
        });
    }

    private void loadIndustries() {
        // Old tabs are removed before the request, so the strip is rebuilt only from the response.
        industries.removeAllViews();
        HttpHelper.postAsync(new RequestBean("trade_focuslist2"), this,
                new JsonCallBack<FocusIndustryResponse>(FocusIndustryResponse.class) {
                    @Override
                    public void handleBean(boolean isCache, FocusIndustryResponse bean, Request request, @Nullable Response response) {
                        List<Industry> records = bean.records;
                        // A null or empty list leaves the strip empty and industryCount unchanged.
                        if (records != null && records.size() > 0) {
                            industryCount = records.size();
                            ViewGroup.LayoutParams params = industries.getLayoutParams();
                            for (int i = 0; i < industryCount; i++) {
                                VisibleIndicatorView view = (VisibleIndicatorView) View.inflate(IndustryListActivity.this,
                                        R.layout.view_visible_indicator, null);
                                view.setOnClickListener(IndustryListActivity.this);
                                view.setText(records.get(i).caption);
                                // The tag holds the industry number. selectIndustry casts it back
                                // to Integer, so it must be stored as a boxed int.
                                view.setTag(records.get(i).no);
                                // The first tab is selected and the list loaded for it here,
                                // without going through selectIndustry, so the strip does not
                                // scroll.
                                if (i == 0 && newsAdapter != null) {
                                    LogUtils.c("选中行业--" + records.get(i).no);
                                    view.setSelected(true);
                                    industries.addView(view, 0, params);
                                    newsAdapter.setTrdnos(String.valueOf(records.get(i).no));
                                    listView.reload();
                                } else {
                                    industries.addView(view, params);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Index of the first selected tab, or -1 when none is selected.
     */
    private int getSelectedIndex() {
        int count = industries.getChildCount();
        for (int i = 0; i < count; i++) {
            VisibleIndicatorView indicator = (VisibleIndicatorView) industries.getChildAt(i);
            if (indicator.isSelected()) return i;
        }
        return -1;
    }

    @OnClick(R.id.ivNavBack)
    public void toBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        selectIndustry((VisibleIndicatorView) v);
    }

    private void selectIndustry(VisibleIndicatorView view) {
        Integer no = (Integer) view.getTag();

        // The filter changes and the list reloads before the selection moves.
        if (newsAdapter != null) {
            newsAdapter.setTrdnos(String.valueOf(no));
            listView.reload();
        }

        // Every tab is cleared and then only the chosen one is set, so at most one tab stays
        // selected.
        int count = industries.getChildCount();
        for (int i = 0; i < count; i++) {
            VisibleIndicatorView indicatorView = (VisibleIndicatorView) industries.getChildAt(i);
            if (indicatorView.isSelected()) indicatorView.setSelected(false);
        }
        view.setSelected(true);

        // Keeps the tab visible, using the screen width as the visible width. With a 1080 px
        // screen at scrollX 0, a tab at x 1000 is past 880, so the strip scrolls to 460. A tab at
        // x 500 causes no scroll, and a tab left of scrollX is scrolled to the left edge.
        int viewX = (int) view.getX();
        LogUtils.c("scrollX__" + viewX);
        int scrollX = scrollView.getScrollX();
        int screenWidth = UIUtils.getScreenWidth();
        if (viewX < scrollX) {
            scrollView.scrollTo(viewX, 0);
        } else if (viewX > (scrollX + screenWidth - 200)) {
            scrollView.scrollTo(viewX - screenWidth / 2, 0);
        }
    }

    @Override
    public void onRefresh() {
        if (newsAdapter != null) {
            newsAdapter.clear();
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // The result comes back through onStateChanged, which stops the load-more footer.
        if (newsAdapter != null) newsAdapter.loadNextPage();
    }

    @Override
    public void finish() {
        // Posted on every finish, including the back icon, before the activity closes.
        EventBus.getDefault().post(new FreshHomeEvent());
        super.finish();
    }
}
